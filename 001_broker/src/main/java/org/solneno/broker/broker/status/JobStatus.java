/*
 * Applies job status changes in one of two ways: execute runs a change at once on the caller's
 * thread with the caller's Context, and add queues it for a fixed pool of worker threads that take
 * from one shared queue. Each change locks the job, compares its current status with the requested
 * one, and moves it one permitted step. It then fires an event and a notification. If the step was
 * only an intermediate status, the original target is queued again. When more than one worker
 * thread runs, queued changes are not guaranteed to be applied in the order they were added.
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
import org.solneno.broker.jobreg.JobInfo;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;

/**
 * 
 * {@link JobStatus} class handles job status change notifications. Requests are queued and executed by number of specified threads
 * 
 *
 */
public class JobStatus {
	private Logger logger = null;
	/**
	 * Unbounded queue shared by every worker, so put never waits for space and fails only when the
	 * calling thread is interrupted.
	 */
	private BlockingQueue<JobStatusChange> queue = new LinkedBlockingQueue<JobStatusChange>();
	private final ExecutorService pool;
	private int nthreads;

    public JobStatus(Logger logger) {
		super();
		this.logger = logger;
        // Executors.newFixedThreadPool throws IllegalArgumentException for a count of zero or
        // less, so this property must be at least one.
        this.nthreads = QCGProperties.getPropertyAsInt(QCGProperty.STATUS_JOB_THREADS);
        this.logger.debug("using [" + this.nthreads  + "] threads to handle job status changes");
		this.pool = Executors.newFixedThreadPool(nthreads);
		// Each runnable loops forever, so every pool thread is permanently taken by these workers
		// and any other task submitted to this pool would never start.
		for(int i=0;i<nthreads;i++){
            JobStatusChangeThread thread = new JobStatusChangeThread(this.queue);
            this.pool.execute(thread);
        }
	}
	/**
	 * The timestamp records when the caller reported the change, not when a worker applies it, and
	 * it is passed on to the notification.
	 */
	public void add(String jobId, org.solneno.broker.shared.constants.JobStatus status, long time){
		try {
			this.queue.put(new JobStatusChange(jobId, status, time));
		} catch (InterruptedException ex) {
			this.logger.error("Can't register job's [" + jobId + "] status [" + status + "] change: " + ex);
		}
	}
	
	/**
	 * The caller's Context is used and stays owned by the caller: the finally block below does not
	 * release it.
	 */
	public void execute(String jobId, org.solneno.broker.shared.constants.JobStatus status, Context ctx, long time) {
	    new JobStatusChange(jobId, status, ctx, time).execute();
	}
	
	class JobStatusChange{
		private String jobId;
		private org.solneno.broker.shared.constants.JobStatus newStatus;
		private Context ctx;
		private long time;
		
		public JobStatusChange(String jobId, org.solneno.broker.shared.constants.JobStatus newStatus, long time) {
			assert jobId != null;
			
			this.jobId = jobId;
			this.newStatus = newStatus;
			this.time = time;
			this.ctx = null;
		}
		
		public JobStatusChange(String jobId, org.solneno.broker.shared.constants.JobStatus newStatus, Context ctx, long time) {
			this(jobId, newStatus, time);
			this.ctx = ctx;
		}
		
		public String getJobId(){
			return this.jobId;
		}
		
		public org.solneno.broker.shared.constants.JobStatus getNewStatus(){
			return this.newStatus;
		}
		
		public void execute() {
			org.solneno.broker.shared.constants.JobStatus oldStatus, nextStatus;
			BrokerJob job;
			JobInfo jobInfo;
			Context localContext;
			
			localContext = this.ctx;
			// Queued changes carry no context, so a fresh one is created for each change and
			// released in the finally block.
			if (localContext == null)
				localContext = new Context();
			

			try {
				long times[] = new long[5];
				
				times[0] = this.time;
				times[1] = System.currentTimeMillis();
				
				job = localContext.lockJob(this.jobId);
                times[2] = System.currentTimeMillis();
				
				jobInfo = job.getJobInfo();
				oldStatus = jobInfo.getJobStatus();
				
				// A repeated status is dropped before any transition, event or notification takes
				// place.
				if (oldStatus == this.newStatus) {
					logger.info("Ignoring new job status [" + this.newStatus + "] as expired - current job status [" +
								oldStatus + "] for job [" + this.jobId + "]");
					times[3] = System.currentTimeMillis();
                    times[4] = times[3];
					return;
				}
				
				// From UNKNOWN the requested status is applied directly. Otherwise getNextState
				// chooses the step toward it, which may be an intermediate status, or null when
				// there is no way to reach it.
				if(oldStatus == org.solneno.broker.shared.constants.JobStatus.UNKNOWN)
					nextStatus = this.newStatus;
				else
					nextStatus = oldStatus.getNextState(this.newStatus);
				
                JobStatus.this.logger.info("Job status changed " + oldStatus + " -> " + this.newStatus + " (via " + nextStatus + ")");
				
				if (nextStatus == null || nextStatus == org.solneno.broker.shared.constants.JobStatus.UNKNOWN) {
                    JobStatus.this.logger.info("Ignoring new job status [" + this.newStatus + "] as expired - current job status [" +
											   oldStatus + "]");
					times[3] = System.currentTimeMillis();
                    times[4] = times[3];
					return;
				}
				job.changeStatus(nextStatus);
                times[3] = System.currentTimeMillis();
				
                QCGBrokerEvents.getInstance().jobStatusEvent(this.jobId, nextStatus);
				
				EventsNotificationService.getInstance().notifyJobStatusChange(jobInfo, this.time);
				
				// Chained transitions: going from A to C through B takes two passes. This pass
				// sets B, and the queued pass starts from B and sets C.
				if (this.newStatus != nextStatus)
					StatusChangeService.getInstance().jobStatusChangedAsync(this.jobId, this.newStatus);
                
                times[4] = System.currentTimeMillis();

			} catch (Exception ex) {
			    JobStatus.this.logger.error("Can't change status of job [" + this.jobId + "]: " + ex, ex);
			} finally {
				// Releases only a context created above. When a caller's ctx was passed in, the
				// two references are equal and nothing is released.
				if (localContext != this.ctx)
					localContext.release();
			}
		}
	}
	

	class JobStatusChangeThread implements Runnable {
		private BlockingQueue<JobStatusChange> jobs = null;
		
		public JobStatusChangeThread(BlockingQueue<JobStatusChange> jobs){
			this.jobs = jobs;
		}
		
		public void run() {
			// Every exception is logged and the loop carries on, so even an interrupt does not end
			// the thread.
			while(true){
				JobStatusChange task;
				try {
					task = (JobStatusChange)this.jobs.take();
					task.execute();
				} catch (InterruptedException ex) {
                    JobStatus.this.logger.error("Can't get element from job status change queue: " + ex);
				} catch (Exception ex){
                    JobStatus.this.logger.error("Can't execute job status change: " + ex);
				}
			}

		}
	}

}
