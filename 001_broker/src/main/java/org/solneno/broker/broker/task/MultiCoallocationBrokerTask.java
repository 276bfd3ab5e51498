/*
 * Turns one task into several coallocations and folds their statuses back into a single task
 * status. submitCoallocations checks the scheduling plan and lets a subclass build one job
 * description per allocation. It then submits each description, initializes the set and commits
 * them in turn; if any step throws, it cancels what was submitted and reports FAILED.
 * coallocationStatusChanged reads the current statuses of all coallocations to decide the task
 * status and publishes it asynchronously only when it differs from UNKNOWN. The protected helpers
 * pick a master group and allocation and trim output streams and stage-out items to that master.
 */
package org.solneno.broker.broker.task;

import java.util.Collection;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.ietf.jgss.GSSCredential;
import org.solneno.broker.broker.coallocation.BrokerCoallocation;
import org.solneno.broker.broker.registry.Context;
import org.solneno.broker.broker.registry.Registry;
import org.solneno.broker.broker.status.StatusChangeService;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.TaskInfo;
import org.solneno.broker.schemas.jobdesc.BaseFileType;
import org.solneno.broker.schemas.jobdesc.FileType;
import org.solneno.broker.schemas.jobdesc.Location;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.broker.schemas.jobdesc.StageInOut;
import org.solneno.broker.schemas.jobdesc.StageInOutItem;
import org.solneno.broker.schemas.jobdesc.StdStream;
import org.solneno.broker.schemas.jobdesc.Topology;
import org.solneno.broker.schemas.jobdesc.types.BaseFileTypeTypeType;
import org.solneno.broker.schemas.jobdesc.types.LocationTypes;
import org.solneno.broker.schemas.schedulingplan.Allocation;
import org.solneno.broker.schemas.schedulingplan.AllocationChoice;
import org.solneno.broker.schemas.schedulingplan.ProcessesMap;
import org.solneno.broker.schemas.schedulingplan.Task;
import org.solneno.broker.schemas.schedulingplan.types.InterfaceType;
import org.solneno.broker.shared.constants.CoallocationStatus;
import org.solneno.broker.shared.constants.TaskStatus;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.transfer.service.engine.connections.FTPConnection;
import org.solneno.broker.transfer.url.QCGURL;
import org.solneno.broker.util.VariableUtil;

public abstract class MultiCoallocationBrokerTask extends BaseTask {
	private static Logger logger = Logger.getLogger(MultiCoallocationBrokerTask.class);		
	
	public MultiCoallocationBrokerTask(TaskInfo taskInfo) {
		super(taskInfo);
	}
	
	/**
	 * Locks the coallocation, cancels it and unlocks it in finally, even when cancel fails. A
	 * failure is only logged, so a caller cancelling several goes on with the remaining ones.
	 */
	protected void cancelCoallocation(String id) {
		// Starts null so the finally block unlocks only when lockCoallocation returned; if locking
		// throws, there is nothing to unlock.
		BrokerCoallocation coallocation = null;
		try {
			coallocation = Registry.getInstance().lockCoallocation(id);
			coallocation.cancel();
		} catch (Exception ex) {
			logger.error("Failed to cancel coallocation [" + id + "]: " + ex, ex);
		} finally {
			if (coallocation != null) {
				Registry.getInstance().unlockCoallocation(coallocation);
			}
		}
	}
	
	@Override
	public void coallocationStatusChanged(BrokerCoallocation coallocation, CoallocationStatus status) throws QCGException {
		super.coallocationStatusChanged(coallocation, status);
		
		TaskInfo taskInfo = this.getTaskInfo();
		TaskStatus taskStatus = taskInfo.getTaskStatus();
		// UNKNOWN means "no change": any branch that leaves it untouched publishes nothing.
		TaskStatus newTaskStatus = TaskStatus.UNKNOWN;
		
		// A BROKEN task stays BROKEN until the incoming status is final and every coallocation is
		// final; only then does it become FAILED.
		if (taskStatus == TaskStatus.BROKEN) {
			if (status.isFinal()) {
				if (this.areAllCoallocationsFinished()) {
					newTaskStatus = TaskStatus.FAILED;
				}
			}
		} else if (taskInfo.isCanceled()) {
			// A cancelled task is handled the same way, ending as CANCELED once all coallocations
			// are final.
			if (status.isFinal()) {
				if (this.areAllCoallocationsFinished()) {
					newTaskStatus = TaskStatus.CANCELED;
				}
			}
		} else if (! taskStatus.isFinal()) {
			// if task is not finished
			if (status != CoallocationStatus.UNKNOWN) {
				// A failure while others still run gives BROKEN. For example, with three
				// coallocations, one FAILED and two RUNNING, the task becomes BROKEN; when the
				// last one turns final, the BROKEN branch above sets FAILED.
				if (status.isFailed()) {
					if (this.areAllCoallocationsFinished()) {
						newTaskStatus = TaskStatus.FAILED;
					} else {
						newTaskStatus = TaskStatus.BROKEN;
					}
				} else if (status == CoallocationStatus.FINISHED) {
					// Needs every coallocation to be exactly FINISHED, so if one ended CANCELED
					// this branch never produces FINISHED.
					if (this.areAllCoallocationsInState(CoallocationStatus.FINISHED)) {
						newTaskStatus = TaskStatus.FINISHED;
					}
				} else if (taskStatus == TaskStatus.UNKNOWN) {
					// if task state is unknown - assign it
					newTaskStatus = StatesConverter.getTaskStatus(status);
				} else if (status == CoallocationStatus.STOPPED) {
					// The UNKNOWN-task check comes before this branch, so a task with no status
					// yet takes the direct mapping even for STOPPED. Here STOPPED is reported once
					// every coallocation is STOPPED or past it.
					if (this.areAllCoallocationsStopped()) {
						newTaskStatus = TaskStatus.STOPPED;
					}
				} else if (status == CoallocationStatus.POSTPROCESSING) {
					// Reported once every coallocation is POSTPROCESSING or already final.
					if (this.areAllCoallocationsPostprocessed()) {
						newTaskStatus = TaskStatus.POSTPROCESSING;
					}
				} else {
					// Other statuses only move the task forward. For example, task QUEUED with
					// coallocation RUNNING gives RUNNING, while task RUNNING with coallocation
					// PENDING gives UNKNOWN, so nothing is published.
					newTaskStatus = this.taskStatusLowerThanCoallocationStatus(taskStatus, status);
				}
			}
		} 
		
		if (newTaskStatus != TaskStatus.UNKNOWN)
			StatusChangeService.getInstance().taskStatusChangedAsync(this.getJobId(), this.getTaskId(), newTaskStatus);
	}

	@Override
	public void submitCoallocations(Task schedulingPlan, Context ctx) throws QCGException {
		// task initialization
		Map<Allocation, org.solneno.broker.schemas.jobdesc.Task> preparedCoallocations = null; 
		
		// The reserved time slot is recorded before the plan is validated, so it is stored even
		// when the checks below fail.
		if (schedulingPlan != null && (schedulingPlan.getReservedTimeSlot() != null) && (schedulingPlan.getReservedTimeSlot().getStart() != null))
			this.setScheduleTime(schedulingPlan.getReservedTimeSlot());
		
		try {
			// A null or empty plan throws inside this try, so it ends in the catch below: FAILED
			// is reported and nothing is submitted.
			if (schedulingPlan == null || schedulingPlan.getAllocationCount() < 1)
				throw new QCGException(QCGErrors.BROKER.SCHEDULE_PLAN, "No allocations for MultiCoallocation task found");
			
			// task description preparation
			org.solneno.broker.schemas.jobdesc.Task taskDescription = this.getDescription();
			
			// References are resolved before the subclass splits the description, so each
			// per-allocation copy starts from the resolved form.
			this.resolveTaskReferences(taskDescription);
			preparedCoallocations = this.prepareCoallocationDescriptions(taskDescription, schedulingPlan);
			this.debugPreparedCoallocations(preparedCoallocations);
		} catch (Exception ex) {
			logger.error("Failed to submit MultiCoallocation task: " + ex.getMessage(), ex);
			StatusChangeService.getInstance().taskStatusChangedAsync(this.getJobId(), this.getTaskId(), TaskStatus.FAILED);
			// Returning here keeps the submission loop from running on a null map.
			return;			
		}
		
		// coallocation and job submission
		Vector<BrokerCoallocation> coallocations = new Vector<BrokerCoallocation>();
		// Coallocations are collected as they are submitted, so the catch cancels exactly those
		// created before the failure.
		try {
			for (Map.Entry<Allocation, org.solneno.broker.schemas.jobdesc.Task> entry : preparedCoallocations.entrySet()) {
				BrokerCoallocation coallocation = null;
				Allocation allocation = entry.getKey();
				
				// An allocation whose provider interface is QCG_BROKER aborts the whole task, and
				// the coallocations submitted earlier are cancelled in the catch.
				if (allocation.getProviderInfo().getType().equals(InterfaceType.QCG_BROKER)) {
					logger.error("GRMS providers are not supported");
					throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "GRMS providers are not supported");
				} else {
					coallocation = BrokerCoallocation.submit(this, schedulingPlan, allocation, entry.getValue(), ctx);
				}
				
				coallocations.add(coallocation);						
			}
			
			// Runs only after every allocation was submitted and before any commit, so a failed
			// submission never leaves a partly committed set.
			this.initializeCoallocations(coallocations);
			
			
			for (BrokerCoallocation coallocation : coallocations) {
				logger.debug("comitting coallocation ...");
				coallocation.commit();
			}
		} catch (Exception ex) {
			logger.error("Failed to submit MultiCoallocation task's coallocations: " + ex, ex);
			
			// Cancels every collected coallocation, committed or not. Each cancel failure is only
			// logged, so the remaining ones are still cancelled.
			for (BrokerCoallocation coallocation : coallocations) {
				try {
					coallocation.cancel();
				} catch (Exception exc) {
					logger.warn("Failed to cancel coallocation: " + exc);
				}
			}
			
			StatusChangeService.getInstance().taskStatusChangedAsync(this.getJobId(), this.getTaskId(), TaskStatus.FAILED);
		 }
	}
	
	/**
	 * Must return one job description per allocation. The map's iteration order sets the
	 * submission order and the numeric suffix of per-allocation output files.
	 */
	protected abstract Map<Allocation, org.solneno.broker.schemas.jobdesc.Task> prepareCoallocationDescriptions(org.solneno.broker.schemas.jobdesc.Task taskDescription, Task schedulingPlan) throws QCGException;
	
	protected void debugPreparedCoallocations(Map<Allocation, org.solneno.broker.schemas.jobdesc.Task> preparedCoallocations) {
		logger.debug("# of prepared coallocations: " + preparedCoallocations.size());
		// The index counts entries in map iteration order, matching the order in which they are
		// submitted.
		int i = 0;
		for (Map.Entry<Allocation, org.solneno.broker.schemas.jobdesc.Task> entry : preparedCoallocations.entrySet()) {
			Allocation allocation = entry.getKey();
			org.solneno.broker.schemas.jobdesc.Task description = entry.getValue();
			this.debugCoallocation(i, allocation, description);
			i += 1;
		}
	}
	
	/**
	 * Returns the id of the first processes group flagged as master; a null topology or no flagged
	 * group gives null.
	 */
	protected String getMasterGroup(Topology topology) {
		// master group is the group with master flag - if none master group return null
		if (topology != null) {
			for (Processes processes : topology.getProcesses()) {
				if (processes.getMasterGroup())
					return processes.getProcessesId();
			}
		}
		
		return null;		
	}
	

	/**
	 * Matches the id case-insensitively and returns null when nothing matches. Requires a non-null
	 * topology.
	 */
	protected Processes findProcessGroup(Topology topology, String processGroupID) {
		for (Processes processes : topology.getProcesses()) {
			if (processes.getProcessesId() != null && 
					processes.getProcessesId().equalsIgnoreCase(processGroupID)) {
				return processes;
			}
		}
		
		return null;
	}

	
	/**
	 * Falls back to the first allocation when masterGroup is null, empty or matches no
	 * allocation's group id; returns null only for a null or empty array.
	 */
	protected Allocation getMasterAllocation(Allocation [] allocations, String masterGroup) {
		if (allocations != null) {
			if (masterGroup != null && masterGroup.length() > 0) {
				for (Allocation allocation : allocations)
					if (masterGroup.equalsIgnoreCase(allocation.getProcessGroupId()))
						return allocation;
			}
			
			if (allocations.length > 0)
				return allocations[0];
		}
		
		return null;
	}
	
	protected void processStdOutputFiles(Map<Allocation, org.solneno.broker.schemas.jobdesc.Task> descriptions, StdStream stream, 
			short outType, Allocation masterAllocation, GSSCredential credential) throws QCGException {
		// A directory form gives each allocation its own file; otherwise only the master
		// allocation keeps the stream.
		if (stream.getDirectory() != null) {
			// multiple stdout
			Location loc = stream.getDirectory().getLocation();
			LocationTypes locType = loc.getType();
			int counter = 0;
			String originalPath = loc.getContent();
		    
		    if (locType != LocationTypes.URL)
		    	throw new QCGException(QCGErrors.BROKER.INTERNAL, "Location type not supported");
		    
		    // if variables doesn't exists or JOB_ID and TASK_ID variables are defined - check destination directory
		    if (!loc.getContent().contains("${") || 
		    		VariableUtil.onlyVariablesExists(loc.getContent(), new String[] {"TASK_ID", "JOB_ID"})) {
		    	// The directory is checked only when the path holds no variables, or only JOB_ID
		    	// and TASK_ID, because checkPhysicalDirectory substitutes just those two.
		    	this.checkPhysicalDirectory(this.getJobId(), this.getTaskId(), loc, credential);
		    }
		    
			// per-allocation stdout / stderr files
			for (Map.Entry<Allocation, org.solneno.broker.schemas.jobdesc.Task> entries : descriptions.entrySet()) {
				StdStream stdStream = null;
				// 32 selects stdout, anything else stderr
				if (outType == 32) {
					stdStream = entries.getValue().getExecution().getStdout();
					// For example, originalPath "dir", host "n1" and counter 0 give
					// "dir/stdoutn1_0". The counter keeps names distinct when two allocations
					// share a host.
					stdStream.getDirectory().getLocation().setContent(originalPath + "/stdout" + entries.getKey().getHost().getHostname() + "_" + counter);
				} else {
					stdStream = entries.getValue().getExecution().getStderr();
					stdStream.getDirectory().getLocation().setContent(originalPath + "/stderr" + entries.getKey().getHost().getHostname() + "_" + counter);
				}				
				// Moves the location from the directory slot to the file slot, so each description
				// now names a single file.
				BaseFileType bf = stdStream.getDirectory();
				stdStream.setDirectory(null);
				stdStream.setFile(bf);
				counter += 1;
			}
		} else {
			// stdout and stderr files only on master node (master process)
			for (Map.Entry<Allocation, org.solneno.broker.schemas.jobdesc.Task> entries : descriptions.entrySet()) {
				// Compared by identity, so masterAllocation must be the same object used as a map
				// key, not an equal copy.
				if (entries.getKey() != masterAllocation) {
					if (outType == 32) {
						// stdout
						entries.getValue().getExecution().setStdout(null);
					} else {
						// stderr
						entries.getValue().getExecution().setStderr(null);
					}
				} 
			}
		}		
	}
	
	protected void checkPhysicalDirectory(String jobId, String taskId, Location location, GSSCredential credential) throws QCGException {
		logger.debug("checking directory [" + location.getContent() +"]");
		FTPConnection connection = null;
		// The JOB_ID and TASK_ID variables are substituted first, so the directory checked is the
		// concrete one for this task.
		String dirLocation = VariableUtil.replaceVariable(location.getContent(), "JOB_ID", jobId);
		dirLocation = VariableUtil.replaceVariable(dirLocation, "TASK_ID", taskId);
		
		try {
			QCGURL url = QCGURL.parseURL(dirLocation);
			
			// Non-FTP protocols are skipped without a check.
			if (!(url.isFtp())) {
				logger.debug("Failed to check destination directory: protocol [" + url.getProtocolName() + "] not supported");
				return;
			}
			
			connection = new FTPConnection();
			connection.open(url, credential);
			
			// Creates the path only when it is missing. Any failure is logged and swallowed, so
			// submission continues without the directory.
			if (! connection.getClient().getClient().exists(url.getPath())) {
				connection.getClient().getClient().makeDir(url.getPath());	    		
			}
		} catch (Exception ex) {
			logger.error("Failed to check output directory: " + ex, ex);
		} finally {
			// close connection
			if (connection != null)
				connection.close();
		}
	}
	
	protected void processStageInOutItems(org.solneno.broker.schemas.jobdesc.Task taskDescription, 
			Map<Allocation, org.solneno.broker.schemas.jobdesc.Task> descriptions,
			Allocation masterAllocation) throws QCGException {
		if (taskDescription.getExecution().getStageInOut() != null) {
			// remove OUT elements from non-master processes descriptions
			for (Map.Entry<Allocation, org.solneno.broker.schemas.jobdesc.Task> entry : descriptions.entrySet()) {
				// Only non-master descriptions are trimmed, so the master is the only one that
				// stages files out.
				if (entry.getKey() != masterAllocation)	{
					StageInOut stageInOut = entry.getValue().getExecution().getStageInOut();
					StageInOutItem [] items = stageInOut.getStageInOutItem();
					if (items != null && items.length > 0) {
						Vector<StageInOutItem> newItems = new Vector<StageInOutItem>();
						for (StageInOutItem item : items) {
							// Each item's choice value is cast to FileType, so every item must
							// hold one.
							if (((FileType)item.getChoiceValue()).getType() != BaseFileTypeTypeType.OUT) {
								newItems.add(item);
							}
						}
						
						// The array is replaced only when something was removed. For example, [IN,
						// OUT, IN] becomes [IN, IN].
						if (newItems.size() != items.length) {
							items = new StageInOutItem[newItems.size()];
							newItems.toArray(items);
							stageInOut.setStageInOutItem(items);
						}
					}
				}
			}
		}
	}
	
	/**
	 * An explicit processes count takes precedence. Otherwise the per-node counts are summed, for
	 * example [4, 4, 2] gives 10. A null choice gives 0.
	 */
	public static int countAllocationChoiceProcessNumber(AllocationChoice allocationChoice) {
		if (allocationChoice == null)
			return 0;
		
		if (allocationChoice.hasProcessesCount())
			return allocationChoice.getProcessesCount();
		
		ProcessesMap map = allocationChoice.getProcessesMap();
		int total = 0;
		for (int el : map.getProcessesPerNode())
			total += el;
		
		return total;
	}
	
	/**
	 * Uses exact equality; with no coallocations it returns true.
	 */
	private boolean areAllCoallocationsInState(CoallocationStatus status) throws QCGException {
		Collection<CoallocationStatus> statuses = getCoallocationsStatuses();
		for (CoallocationStatus coallocStatus : statuses) {
			if (coallocStatus != status)
				return false;
		}
		
		return true;
	}
	
	/**
	 * True when every status is final, and also when there are none.
	 */
	private boolean areAllCoallocationsFinished() throws QCGException {
		Collection<CoallocationStatus> statuses = getCoallocationsStatuses();
		for (CoallocationStatus coallocStatus : statuses) {
			if (! coallocStatus.isFinal())
				return false;
		}
		
		return true;
	}
	
	/**
	 * STOPPED is satisfied by STOPPED or by any later status in this list.
	 */
	private boolean areAllCoallocationsStopped() throws QCGException {
		Collection<CoallocationStatus> statuses = getCoallocationsStatuses();
		return areAllCoallocationsAchievedState(statuses, new CoallocationStatus[] { CoallocationStatus.STOPPED, CoallocationStatus.POSTPROCESSING, 
				CoallocationStatus.FINISHED, CoallocationStatus.FAILED, CoallocationStatus.CANCELED } );
	}
	
	private boolean areAllCoallocationsPostprocessed() throws QCGException {
		Collection<CoallocationStatus> statuses = getCoallocationsStatuses();
		return areAllCoallocationsAchievedState(statuses, new CoallocationStatus[] { CoallocationStatus.POSTPROCESSING, 
				CoallocationStatus.FINISHED, CoallocationStatus.FAILED, CoallocationStatus.CANCELED } );
	}
	
	/**
	 * Returns the status matching the coallocation's only when the task is still in an earlier
	 * state; otherwise it returns UNKNOWN, meaning no change. SUBMISSION, like PREPROCESSING,
	 * moves the task to PREPROCESSING.
	 */
	private TaskStatus taskStatusLowerThanCoallocationStatus(TaskStatus taskStatus, CoallocationStatus status) {
		if (status == CoallocationStatus.PREPROCESSING) {
			if (taskStatus.in(new TaskStatus[] {TaskStatus.UNCOMMITTED, TaskStatus.UNSUBMITTED, TaskStatus.QUEUED}))
				return TaskStatus.PREPROCESSING;
		} else if (status == CoallocationStatus.SUBMISSION) {
			if (taskStatus.in(new TaskStatus[] {TaskStatus.UNCOMMITTED, TaskStatus.UNSUBMITTED, TaskStatus.QUEUED}))
				return TaskStatus.PREPROCESSING;
		} else if (status == CoallocationStatus.PENDING) {
			if (taskStatus.in(new TaskStatus[] {TaskStatus.UNCOMMITTED, TaskStatus.UNSUBMITTED, TaskStatus.QUEUED,
					TaskStatus.PREPROCESSING}))
				return TaskStatus.PENDING;
		} else if (status == CoallocationStatus.RUNNING) {
			if (taskStatus.in(new TaskStatus[] {TaskStatus.UNCOMMITTED, TaskStatus.UNSUBMITTED, TaskStatus.QUEUED,
					TaskStatus.PREPROCESSING, TaskStatus.PENDING}))
				return TaskStatus.RUNNING;
		} else if (status == CoallocationStatus.STOPPED) {
			if (taskStatus.in(new TaskStatus[] {TaskStatus.UNCOMMITTED, TaskStatus.UNSUBMITTED, TaskStatus.QUEUED,
					TaskStatus.PREPROCESSING, TaskStatus.PENDING, TaskStatus.RUNNING}))
				return TaskStatus.STOPPED;
		} else if (status == CoallocationStatus.POSTPROCESSING) {
			if (taskStatus.in(new TaskStatus[] {TaskStatus.UNCOMMITTED, TaskStatus.UNSUBMITTED, TaskStatus.QUEUED,
					TaskStatus.PREPROCESSING, TaskStatus.PENDING, TaskStatus.RUNNING, TaskStatus.STOPPED}))
				return TaskStatus.POSTPROCESSING;
		} else if (status == CoallocationStatus.FINISHED) {
			if (taskStatus.in(new TaskStatus[] {TaskStatus.UNCOMMITTED, TaskStatus.UNSUBMITTED, TaskStatus.QUEUED,
					TaskStatus.PREPROCESSING, TaskStatus.PENDING, TaskStatus.RUNNING, TaskStatus.STOPPED, TaskStatus.POSTPROCESSING}))
				return TaskStatus.FINISHED;
		} else if (status == CoallocationStatus.FAILED) {
			if (taskStatus.in(new TaskStatus[] {TaskStatus.UNCOMMITTED, TaskStatus.UNSUBMITTED, TaskStatus.QUEUED,
					TaskStatus.PREPROCESSING, TaskStatus.PENDING, TaskStatus.RUNNING, TaskStatus.STOPPED, TaskStatus.POSTPROCESSING}))
				return TaskStatus.FAILED;
		} else if (status == CoallocationStatus.CANCELED) {
			if (taskStatus.in(new TaskStatus[] {TaskStatus.UNCOMMITTED, TaskStatus.UNSUBMITTED, TaskStatus.QUEUED,
					TaskStatus.PREPROCESSING, TaskStatus.PENDING, TaskStatus.RUNNING, TaskStatus.STOPPED, TaskStatus.POSTPROCESSING}))
				return TaskStatus.CANCELED;
		}
		
		return TaskStatus.UNKNOWN;
	}
	
	/**
	 * Membership test: every entry of coallocStatuses must appear in statuses. An empty
	 * coallocStatuses gives true.
	 */
	private boolean areAllCoallocationsAchievedState(Collection<CoallocationStatus> coallocStatuses, CoallocationStatus [] statuses) {
		for (CoallocationStatus coallocStatus : coallocStatuses) {
			boolean ok = false;
			for (CoallocationStatus status : statuses) {
				if (coallocStatus == status) {
					ok = true;
					break;
				}
			}
			
			if (! ok)
				return false;
		}
		
		return true;		
	}
}
