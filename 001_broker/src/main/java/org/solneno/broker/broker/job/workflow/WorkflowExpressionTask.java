/*
 * A leaf expression that waits for one task to reach one expected state. It stays OTHER until
 * taskChange reports that task's id. It then becomes TRUE on a matching state, or FALSE on a state
 * that rules the match out. Because taskChange acts only while the value is OTHER and execute only
 * returns the value, a decided value never changes.
 */
package org.solneno.broker.broker.job.workflow;

import org.solneno.broker.schemas.jobdesc.types.TaskStatesName;

class WorkflowExpressionTask extends WorkflowExpression {

    protected String taskId;
    protected TaskStatesName state;
    protected WorkflowExpression.ExtBool value;

    static final long serialVersionUID = 12938483761261L;
    
    public WorkflowExpressionTask(String taskId, TaskStatesName state) {
        super();
        this.taskId = taskId;
        this.state = state;
        value = WorkflowExpression.ExtBool.OTHER;
    }
    
    public String toString() {
        return "t:"+taskId+"("+state+")";       
    }
    
    public void taskChange(String taskId, TaskStatesName state) {
        logger.debug("changing task state ["+taskId + ":"+state+"] for task ["+this.taskId + ":"+this.state+"]");
        logger.debug("task value before status change: "+value);
        // Reports for other task ids are ignored, as is any report after the value has been
        // decided.
        if((value == WorkflowExpression.ExtBool.OTHER) &&
                (this.taskId.equals(taskId))) {
            // States are compared by enum ordinal, so the result depends on the declaration order
            // of TaskStatesName. A matching state gives TRUE. FALSE results when the expected
            // state is declared before SUSPENDED and the reported one after POSTPROCESSING, or
            // when both are declared after POSTPROCESSING but differ. Any other mismatch leaves
            // OTHER until a later report.
            if(this.state.ordinal() == state.ordinal())
                value = WorkflowExpression.ExtBool.TRUE;
            else if ((this.state.ordinal()<TaskStatesName.SUSPENDED.ordinal()) &&
                    (state.ordinal()>TaskStatesName.POSTPROCESSING.ordinal())) {    
                value = WorkflowExpression.ExtBool.FALSE;
            } else if ((this.state.ordinal()>TaskStatesName.POSTPROCESSING.ordinal()) &&
                    (state.ordinal()>TaskStatesName.POSTPROCESSING.ordinal())) {                
                value = WorkflowExpression.ExtBool.FALSE;
            }
        }
        logger.debug("task value after status change: "+value);
    }
    
    public WorkflowExpression.ExtBool getValue() {
        return value;
    }

    public WorkflowExpression.ExtBool execute() {
        return value;
    }

    public String getTaskId() {
        return taskId;
    }

    public TaskStatesName getState() {
        return state;
    }
}
