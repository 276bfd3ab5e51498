package org.solneno.broker.broker.job.workflow;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedList;
import java.util.List;

import org.solneno.broker.schemas.jobdesc.Workflow;
import org.solneno.broker.schemas.jobdesc.types.TaskStatesName;
import org.solneno.broker.shared.constants.TaskStatus;

/**
 * The condition on its parents' states that starts a task, built from the task's workflow element.
 * Parents' status changes are pushed in with setStatusChange; the task is ready once the
 * expression is true. It is kept in the task's registry entry in serialized form.
 */
public class WorkflowTriggerExpression
{
	private WorkflowExpression expression;
	
	public WorkflowTriggerExpression(Workflow workflow)
	{
		this.expression = build(new WorkflowHierarchy().parseWorkflow(workflow));
	}
	
	public WorkflowTriggerExpression(byte[] serialized) throws IOException, ClassNotFoundException
	{
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(serialized));
		try
		{
			this.expression = (WorkflowExpression)in.readObject();
		}
		finally
		{
			in.close();
		}
	}
	
	private static WorkflowExpression build(WorkflowHierarchy.Item item)
	{
		if (item instanceof WorkflowHierarchy.Task)
		{
			WorkflowHierarchy.Task task = (WorkflowHierarchy.Task)item;
			return new WorkflowExpressionTask(task.getTaskId(), task.getState());
		}
		
		WorkflowHierarchy.Operator op = (WorkflowHierarchy.Operator)item;
		List<WorkflowExpression> args = new LinkedList<WorkflowExpression>();
		for (WorkflowHierarchy.Item arg : op.getArgs())
			args.add(build(arg));
		
		if (op.getType() == WorkflowHierarchy.OperatorType.AND)
			return new WorkflowExpressionAndOperator(args);
		return new WorkflowExpressionOrOperator(args);
	}
	
	public byte[] serialize() throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(expression);
		out.close();
		return bytes.toByteArray();
	}
	
	/**
	 * Statuses without a trigger state (unsubmitted, uncommitted) change nothing.
	 */
	public void setStatusChange(String taskId, TaskStatus status)
	{
		TaskStatesName state = TriggerStatesTool.fromTaskState(status);
		if (state != null)
			expression.taskChange(taskId, state);
	}
	
	public boolean isReady()
	{
		return expression.execute() == WorkflowExpression.ExtBool.TRUE;
	}
	
	public String toString()
	{
		return expression.toString();
	}
}
