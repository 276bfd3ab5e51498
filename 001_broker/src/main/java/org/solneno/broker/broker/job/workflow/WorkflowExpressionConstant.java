/*
 * An expression leaf with a fixed value: execute and getValue both return the value given to the
 * constructor, and task changes are ignored.
 */
package org.solneno.broker.broker.job.workflow;

import org.solneno.broker.schemas.jobdesc.types.TaskStatesName;

class WorkflowExpressionConstant extends WorkflowExpression
{
	private ExtBool value;
	
	static final long serialVersionUID = 12938483761264L;
	
	public WorkflowExpressionConstant(ExtBool value)
	{
		this.value = value;
	}
	
	@Override
	public void taskChange(String taskId, TaskStatesName status)
	{
		
	}

	@Override
	public String toString()
	{
		// Prints "c:1" for TRUE, "c:0" for FALSE and "c:2" for anything else, including OTHER or
		// null.
		return "c:" + (value == ExtBool.TRUE ? "1" : (value == ExtBool.FALSE ? "0" : "2"));
	}

	
	@Override
	public ExtBool execute()
	{
		return this.value;
	}
	
	@Override
	public ExtBool getValue()
	{
		return value;
	}
}
