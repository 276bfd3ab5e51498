/*
 * Handles a task that must have exactly one allocation. It rejects scheduling plans with any other
 * allocation count. On each allocation status change it lets the base class act first, then
 * publishes a derived task status asynchronously. Suspend and resume are refused.
 */
package org.solneno.broker.broker.task.single;

import org.solneno.broker.broker.coallocation.BrokerCoallocation;
import org.solneno.broker.broker.registry.Context;
import org.solneno.broker.broker.status.StatusChangeService;
import org.solneno.broker.broker.task.BaseTask;
import org.solneno.broker.broker.task.StatesConverter;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.TaskInfo;
import org.solneno.broker.schemas.schedulingplan.Task;
import org.solneno.broker.shared.constants.CoallocationStatus;
import org.solneno.broker.shared.constants.TaskStatus;
import org.solneno.broker.shared.errors.QCGErrors;

public class SingleTask extends BaseTask {

    @Override
    public void submitCoallocations(Task taskReq, Context registry) throws QCGException {
        // A null request, or an allocation count such as 0 or 2, raises a SCHEDULE_PLAN error
        // before the base submission runs.
        if ((taskReq != null) && (taskReq.getAllocationCount() == 1))
            super.submitCoallocations(taskReq, registry);
        else
            throw new QCGException( QCGErrors.BROKER.SCHEDULE_PLAN, "Wrong number of allocations for single task" );
    }

    public SingleTask( TaskInfo taskInfo ) {
        super(taskInfo);
    }
	
	@Override
	public void coallocationStatusChanged( BrokerCoallocation coallocation, CoallocationStatus coallocationStatus ) throws QCGException {
		super.coallocationStatusChanged(coallocation, coallocationStatus);
        // Base handling runs first; only a mapped status other than UNKNOWN is published.
        TaskStatus status = StatesConverter.getTaskStatus( coallocationStatus );
        if ( status != TaskStatus.UNKNOWN ) {
            // Once the task is marked canceled, any final coallocation status is reported as
            // CANCELED in place of the mapped one.
            if ( getTaskInfo().isCanceled() && coallocationStatus.isFinal() )
                status = TaskStatus.CANCELED;

            StatusChangeService scService = StatusChangeService.getInstance();
            // Publishing goes through the shared singleton service and does not wait for
            // listeners.
            scService.taskStatusChangedAsync( getJobId(), getTaskId(), status );
        }
	}


    /**
     * Always throws NOT_SUPPORTED; there is no suspended state for a single task.
     */
    public void suspend() throws QCGException {
        throw new QCGException( QCGErrors.BROKER.NOT_SUPPORTED, "Suspending single taks is not supported" );
    }

    public void resume() throws QCGException {
        throw new QCGException( QCGErrors.BROKER.NOT_SUPPORTED, "Resuming single task is not supported" );
    }

}
