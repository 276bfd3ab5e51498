/*
 * AND over its argument expressions with three-valued logic, caching its result once decided.
 * State changes are always passed down, but the value isn't recomputed after it leaves OTHER.
 */
package org.solneno.broker.broker.job.workflow;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.solneno.broker.schemas.jobdesc.types.TaskStatesName;

class WorkflowExpressionAndOperator extends WorkflowExpression
{
	private List<WorkflowExpression> args = new LinkedList<WorkflowExpression>();
	private ExtBool value = ExtBool.OTHER;
	static final long serialVersionUID = 12938483761262L;
	
	/**
	 * With assertions off, a null collection fails at addAll with NullPointerException; the list
	 * is copied, so later changes to the caller's collection don't reach it.
	 */
	public WorkflowExpressionAndOperator(Collection<WorkflowExpression> args)
	{
		assert(args != null);
		
		this.args.clear();
		this.args.addAll(args);
	}
	
	public String toString()
	{
		return "o:&(" + args + ")";
	}
	
	public WorkflowExpression.ExtBool getValue()
	{
		return value;
	}
	
	@Override
	public void taskChange(String taskId, TaskStatesName status)
	{
		for (WorkflowExpression arg : args)
			arg.taskChange(taskId, status);
	}

	@Override
	public ExtBool execute()
	{
		// Once TRUE or FALSE, the result is fixed and later task changes no longer affect it.
		if (this.value == ExtBool.OTHER)
		{
			ExtBool result = ExtBool.TRUE;
			
			for (WorkflowExpression arg : args)
			{
				// All arguments TRUE give TRUE (so does an empty list); any OTHER without FALSE
				// gives OTHER, e.g. TRUE, OTHER, TRUE gives OTHER.
				ExtBool argResult = arg.execute();
				if (argResult == ExtBool.OTHER)
					result = ExtBool.OTHER;
				if (argResult == ExtBool.FALSE)
				{
					result = ExtBool.FALSE;
					// The first FALSE decides the result, so arguments after it aren't executed
					// this time.
					break;
				}
			}
			
			this.value = result;
		}
		
		return this.value;
	}
	
	public List<WorkflowExpression> getArgs()
	{
		return this.args;
	}
}
