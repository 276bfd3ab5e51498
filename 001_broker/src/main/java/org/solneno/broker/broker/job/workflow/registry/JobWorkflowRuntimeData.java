/*
 * Keeps one TaskWorkflowRuntimeData per task id and answers status questions by scanning them all.
 * The graph constructor copies each node's children per trigger state. The registry constructor
 * works in two passes: first it reads every task entry with its stored status, then it walks each
 * task's workflow parents to register the task as their child, so a parent read after its child is
 * still found. Status changes come in through taskStatusChanged and only touch tasks already in
 * the map.
 */
package org.solneno.broker.broker.job.workflow.registry;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.job.BrokerJob;
import org.solneno.broker.broker.job.JobDescription;
import org.solneno.broker.broker.job.workflow.TaskNode;
import org.solneno.broker.broker.job.workflow.TaskStatesMapping;
import org.solneno.broker.broker.job.workflow.WorkflowHierarchy;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.JobRegistry;
import org.solneno.broker.jobreg.TaskInfo;
import org.solneno.broker.jobreg.filter.TaskFilter;
import org.solneno.broker.schemas.jobdesc.Task;
import org.solneno.broker.shared.constants.TaskStatus;
import org.solneno.broker.shared.errors.QCGErrors;

/**
 * Workflow state of all tasks of a running job, keyed by task id. Built from the workflow graph
 * when the job is submitted, or from the job registry when a job is loaded again.
 */
public class JobWorkflowRuntimeData
{
	private static Logger logger = Logger.getLogger(JobWorkflowRuntimeData.class);
	
	/**
	 * Keeps tasks in the order they were added, which is the order the status queries report them
	 * in; a repeated task id replaces the earlier entry.
	 */
	private Map<String, TaskWorkflowRuntimeData> tasks = new LinkedHashMap<String, TaskWorkflowRuntimeData>();
	
	/**
	 * A task with a trigger expression waits for one constraint, as its registry entry says.
	 */
	public JobWorkflowRuntimeData(Collection<TaskNode> nodes)
	{
		for (TaskNode node : nodes)
		{
			TaskWorkflowRuntimeData data = new TaskWorkflowRuntimeData(node.getTaskId(), 
					isCrucial(node.getTask()), 
					node.getTriggerExpression() == null ? 0 : 1, 
					node.getTriggerExpression());
			// A child reached through several trigger states is listed under each of the mapped
			// statuses.
			for (String state : node.getUsedTriggerStates())
				for (TaskNode child : node.getChildTaskNodes(state))
					data.addChildTask(TaskStatesMapping.getState(state), child.getTaskId());
			
			tasks.put(node.getTaskId(), data);
		}
	}
	
	/**
	 * Statuses, constraints and trigger expressions come from the tasks' registry entries, the
	 * children from the parents named in the tasks' descriptions.
	 */
	public JobWorkflowRuntimeData(BrokerJob job) throws QCGException
	{
		TaskFilter filter = new TaskFilter(TaskFilter.Field.OBJECT);
		filter.addJobId(job.getJobId());
		// Nothing in this constructor writes to the registry.
		filter.setReadOnly(true);
		
		try
		{
			Collection<TaskInfo> taskInfos = JobRegistry.getInstance().getTasks(filter);
			Map<String, Task> descriptions = new LinkedHashMap<String, Task>();
			
			for (TaskInfo taskInfo : taskInfos)
			{
				Task task = JobDescription.parseTaskDescription(taskInfo.getDescription(), false);
				TaskWorkflowRuntimeData data = new TaskWorkflowRuntimeData(taskInfo.getTaskId(), 
						isCrucial(task), 
						taskInfo.getConstraintsCount(), 
						taskInfo.getWorkflowTriggerExpression());
				// Overrides the default UNKNOWN status with the one stored in the registry.
				data.setStatus(taskInfo.getTaskStatus());
				tasks.put(taskInfo.getTaskId(), data);
				descriptions.put(taskInfo.getTaskId(), task);
			}
			
			for (Task task : descriptions.values())
			{
				// Tasks without a workflow element have no parents and are skipped.
				if (task.getWorkflow() == null)
					continue;
				
				WorkflowHierarchy hierarchy = new WorkflowHierarchy();
				for (WorkflowHierarchy.Task parent : hierarchy.getParents(hierarchy.parseWorkflow(task.getWorkflow())))
				{
					TaskWorkflowRuntimeData parentData = tasks.get(parent.getTaskId());
					// Parents that are not tasks of this job are ignored; the trigger state goes
					// through the same mapping as in the graph constructor.
					if (parentData != null)
						parentData.addChildTask(TaskStatesMapping.getState(parent.getState().toString()), task.getTaskId());
				}
			}
		}
		catch (QCGException ex)
		{
			// A QCGException passes through unchanged; any other failure, such as a parse error,
			// is logged and turned into a JOBREG_ACCESS error carrying its message.
			throw ex;
		}
		catch (Exception ex)
		{
			logger.error("Failed to load workflow data of job [" + job.getJobId() + "]: " + ex, ex);
			throw new QCGException(QCGErrors.JOBREG.JOBREG_ACCESS, ex.getMessage());
		}
	}
	
	/**
	 * A task is crucial unless its description says it is not.
	 */
	private static boolean isCrucial(Task task)
	{
		// No crucial element gives true; crucial set to false gives false, and set to true gives
		// true.
		return !task.hasCrucial() || task.getCrucial();
	}
	
	public TaskWorkflowRuntimeData getTask(String taskId)
	{
		return tasks.get(taskId);
	}
	
	public void taskStatusChanged(String taskId, TaskStatus status)
	{
		TaskWorkflowRuntimeData data = tasks.get(taskId);
		// Unknown task ids are ignored.
		if (data != null)
			data.setStatus(status);
	}
	
	/**
	 * Appends to the caller's collection without clearing it.
	 */
	public void getTasksWithStatus(Collection<TaskWorkflowRuntimeData> result, TaskStatus status)
	{
		for (TaskWorkflowRuntimeData data : tasks.values())
			if (data.getStatus() == status)
				result.add(data);
	}
	
	public void getTaskIdsWithStatus(Collection<String> result, TaskStatus status)
	{
		for (TaskWorkflowRuntimeData data : tasks.values())
			if (data.getStatus() == status)
				result.add(data.getTaskId());
	}
	
	public int getNumberOfTasksWithStatus(TaskStatus status)
	{
		int count = 0;
		for (TaskWorkflowRuntimeData data : tasks.values())
			if (data.getStatus() == status)
				count++;
		return count;
	}
}
