package org.solneno.broker.shared.resources;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Implements matching of simple machine parameter to regexp expressed in
 * JobDescription. The whole machine parameter value has to match the
 * JobDescription parameter value used as a regular expression.
 *
 */
public class MachineParametersRegExpComparator extends MachineParametersComparator
{

        /**
         * Compiled patterns keyed by the job value's text. Entries are only added, never removed.
         */
        private Map<String, Pattern> patterns;

        public MachineParametersRegExpComparator()
        {
                this.patterns = new HashMap<String, Pattern>();
        }

        @Override
        public boolean valueMatches(String machineParameterValue, String jobdescParameterValue)
        {
                // Unlike the base class, a null on either side counts as a match.
                if ((machineParameterValue == null) || (jobdescParameterValue == null))
                {
                        return true;
                }

                Pattern jobdescParameterPattern = this.getPattern(jobdescParameterValue);
                // matches() needs the whole machine value to fit: "x86_64" fits "x86.*" but not
                // "x86". Case counts unless the pattern says otherwise.
                return jobdescParameterPattern.matcher(machineParameterValue).matches();
        }

        private Pattern getPattern(String parameter)
        {
                Pattern result = this.patterns.get(parameter);
                if (result == null)
                {
                        // An invalid expression throws PatternSyntaxException here and nothing is
                        // cached.
                        result = Pattern.compile(parameter);
                        this.patterns.put(parameter, result);
                }
                return result;
        }
}
