/*
 * Turns one mapper task into one description per allocation of a scheduling plan. It first checks
 * that the task names an application or arguments and that a coordinator URL is configured, then
 * picks a master allocation. Each description is built from the same serialized task and gets
 * mapper environment variables; only the master's description also gets a MASTER marker. The
 * finished map and the master allocation are then used to process stdout and stderr files.
 */
package org.solneno.broker.broker.task.mapper;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.ietf.jgss.GSSCredential;
import org.solneno.broker.broker.job.JobDescription;
import org.solneno.broker.broker.task.MpiBaseBrokerTask;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.TaskInfo;
import org.solneno.broker.schemas.jobdesc.Environment;
import org.solneno.broker.schemas.jobdesc.ExtensionType;
import org.solneno.broker.schemas.jobdesc.StdStream;
import org.solneno.broker.schemas.jobdesc.Task;
import org.solneno.broker.schemas.jobdesc.Topology;
import org.solneno.broker.schemas.jobdesc.Variable;
import org.solneno.broker.schemas.schedulingplan.Allocation;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;

public class MapperTask extends MpiBaseBrokerTask {
	private static Logger logger = Logger.getLogger(MapperTask.class.getName());

	public MapperTask(TaskInfo taskInfo) {
		super(taskInfo);
	}

	@Override
	protected Map<Allocation, Task> prepareCoallocationDescriptions(Task taskDescription,
			org.solneno.broker.schemas.schedulingplan.Task schedulingPlan) throws QCGException {
		// The task is rejected only when it has no application and also no arguments (absent or
		// zero values); either one on its own is enough to pass.
		if (((taskDescription.getExecution().getExecutable().getApplication() == null))
				&& ((taskDescription.getExecution().getArguments() == null)
						|| (taskDescription.getExecution().getArguments().getValueCount() == 0))) {
			throw new QCGException(QCGErrors.BROKER.JOB_DESC,
					"Mapper tasks must have at least one argument with application path");
		}

		// Checked before any work, because every allocation's environment receives this URL as
		// QCG_COORDINATOR_URL.
		if (QCGProperties.getProperty(QCGProperty.COORDINATOR_URL) == null)
			throw new QCGException(QCGErrors.BROKER.CONFIG, "Mapper Node Coordinator service URL not set");

		Topology topology = null;

		if (taskDescription.getRequirements() != null) {
			topology = taskDescription.getRequirements().getTopology();
		}

		String masterGroup = getMasterGroup(topology);

		// When getMasterGroup yields null, the process group of the plan's first allocation
		// becomes the master.
		if (masterGroup == null) {
			masterGroup = schedulingPlan.getAllocation(0).getProcessGroupId();
		}

		logger.debug("master group (" + masterGroup + ")");

		// The loop marks the master by comparing references to this object, not by comparing group
		// ids.
		Allocation masterAllocation = getMasterAllocation(schedulingPlan.getAllocation(), masterGroup);
		Map<Allocation, Task> result = new HashMap<Allocation, Task>();
		int allocCounter = 0;
		Task coallocDesc;

		// The task is serialized once, outside the loop, and every allocation's description is
		// built from this same text.
		String taskDescriptionString = JobDescription.task2description(taskDescription, false);

		for (Allocation allocation : schedulingPlan.getAllocation()) {
			coallocDesc = super.buildCoallocationDescription(taskDescriptionString, allocation);
			boolean isMasterGroup = (allocation == masterAllocation);

			logger.debug("Mapper prepare description " + allocCounter + "/" + schedulingPlan.getAllocationCount() + ": "
					+ "master (" + isMasterGroup + "), pgroup id (" + allocation.getProcessGroupId() + ")");

			coallocDesc.setTaskId(schedulingPlan.getTaskId());
			coallocDesc.setPersistent(this.getTaskInfo().isPersistent());

			Environment taskEnv = coallocDesc.getExecution().getEnvironment();

			// A description without an environment gets a new one, so it must be set back on the
			// execution once the variables are added.
			if (taskEnv == null)
				taskEnv = new Environment();

			// both topology modes currently pass the process count, not the host count
			String[][] vars = null;

			if (QCGProperties.getPropertyAsBool(QCGProperty.OMPI_TOPOLOGY)) {
				vars = new String[][] { { "QCG_PROCESSES_ID", allocation.getProcessGroupId() },
						{ "QCG_MASTER_GROUP", isMasterGroup ? "true" : "false" },
						{ "QCG_PROCESSES",
								Integer.toString(countAllocationChoiceProcessNumber(allocation.getAllocationChoice())) },
						{ "QCG_COORDINATOR_URL", QCGProperties.getProperty(QCGProperty.COORDINATOR_URL) } };

			} else {
				vars = new String[][] { { "QCG_PROCESSES_ID", allocation.getProcessGroupId() },
						{ "QCG_MASTER_GROUP", isMasterGroup ? "true" : "false" },
						{ "QCG_PROCESSES",
								Integer.toString(countAllocationChoiceProcessNumber(allocation.getAllocationChoice())) },
						{ "QCG_COORDINATOR_URL", QCGProperties.getProperty(QCGProperty.COORDINATOR_URL) } };

			}

			Variable envVar;

			// Each name/value pair becomes one Variable. For example, the master allocation of
			// group g1 with a process count of 4 gets QCG_PROCESSES_ID=g1, QCG_MASTER_GROUP=true
			// and QCG_PROCESSES=4.
			for (String[] values : vars) {
				envVar = new Variable();
				envVar.setName(values[0]);
				envVar.setContent(values[1]);

				taskEnv.addVariable(envVar);
			}

			coallocDesc.getExecution().setEnvironment(taskEnv);

			if (isMasterGroup) {
				ExtensionType ext = coallocDesc.getOther();
				if (ext == null) {
					ext = new ExtensionType();
					coallocDesc.setOther(ext);
				}
				// MASTER is inserted at position 0 of the extension objects, and an extension
				// element is created first if the description had none.
				ext.addAnyObject(0, new String("MASTER"));
			}

			// The map holds one description per allocation, while allocCounter only feeds the
			// debug log.
			result.put(allocation, coallocDesc);
			++allocCounter;
		}

		// Output files are processed only after the map is complete, since they need every
		// description and the master allocation.
		this.processCoallocationFiles(taskDescription, masterAllocation, result, this.getCredential());

		return result;
	}

	/**
	 * A stream is handed on only when the original task defines it, and stdout and stderr each
	 * pass their own fixed short code.
	 */
	protected void processCoallocationFiles(Task taskDescription, Allocation masterAllocation,
			Map<Allocation, Task> coallocations, GSSCredential credential) throws QCGException {
		if (taskDescription.getExecution().getStdout() != null) {
			StdStream stdout = taskDescription.getExecution().getStdout();

			processStdOutputFiles(coallocations, stdout, (short) 32, masterAllocation, credential);
		}

		if (taskDescription.getExecution().getStderr() != null) {
			StdStream stderr = taskDescription.getExecution().getStderr();

			processStdOutputFiles(coallocations, stderr, (short) 64, masterAllocation, credential);
		}
	}
}
