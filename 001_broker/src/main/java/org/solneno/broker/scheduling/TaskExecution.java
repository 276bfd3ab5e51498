/*
 * Runs one scheduling-plan task: it records the marshalled plan as a task event, locks the
 * matching broker task through a fresh Context and asks it to submit its coallocations. Any
 * exception inside the try becomes an event and an asynchronous FAILED status instead of being
 * thrown, and the Context is released in every case.
 */
package org.solneno.broker.scheduling;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.events.QCGBrokerEvents;
import org.solneno.broker.broker.registry.Context;
import org.solneno.broker.broker.status.StatusChangeService;
import org.solneno.broker.broker.task.BrokerTask;
import org.solneno.broker.eventsreg.QCGBrokerEventType;
import org.solneno.broker.schemas.schedulingplan.Task;
import org.solneno.broker.shared.constants.TaskStatus;

class TaskExecution implements Execution {
	private static Logger logger = Logger.getLogger(TaskExecution.class.getName());
	
	private Task task;
	
	public TaskExecution(Task task) {
		this.task = task;
	}
	
	public void execute() throws Exception {
		Context ctx = new Context();
				
		try {
			String schedulingPlan = null;
			
			// Marshalling only feeds the event text; if it fails the plan stays null and the
			// message is sent without it.
			try {
				StringWriter writer = new StringWriter();
				task.marshal(writer);
				schedulingPlan = writer.getBuffer().toString();
			} catch (Exception ex) {
				logger.warn("Failed to marshall scheduling plan: "+ex, ex);
			}
			
			QCGBrokerEvents.getInstance().taskMessage(task.getJobId(), task.getTaskId(), QCGBrokerEventType.INFO, "executing scheduling plan"+(schedulingPlan!=null ? ": "+schedulingPlan : ""));
			logger.debug("Executing task ("+task.getJobId()+":"+task.getTaskId()+") ...");

			BrokerTask brokerTask = ctx.lockTask(task.getJobId(), task.getTaskId());
			brokerTask.submitCoallocations(this.task, ctx);
			
			logger.debug("Execution of task ("+task.getJobId()+":"+task.getTaskId()+") finished");
		} catch (Exception ex) {
			QCGBrokerEvents.getInstance().taskMessage(task.getJobId(), task.getTaskId(), QCGBrokerEventType.INFO, "failed to submit coallocation: "+ex.getMessage());
			StatusChangeService.getInstance().taskStatusChangedAsync(task.getJobId(), task.getTaskId(), TaskStatus.FAILED);
		} finally {
			 ctx.release();
		}
	}
	
	/**
	 * Shared instance of TaskExecutionFinish, whose execute does nothing.
	 */
	public static final TaskExecution FINISH = new TaskExecutionFinish();
}
