/*
 * Combines child expressions with OR over a three-valued result (TRUE, FALSE, OTHER) and caches
 * the result once it is decided. Task state changes are passed down to every child so each child
 * can settle on a value. execute evaluates the children again only while the cached value is still
 * OTHER, so a decided TRUE or FALSE never changes.
 */
package org.solneno.broker.broker.job.workflow;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.solneno.broker.schemas.jobdesc.types.TaskStatesName;

class WorkflowExpressionOrOperator extends WorkflowExpression {

    private List<WorkflowExpression> args;
    private WorkflowExpression.ExtBool value;

    static final long serialVersionUID = 12938483761263L;
    
    public WorkflowExpressionOrOperator(Collection<WorkflowExpression> args) {
        super();
        // The arguments are copied into the operator's own list, so changes to the caller's
        // collection made after construction do not alter this expression.
        this.args = new LinkedList<WorkflowExpression>();
        value = WorkflowExpression.ExtBool.OTHER;
        assert args != null;
        this.args.clear();
        this.args.addAll(args);
    }
    
    public String toString() {
        return "o:|("+args+")";     
    }
    
    public void taskChange(String taskId, TaskStatesName state) {
        for(WorkflowExpression arg:args) 
            arg.taskChange(taskId,state);
    }
    
    public WorkflowExpression.ExtBool getValue() {
        return value;
    }

    public WorkflowExpression.ExtBool execute() {
        
        // A cached TRUE or FALSE is returned without calling the children. Only OTHER causes a new
        // pass over them.
        if(value == WorkflowExpression.ExtBool.OTHER) {
            WorkflowExpression.ExtBool result = WorkflowExpression.ExtBool.FALSE;
            for(WorkflowExpression arg:args) {
                WorkflowExpression.ExtBool argResult = arg.execute();
                // An undecided child holds the result at OTHER unless a later child is TRUE. For
                // example, [OTHER, FALSE] gives OTHER, [OTHER, TRUE] gives TRUE, [FALSE, FALSE]
                // gives FALSE, and an empty list gives FALSE.
                if(argResult == WorkflowExpression.ExtBool.OTHER)
                    result = WorkflowExpression.ExtBool.OTHER;
                if(argResult == WorkflowExpression.ExtBool.TRUE) {
                    result = WorkflowExpression.ExtBool.TRUE;
                    // The first TRUE stops the loop, so execute is not called on the children
                    // after it.
                    break;
                }
            }
            value = result;
        }
               
        return value;
    }

    public Collection<WorkflowExpression> getArgs() {
        return args;
    }

   
}
