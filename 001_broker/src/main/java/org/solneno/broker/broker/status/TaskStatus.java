/*
 * Applies task status changes either at once on the caller's thread through execute, or queued
 * through add for a fixed pool of worker threads that share one unbounded queue. Each change locks
 * the task, appends an optional status description, and compares the task's current status with
 * the requested one. It then moves the task one permitted step and fires an event and a
 * notification. After that it locks the job so the job can react to the task's new status. When
 * only an intermediate step was taken, the original target is queued again without the
 * description.
 */
package org.solneno.broker.broker.status;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.events.QCGBrokerEvents;
import org.solneno.broker.broker.job.BrokerJob;
import org.solneno.broker.broker.notifications.EventsNotificationService;
import org.solneno.broker.broker.registry.Context;
import org.solneno.broker.broker.task.BrokerTask;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;

/**
 * 
 * {@link TaskStatus} class handles task status change notifications. Requests are queued and executed by number of specified threads
 * 
 *
 */
public class TaskStatus {
	private Logger logger = null;
	private BlockingQueue<TaskStatusChange> queue = new LinkedBlockingQueue<TaskStatusChange>();
	private final ExecutorService pool;
	private int nthreads;

    public TaskStatus(Logger logger) {
		this.logger = logger;
        // Must be at least one, since newFixedThreadPool rejects a count of zero or less.
        this.nthreads = QCGProperties.getPropertyAsInt(QCGProperty.STATUS_TASK_THREADS);
        this.logger.debug("using [" + this.nthreads  + "] threads to handle task status changes");
		this.pool = Executors.newFixedThreadPool(nthreads);
		for(int i=0;i<nthreads;i++){
            TaskStatusChangeThread thread = new TaskStatusChangeThread(this.queue);
            this.pool.execute(thread);
        } 
		
	}
	
	/**
	 * The description travels only with queued changes; the synchronous path always passes null.
	 */
	public void add(String jobId, String taskId, org.solneno.broker.shared.constants.TaskStatus status, long time, String description){
		try {
			this.queue.put(new TaskStatusChange(jobId, taskId, status, time, description));
		} catch (InterruptedException ex) {
			this.logger.error("Can't register task's [" + jobId + ":" + taskId + "] status [" + status + "] change: " + ex);
		}
	}

	/**
	 * The caller's Context is used and left unreleased, so any locks taken through it stay with
	 * the caller.
	 */
	public void execute(String jobId, String taskId, org.solneno.broker.shared.constants.TaskStatus status, Context ctx, long time) {
	    new TaskStatusChange(jobId, taskId, status, ctx, time).execute();
	}
	
	class TaskStatusChange{
		private String jobId, taskId;
		private org.solneno.broker.shared.constants.TaskStatus newStatus;
		private String description;
		private Context ctx;
		private long time;
		
		public TaskStatusChange(String jobId, String taskId, org.solneno.broker.shared.constants.TaskStatus newStatus, long time, String description) {
			assert jobId != null;
			assert taskId != null;
			
			this.jobId			= jobId;
			this.taskId			= taskId;
			this.newStatus		= newStatus;
			this.time			= time;
			this.description	= description;
			this.ctx			= null;
		}
		
		public TaskStatusChange(String jobId, String taskId, org.solneno.broker.shared.constants.TaskStatus newStatus, Context ctx, long time) {
		    this(jobId, taskId, newStatus, time, null);
		    this.ctx = ctx;
		}
		
		public void execute() {
			org.solneno.broker.shared.constants.TaskStatus oldStatus, nextStatus;
			BrokerJob job;
			BrokerTask brokerTask;
			Context localContext;
			
			localContext = this.ctx;
			if (localContext == null)
				localContext = new Context();
			
			try {
				long times[] = new long[7];
				
				times[0] = this.time;
				times[1] = System.currentTimeMillis();
				
				brokerTask = localContext.lockTask(this.jobId, this.taskId);
				// Appended before the status comparison, so the description is kept even when the
				// status change is then ignored.
				if (this.description != null)
					brokerTask.getTaskInfoCache().appendStatusDescription(this.description);
				
				times[2] = System.currentTimeMillis();
				
				oldStatus = brokerTask.getTaskInfo().getTaskStatus();
				
				// A repeated UNSUBMITTED is let through to the transition logic, while any other
				// repeated status is dropped.
				if (oldStatus == this.newStatus && this.newStatus != org.solneno.broker.shared.constants.TaskStatus.UNSUBMITTED) {
					TaskStatus.this.logger.info("Ignoring new task status [" + this.newStatus + "] as expired - current task status [" +
						        				oldStatus + "] for task [" + this.taskId + "]");
					times[3] = times[4] = times[5] = times[6] = System.currentTimeMillis();
					return;
				}
				
				// From UNKNOWN the requested status is applied directly. Otherwise getNextState
				// returns the next step toward it, or null if none exists.
				if (oldStatus == org.solneno.broker.shared.constants.TaskStatus.UNKNOWN)
					nextStatus = this.newStatus;					
				else
					nextStatus = oldStatus.getNextState(this.newStatus);
				
                TaskStatus.this.logger.info("(" + this.taskId + ") Task status changed " + oldStatus + " -> " + this.newStatus + " (via " + nextStatus + ")");
				
				if (nextStatus == null || nextStatus == org.solneno.broker.shared.constants.TaskStatus.UNKNOWN) {
                    TaskStatus.this.logger.info("Ignoring new task status [" + this.newStatus + "] as expired - current task status [" +oldStatus + "]");
					times[3] = times[4] = times[5] = times[6] = System.currentTimeMillis();
					return;
				}
				
				// Unlike jobs, the task receives the reported time along with the new status.
				brokerTask.changeStatus(nextStatus, this.time);
				times[3] = System.currentTimeMillis();
				
                QCGBrokerEvents.getInstance().taskStatusEvent(this.jobId, this.taskId, nextStatus);
				
				EventsNotificationService.getInstance().notifyTaskStatusChange(brokerTask.getTaskInfo(), this.time);
				
				times[4] = System.currentTimeMillis();
				
				// Lock order is task first, then job. The job is unlocked explicitly below, while
				// the task lock stays with the context.
				job = localContext.lockJob(this.jobId);
				
				times[5] = System.currentTimeMillis();
				
				job.taskStatusChanged(brokerTask, nextStatus);
				
				localContext.unlockJob(job);
				
				// Re-queues the final target, so going from A to C through B takes two passes. No
				// description is passed, so it is appended only once.
				if (this.newStatus != nextStatus)
					StatusChangeService.getInstance().taskStatusChangedAsync(this.jobId, this.taskId, this.newStatus);
				
				times[6] = System.currentTimeMillis();
				
			} catch (Exception ex) {
			    TaskStatus.this.logger.error("Can't change task's [" + this.jobId + ": " + this.taskId + "] status: " + ex, ex);
			} finally {
				// Releases only a context created in this method, never the caller's.
				if (localContext != null && localContext != this.ctx)
					localContext.release();
			}
		}
	}

	class TaskStatusChangeThread implements Runnable {
		private BlockingQueue<TaskStatusChange> tasks = null;
		
		public TaskStatusChangeThread(BlockingQueue<TaskStatusChange> tasks){
			this.tasks = tasks;
		}
		
		public void run() {
			// Any exception, including an interrupt, is logged with its stack trace and the worker
			// keeps looping.
			while(true){
				TaskStatusChange task;
				try {
					task = (TaskStatusChange)this.tasks.take();
					task.execute();
				} catch (InterruptedException ex) {
					TaskStatus.this.logger.error("Can't get element from queue: " + ex);
				} catch (Exception ex){
					TaskStatus.this.logger.error("Can't execute task status change: " + ex);
					ex.printStackTrace();
				}
			}
		}
	}
}
