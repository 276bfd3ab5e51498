/*
 * Builds one job description per allocation for an OpenMPI task run across several allocations.
 * prepareCoallocationDescriptions picks the master allocation and writes a machine file from its
 * reserved nodes, if it has any. It can also build the topology color table, and gives every
 * description the same QCG_ environment variables; the master also gets the machine file variable
 * and a MASTER mark. processCoallocationFiles then runs on the finished map to attach the machine
 * file, the output streams and the stage-in/out items.
 */
package org.solneno.broker.broker.task.openmpi;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.ietf.jgss.GSSCredential;
import org.solneno.broker.broker.files.FilesConverter;
import org.solneno.broker.broker.job.JobDescription;
import org.solneno.broker.broker.status.StatusChangeService;
import org.solneno.broker.broker.task.MpiBaseBrokerTask;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.TaskInfo;
import org.solneno.broker.schemas.jobdesc.Environment;
import org.solneno.broker.schemas.jobdesc.ExtensionType;
import org.solneno.broker.schemas.jobdesc.FileType;
import org.solneno.broker.schemas.jobdesc.StageInOut;
import org.solneno.broker.schemas.jobdesc.StageInOutItem;
import org.solneno.broker.schemas.jobdesc.StdStream;
import org.solneno.broker.schemas.jobdesc.Task;
import org.solneno.broker.schemas.jobdesc.Topology;
import org.solneno.broker.schemas.jobdesc.Variable;
import org.solneno.broker.schemas.schedulingplan.Allocation;
import org.solneno.broker.shared.constants.TaskStatus;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;

public class OpenMpiTask extends MpiBaseBrokerTask {

	private static Logger logger = Logger.getLogger(OpenMpiTask.class.getName());						


	public OpenMpiTask(TaskInfo taskInfo) {
		super(taskInfo);
	}

	@Override
	protected Map<Allocation, Task> prepareCoallocationDescriptions(Task taskDescription, org.solneno.broker.schemas.schedulingplan.Task schedulingPlan) throws QCGException {

		// Checked up front because every allocation's environment carries the coordinator URL.
		if (QCGProperties.getProperty(QCGProperty.COORDINATOR_URL) == null) {
			throw new QCGException(QCGErrors.BROKER.CONFIG, "OpenMPI Node Coordinator service URL not set");
		}

		Topology topology = null;
		if (taskDescription.getRequirements() != null) {
			topology = taskDescription.getRequirements().getTopology();
		}
		String masterGroup = getMasterGroup(topology);

		if (masterGroup == null) {
			// no master group defined - use the first allocation's processes group
			masterGroup = schedulingPlan.getAllocation(0).getProcessGroupId();
		}
		logger.debug("master group (" + masterGroup + ")");

		// Each plan allocation is later compared with masterAllocation by reference. If it is
		// null, no allocation becomes master and no machine file is written.
		Allocation masterAllocation = getMasterAllocation(schedulingPlan.getAllocation(), masterGroup);

		FileType machineFileLocation = null;
		// A machine file is written only when the master's reservation lists at least one node.
		if ( (masterAllocation != null) &&
				(masterAllocation.getReservation() != null) && 
				(masterAllocation.getReservation().getNodes() != null) && 
				(masterAllocation.getReservation().getNodes().getNodeCount() > 0) )
		{
			Vector<String> machineList = createMachineList(schedulingPlan.getAllocation(), masterAllocation);
			String machineFilePath = writeMachineFile(machineList);		
			machineFileLocation = FilesConverter.createLocalGrmsFile(machineFilePath, "machinefile");
		}

		String colorTableStr = null;

		// With OMPI_TOPOLOGY on, a color table failure marks the task FAILED and aborts with a job
		// description error instead of going on without topology.
		if (QCGProperties.getPropertyAsBool(QCGProperty.OMPI_TOPOLOGY)) {
			try {
				ColorTableEx colorTableBuilder = new ColorTableEx(taskDescription, schedulingPlan);
				Vector<Vector<String>> colorTable = colorTableBuilder.getColorTable();

				colorTableStr = colorTableBuilder.generateColorTableString(colorTable);

			} catch (Exception ex) {
				logger.error("Can't build color table: " + ex, ex);
				StatusChangeService.getInstance().taskStatusChangedAsync(getJobId(), getTaskId(), TaskStatus.FAILED);
				throw new QCGException(QCGErrors.BROKER.JOB_DESC, "Can't build color table (", ex.getMessage(), ")");
			}
		}

		// One id from 0 to 99999, seeded from the clock, is shared by all allocations, so all
		// their processes see the same QCG_SESSION_ID.
		int sessionId = new Random(System.currentTimeMillis()).nextInt( 100000 );
		logger.debug("ompi session id [" + sessionId + "]");

		// The description is serialized once, and each allocation's description is built from this
		// string.
		String taskDescriptionString = JobDescription.task2description(taskDescription, false);

		Map<Allocation, Task> result = new HashMap<Allocation, Task>();
		int allocCounter = 0;

		for (Allocation allocation : schedulingPlan.getAllocation()) {
			Task coallocDesc = super.buildCoallocationDescription(taskDescriptionString, allocation);
			boolean isMasterGroup =  (allocation == masterAllocation);

			logger.debug("OpenMPI prepare description " + allocCounter + "/" + schedulingPlan.getAllocationCount() + ": " +
					"master (" + isMasterGroup + "), pgroup id (" + allocation.getProcessGroupId() + ")");
			coallocDesc.setTaskId( schedulingPlan.getTaskId() );
			coallocDesc.setPersistent( getTaskInfo().isPersistent() );

			// A missing Environment is created here and set back on the execution below, so every
			// description ends up with one.
			Environment taskEnv = coallocDesc.getExecution().getEnvironment();
			if (taskEnv == null) {
				taskEnv = new Environment();
			}

			// prepare variables
			String[][] vars = null;
			// The two variable sets differ only in QCG_TOPOLOGY, which is set only when the color
			// table was built.
			if (QCGProperties.getPropertyAsBool(QCGProperty.OMPI_TOPOLOGY)) {
				vars = new String[][] {
						{ OMPIConstants.OMPI_SESSION_ID, Integer.toString(sessionId) },
						{ OMPIConstants.OMPI_PROCESSES_ID, allocation.getProcessGroupId() },
						{ OMPIConstants.OMPI_MASTER_GROUP, isMasterGroup ? "true" : "false" },
						{ OMPIConstants.OMPI_PROCESSES, Integer.toString( countAllocationChoiceProcessNumber(allocation.getAllocationChoice()) ) },
						{ OMPIConstants.OMPI_COLORS, colorTableStr},
						{ OMPIConstants.OMPI_COORDINATOR, QCGProperties.getProperty(QCGProperty.COORDINATOR_URL) }
				};
			}
			else {
				vars = new String[][] {
						{ OMPIConstants.OMPI_SESSION_ID, Integer.toString(sessionId) },
						{ OMPIConstants.OMPI_PROCESSES_ID, allocation.getProcessGroupId() },
						{ OMPIConstants.OMPI_MASTER_GROUP, isMasterGroup ? "true" : "false" },
						{ OMPIConstants.OMPI_PROCESSES, Integer.toString( countAllocationChoiceProcessNumber(allocation.getAllocationChoice()) ) },
						{ OMPIConstants.OMPI_COORDINATOR, QCGProperties.getProperty(QCGProperty.COORDINATOR_URL) }
				};
			}

			for (String[] values : vars) {
				Variable envVar = new Variable();
				envVar.setName( values[0] );
				envVar.setContent( values[1] );

				taskEnv.addVariable( envVar );
			}

			// The value matches the name given to createLocalGrmsFile; only the master's
			// description gets it.
			if ((machineFileLocation != null) && (allocation == masterAllocation)) {
				Variable envVar = new Variable();
				envVar.setName( "QCG_MACHINEFILE" );
				envVar.setContent( "machinefile" );

				taskEnv.addVariable( envVar );
			}

			coallocDesc.getExecution().setEnvironment( taskEnv );

			if (isMasterGroup) {
				// mark master 
				ExtensionType ext = coallocDesc.getOther();
				if (ext == null) {
					ext = new ExtensionType();
					coallocDesc.setOther(ext);
				}
				// MASTER is inserted at index 0, ahead of any existing extension content.
				ext.addAnyObject(0, new String("MASTER") );
			}

			result.put(allocation, coallocDesc);
			allocCounter++;
		}
		processCoallocationFiles(taskDescription, masterAllocation, result, machineFileLocation, getCredential());
		
		return result;

	}
	
	/**
	 * Adds the machine file as a stage-in/out item only to the master's description, creating the
	 * StageInOut list if it is missing. The task's stdout, stderr and stage-in/out items are then
	 * handed to the inherited helpers, each only when the task declares them.
	 */
	protected void processCoallocationFiles(Task taskDescription, Allocation masterAllocation,
			Map<Allocation, Task> coallocations, FileType machineFileLocation, 
			GSSCredential credential) throws QCGException {
		Map<String, FileType> rmFiles = new HashMap<String,FileType>();

		if (machineFileLocation != null) {

			for (Map.Entry<Allocation, Task> entry : coallocations.entrySet()) {
				Allocation allocation = entry.getKey();
				Task coallocationDescription = entry.getValue();

				if ( allocation == masterAllocation ) {
					StageInOut stageInOut = coallocationDescription.getExecution().getStageInOut();
					if (stageInOut == null) {
						stageInOut = new StageInOut();
						coallocationDescription.getExecution().setStageInOut(stageInOut);
					}
					StageInOutItem machineFileItem = new StageInOutItem();
					machineFileItem.setFile(machineFileLocation);
					stageInOut.addStageInOutItem(machineFileItem);
				}
			}
		}

		if ( taskDescription.getExecution().getStdout() != null ) {
			StdStream stdout = taskDescription.getExecution().getStdout();
			processStdOutputFiles(coallocations, stdout, (short) 32, masterAllocation, credential);
		}

		if ( taskDescription.getExecution().getStderr() != null ) {
			StdStream stderr = taskDescription.getExecution().getStderr();
			processStdOutputFiles(coallocations, stderr, (short) 64, masterAllocation, credential);
		}
		
		if ( taskDescription.getExecution().getStageInOut() != null ) {
			processStageInOutItems(taskDescription, coallocations, masterAllocation);
		}
	}
}
