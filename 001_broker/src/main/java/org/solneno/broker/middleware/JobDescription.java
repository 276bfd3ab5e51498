package org.solneno.broker.middleware;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.coallocation.BrokerCoallocation;
import org.solneno.broker.broker.registry.Registry;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.CoallocationInOutFileDir;
import org.solneno.broker.schemas.jobdesc.ComputingResourceParameterType;
import org.solneno.broker.schemas.jobdesc.ExecFile;
import org.solneno.broker.schemas.jobdesc.ExecutionType;
import org.solneno.broker.schemas.jobdesc.File;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.broker.schemas.jobdesc.ResourceRequirementsType;
import org.solneno.broker.schemas.jobdesc.Task;
import org.solneno.broker.schemas.jobdesc.types.ComputingParameterName;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;

/**
 * helper class for obtaining job description details
 */
public class JobDescription {
    private BrokerCoallocation coallocation = null;
    private static Logger logger = Logger.getLogger(JobDescription.class);

    public JobDescription(BrokerCoallocation coallocation) {
        this.coallocation = coallocation;
    }

    /**
     * returns part of the whole description (from application tag)
     */
    public ExecutionType getExecutionDescription() throws QCGException {
        try {
            // Any unmarshalling failure is reported as JOB_DESC; the original cause is not kept.
            StringReader reader = new StringReader(coallocation.getTaskCoallocation().getJobExecution());

            ExecutionType execution = ExecutionType.unmarshalExecutionType(reader);

            return execution;
        } catch (Exception ex) {
            throw new QCGException(QCGErrors.BROKER.JOB_DESC, "Wrong execution description");
        }
    }

    /**
     * returns the task to be executed
     */
    public Task getTaskDescription() throws QCGException {
        return Registry.getInstance().getReadonlyTaskDescription(coallocation.getJobId(), coallocation.getTaskId());
    }

    /**
     * return first executable entry from job execution file description
     *
     */
    public String getExecName(ExecFile[] execFiles) {
        // Only the first entry is used; the array must not be empty.
        String execName = null;
        File file = execFiles[0].getFile();
        boolean copyExecFile = QCGProperties.getPropertyAsBool(QCGProperty.COPY_EXEC_FILE);


        if (copyExecFile && (!file.getLocation().getContent().startsWith("file://") && file.getLocation().getContent().contains("://")))
            if (file.getName() != null)
                execName = file.getName();
            else
                execName = "exec-file";
            // absolute, home-relative or file:// paths are used as they are,
            // anything else is placed in the working directory under the file name
        else if (file.getLocation().getContent().startsWith("/") || file.getLocation().getContent().startsWith("~") || file.getLocation().getContent().startsWith("file://"))
            execName = file.getLocation().getContent();
        else if (file.getName() != null)
            execName = file.getName();
        else
            execName = "exec-file";

        return execName;
    }

    /**
     * return stdin name if defined
     *
     */
    public String getStdinName(Collection<CoallocationInOutFileDir> inFiles) {
        // 0x10 - stdin flag of the logical type
        for (CoallocationInOutFileDir file : inFiles)
            if ((file.getLogicalType() & 0x10) != 0)
                return file.getName();

        // Only the first file carrying the flag counts; null when none does.
        return null;
    }

    /**
     * return stdout name if defined
     *
     */
    public String getStdoutName(Collection<CoallocationInOutFileDir> outFiles) {
        // 0x20 - stdout flag of the logical type
        for (CoallocationInOutFileDir file : outFiles)
            if ((file.getLogicalType() & 0x20) != 0)
                return file.getName();

        // Only the first file carrying the flag counts; null when none does.
        return null;
    }

    /**
     * return stderr name if defined
     *
     */
    public String getStderrName(Collection<CoallocationInOutFileDir> outFiles) {
        // 0x40 - stderr flag of the logical type
        for (CoallocationInOutFileDir file : outFiles)
            if ((file.getLogicalType() & 0x40) != 0)
                return file.getName();

        // Only the first file carrying the flag counts; null when none does.
        return null;
    }

    /**
     * @return the coallocation
     */
    public BrokerCoallocation getCoallocation() {
        return this.coallocation;
    }

    /**
     * get ResourceRequirements parameter for specified task or process group in the task
     *
     */
    protected ResourceRequirementsType getRequirements(Task task, String groupId) {
        ResourceRequirementsType requirements = null;

        // A non-null groupId requires the task to have requirements with a topology. Group-level
        // requirements take precedence over task-level ones.
        if (groupId != null) {
            Processes processes[] = task.getRequirements().getTopology().getProcesses();

            for (Processes process : processes)
                if (process.getProcessesId().equals(groupId)) {
                    requirements = process.getResourceRequirements();
                    break;
                }
        }

        // Falls back to task-level requirements when groupId is null, the group is not found or it
        // has none.
        if (requirements == null && task.getRequirements() != null)
            requirements = task.getRequirements().getResourceRequirements();

        return requirements;
    }

    /**
     * return first parameter of certain name from requirements
     *
     */
    protected ComputingResourceParameterType getParameter(ResourceRequirementsType requirements, ComputingParameterName paramName) {
        ComputingResourceParameterType[] params = this.getParameters(requirements, paramName);

        // Returns the first matching parameter in document order, or null.
        if (params != null && params.length > 0)
            return params[0];

        return null;
    }

    /**
     * return all parameters of certain name from requirements
     *
     */
    protected ComputingResourceParameterType[] getParameters(ResourceRequirementsType requirements, ComputingParameterName paramName) {
        List<ComputingResourceParameterType> params = new ArrayList<ComputingResourceParameterType>();

        // A missing level at any depth yields an empty array, never null.
        if (requirements != null && requirements.getComputingResource() != null && requirements.getComputingResource().getComputingResourceBaseTypeSequence() != null)
            for (ComputingResourceParameterType param : requirements.getComputingResource().getComputingResourceBaseTypeSequence().getHostParameter()) {
                if (param.getName().equals(paramName))
                    params.add(param);
            }

        return params.toArray(new ComputingResourceParameterType[0]);
    }

}
