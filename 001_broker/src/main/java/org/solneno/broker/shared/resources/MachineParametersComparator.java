package org.solneno.broker.shared.resources;

import org.solneno.broker.schemas.jobdesc.StringValue;
import org.solneno.broker.schemas.schedulingplan.ComputingResourceParameterType;

/**
 * The default comparator used for calculation of machine parameter of type
 * {@link ComputingResourceParameterType}, and parameters from JobDescription.
 * The default matching process is:
 *
 * Lets denote a1, a2,...,an - value of the parameter from
 * ComputingResourceParameterType which has to be checked and b1, b2,...,bk
 * parameter value from JobDescription. The parameters are considered as
 * matching if any of {a1, a2,...,an} equals any of {b1, b2,...,bk}. What is
 * exactly meant by an equality here depends on implementation of
 * {@link #valueMatches(String, String)} method.
 *
 */
public class MachineParametersComparator
{

        /**
         * Compares the machine and jobdesc parameters values
         *
         * @param machineParameter
         *            the parameter value from {@link MachineList}
         * @param jobdescParameter
         *            the parameter value from {@link JobDescription}
         * @return whether {@param machineParameter} matches any
         *         {@param jobdescParameters}. If {@param machineParameter}
         *         equals null returns true.
         */
        public boolean matches(ComputingResourceParameterType machineParameter, org.solneno.broker.schemas.jobdesc.ComputingResourceParameterType jobdescParameter)
        {
                // A missing machine parameter imposes no constraint, so it always counts as a
                // match.
                if (machineParameter == null)
                {
                        return true;
                }

                // A job description with no values asks for nothing, so any machine passes. The
                // null check must come before the count check.
                if ((jobdescParameter.getStringValue() == null) || (jobdescParameter.getStringValueCount() == 0))
                {
                        return true;
                }

                boolean matches = false;
                // Set once any non-null job value is seen. If every job value is null the result
                // is true, e.g. {null, null} matches any machine.
                boolean occurs = false;

                for (StringValue fileParamStringValue : jobdescParameter.getStringValue())
                {
                        String fileParamValue = fileParamStringValue.getValue();
                        if (fileParamValue != null)
                        {
                                occurs = true;

                                // Any-of-any rule: machine {"a","b"} and job {"B"} match through
                                // valueMatches("b","B").
                                for (String machineParamValue : machineParameter.getParamValue())
                                {
                                        if (this.valueMatches(machineParamValue, fileParamValue))
                                        {
                                                matches = true;
                                                break;
                                        }
                                }

                                // One matching pair settles the result, so the outer loop stops as
                                // well.
                                if (matches)
                                {
                                        break;
                                }
                        }
                }

                // Job {"x"} against machine {"y"} gives false. Job {null} gives true because no
                // value occurred.
                return matches || (occurs == false);
        }

        /**
         * Compares the single machine parameter value with a single jobdesc
         * parameter value. The default comparison is an "equality" returning
         * true if the machineParameterValue equals jobdescParameterValue
         * ignoring a case.
         *
         * @param machineParameterValue
         *            the parameter value from {@link MachineList}
         * @param jobdescParameterValue
         *            the parameter value from {@link JobDescription}
         * @return whether {@code machineParameterValue} and
         *         {@code jobdescParameterValue} matches
         */
        public boolean valueMatches(String machineParameterValue, String jobdescParameterValue)
        {
                // A null machine value never matches. A null job value fails too, because
                // equalsIgnoreCase(null) is false.
                return (machineParameterValue != null) && (machineParameterValue.equalsIgnoreCase(jobdescParameterValue));
        }

}
