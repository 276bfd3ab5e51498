/*
 * Base of the three-valued expressions a workflow trigger is built from: taskChange feeds task
 * state changes down the tree, execute evaluates it and getValue returns the value last stored.
 * OTHER stands for not yet decided.
 */
package org.solneno.broker.broker.job.workflow;

import java.io.Serializable;

import org.apache.log4j.Logger;
import org.solneno.broker.schemas.jobdesc.types.TaskStatesName;

abstract class WorkflowExpression implements Serializable
{
	protected static Logger logger = Logger.getLogger(WorkflowExpression.class.getName());
	
    public abstract void taskChange(String taskId, TaskStatesName taskState);
    public abstract ExtBool execute();
    public abstract ExtBool getValue();
    
    public static enum ExtBool
    {
    	TRUE, FALSE, OTHER;
    	
		public String toString()
		{
			switch (this)
			{
			case TRUE:
				return "true";
			case FALSE:
				return "false";
			case OTHER:
				return "other";
			default:
				return "unknown";
			}
		}
    }
}
