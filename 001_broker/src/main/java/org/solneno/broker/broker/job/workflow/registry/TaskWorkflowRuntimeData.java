package org.solneno.broker.broker.job.workflow.registry;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.solneno.broker.broker.job.workflow.WorkflowTriggerExpression;
import org.solneno.broker.shared.constants.TaskStatus;

/**
 * Workflow state of one task of a running job: its status, the children each of its statuses
 * starts, how many start constraints it still waits for, and its trigger expression.
 */
public class TaskWorkflowRuntimeData
{
	private String taskId;
	private TaskStatus status = TaskStatus.UNKNOWN;
	private boolean crucial;
	private int constraintsCount;
	private WorkflowTriggerExpression triggerExpression;
	private Map<TaskStatus, Collection<String>> childTasks = new HashMap<TaskStatus, Collection<String>>();
	
	TaskWorkflowRuntimeData(String taskId, boolean crucial, int constraintsCount, WorkflowTriggerExpression triggerExpression)
	{
		this.taskId = taskId;
		this.crucial = crucial;
		this.constraintsCount = constraintsCount;
		this.triggerExpression = triggerExpression;
	}
	
	void addChildTask(TaskStatus triggerState, String childTaskId)
	{
		Collection<String> childs = childTasks.get(triggerState);
		if (childs == null)
		{
			childs = new LinkedList<String>();
			childTasks.put(triggerState, childs);
		}
		childs.add(childTaskId);
	}
	
	public String getTaskId()
	{
		return taskId;
	}
	
	public TaskStatus getStatus()
	{
		return status;
	}
	
	void setStatus(TaskStatus status)
	{
		this.status = status;
	}
	
	/**
	 * A crucial task that fails breaks its job.
	 */
	public boolean isCrucial()
	{
		return crucial;
	}
	
	public int getConstraintsCount()
	{
		return constraintsCount;
	}
	
	public void setConstraintsCount(int constraintsCount)
	{
		this.constraintsCount = constraintsCount;
	}
	
	public WorkflowTriggerExpression getTriggerExpression()
	{
		return triggerExpression;
	}
	
	public void removeTriggerExpression()
	{
		this.triggerExpression = null;
	}
	
	public boolean hasChildTasks(TaskStatus status)
	{
		return !getChildTasks(status).isEmpty();
	}
	
	/**
	 * Ids of the tasks waiting for this task to reach status.
	 */
	public Collection<String> getChildTasks(TaskStatus status)
	{
		Collection<String> childs = childTasks.get(status);
		if (childs == null)
			return Collections.emptyList();
		return childs;
	}
}
