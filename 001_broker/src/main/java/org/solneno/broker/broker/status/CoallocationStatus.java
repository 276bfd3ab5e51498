/*
 * Applies coallocation status changes in one of two ways: queued for a fixed pool of worker
 * threads, or run at once on the caller's thread with the caller's Context. Each change locks the
 * coallocation and steps its status toward the requested status through the status's transition
 * table. It then emits an event, lets the coallocation apply the step and notifies subscribers. If
 * the target was not reached, the original target is queued again. When the coallocation reports
 * that its task must react, the task is locked in the same context and told of the new status.
 */
package org.solneno.broker.broker.status;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.coallocation.BrokerCoallocation;
import org.solneno.broker.broker.events.QCGBrokerEvents;
import org.solneno.broker.broker.notifications.EventsNotificationService;
import org.solneno.broker.broker.registry.Context;
import org.solneno.broker.broker.task.BrokerTask;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;

public class CoallocationStatus {
	private Logger logger;
	/**
	 * Unbounded queue shared by every worker thread, so two changes for one coallocation can be
	 * taken by different threads at once.
	 */
	private BlockingQueue<CoallocationStatusChange> queue = new LinkedBlockingQueue<CoallocationStatusChange>();
	private final ExecutorService pool;
	private int nthreads;
	
	public CoallocationStatus(Logger logger) {
		this.logger = logger;
		
		// The thread count comes from STATUS_COALLOC_THREADS, and every pool thread is taken by an
		// endless worker loop.
		nthreads = QCGProperties.getPropertyAsInt(QCGProperty.STATUS_COALLOC_THREADS);
		logger.debug("using ["+nthreads+"] threads to handle coallocation status changes");
		this.pool = Executors.newFixedThreadPool(nthreads);
	    for (int i = 0; i < nthreads; i++) {
	    	CoallocationStatusChangeThread thread = new CoallocationStatusChangeThread(queue);
	        this.pool.execute(thread);
	      }
		
	}
	
	/**
	 * The change keeps the caller's timestamp, which is passed on to the coallocation and to
	 * notifications; an interrupted put is logged and the change is lost.
	 */
	public void add(String coallocationId, org.solneno.broker.shared.constants.CoallocationStatus status, long time, boolean recoveryMode) {
		try {
			CoallocationStatusChange statusChange = new CoallocationStatusChange(coallocationId, status, time, recoveryMode);
			queue.put(statusChange);
		} catch (InterruptedException ex) {
			logger.error("Can't register coallocation's ["+coallocationId+"] status ["+status+"] change: "+ex);
		}
	}
	
	/**
	 * Runs synchronously with the caller's Context and never in recovery mode; the caller stays
	 * responsible for releasing that context.
	 */
	public void execute(String coallocationId, org.solneno.broker.shared.constants.CoallocationStatus status, Context ctx, long time) {
		new CoallocationStatusChange(coallocationId, status, ctx, time, false).execute();
	}

	class CoallocationStatusChange {
		private String coallocationId;
		private org.solneno.broker.shared.constants.CoallocationStatus newStatus;
		private long time;
		private Context ctx;
		private boolean recoveryMode;
		
		public CoallocationStatusChange(String coallocationId, org.solneno.broker.shared.constants.CoallocationStatus newStatus, long time, boolean recoveryMode) {
			assert(coallocationId != null);
			this.coallocationId = coallocationId;
			this.newStatus = newStatus;
			this.time = time;
			this.ctx = null;
			this.recoveryMode = recoveryMode;
		}
		
		public CoallocationStatusChange(String coallocationId, org.solneno.broker.shared.constants.CoallocationStatus newStatus, Context ctx, long time, boolean recoveryMode) {
			// Delegates to the queued form, which sets ctx to null, and only then stores the
			// caller's context.
			this(coallocationId, newStatus, time, recoveryMode);
			this.ctx = ctx;
		}
		
		public String getCoallocationId() {
			return this.coallocationId;
		}

		public org.solneno.broker.shared.constants.CoallocationStatus getNewStatus() {
			return this.newStatus;
		}
		
		public void execute() {
			Context localContext = this.ctx;
			// Without a caller context, a private one is created here and released in the finally
			// block.
			if (localContext == null) {
				//lock localContext on coallocation till changes allocation status
				localContext = new Context();
				logger.debug("creating local context");
			}
			
			try {
				// Timestamps of the change's own time, the start, after the coallocation lock,
				// after the coallocation update, after notification, after the task lock, and the
				// end.
				long[] times = new long[7];
				
				//waited before executing
				times[0] = this.time;
				//now
				times[1] = System.currentTimeMillis();
				BrokerCoallocation coallocation = localContext.lockCoallocation(this.coallocationId);
				
				times[2] = System.currentTimeMillis();
				org.solneno.broker.shared.constants.CoallocationStatus oldStatus = coallocation.getTaskCoallocation().getCoallocationStatus();
				
				// Outside recovery, a change equal to the current status is stale and is dropped
				// before any transition lookup.
				if (recoveryMode == false && oldStatus == newStatus) {
					logger.info("Ignoring new coallocation status ["+this.newStatus+"] as expired - current coallocation status ["+oldStatus+"] for coallocation ["+this.coallocationId+"]");
					times[3] = times[4] = times[5] = times[6] = System.currentTimeMillis();
					return;
				}

				org.solneno.broker.shared.constants.CoallocationStatus nextStatus;
				// From UNKNOWN the requested status is taken directly; otherwise getNextState
				// yields only the next step toward it. For example, a target two steps away is
				// reached over two passes.
				if (oldStatus == org.solneno.broker.shared.constants.CoallocationStatus.UNKNOWN) {
					nextStatus = this.newStatus;
				}
				else {
					nextStatus = oldStatus.getNextState(this.newStatus); 
				}
				logger.debug("coallocation ["+this.coallocationId+"] status change "+oldStatus+ " -> "+newStatus+" (via "+nextStatus + ")");
				// if nextStatus == null => we're in final state
				if (nextStatus == null || nextStatus == org.solneno.broker.shared.constants.CoallocationStatus.UNKNOWN) {
					if (recoveryMode == false) {
						logger.info("Ignoring new coallocation status ["+this.newStatus+"] as expired - current coallocation status [" +oldStatus+"]");
						times[3] = times[4] = times[5] = times[6] = System.currentTimeMillis();
						return;
					}
					else {
						nextStatus = this.newStatus;
					}
				}
				
				//TODO - handle in coalloc.listener
				QCGBrokerEvents.getInstance().coallocationStatusEvent(coallocation.getTaskCoallocation().getIdentifier(), nextStatus);

				// The event for the step is emitted before the coallocation applies it, so it is
				// sent even if this call throws. The returned flag says whether the owning task
				// must process the step.
				boolean processing = coallocation.coallocationStatusChanged(nextStatus, this.time, this.recoveryMode);
				logger.debug("coallocationstatuschanged@manager finished");
				times[3] = System.currentTimeMillis();
				// Subscribers are notified with the coallocation state after the step, stamped
				// with the change's own time rather than the current time.
				EventsNotificationService.getInstance().notifyCoallocationStatusChange(coallocation.getTaskCoallocation(), this.time);
				
				times[4] = System.currentTimeMillis();
				// Queues the original target again so a later pass takes the next step from the
				// status just applied.
				if (newStatus != nextStatus) {
					logger.debug("adding coalloation ["+this.coallocationId+"] status ["+this.newStatus+"] for further processing");
					StatusChangeService.getInstance().coallocationStatusChangedAsync(this.coallocationId, this.newStatus, this.recoveryMode);
				}
				
				if (processing) {
					logger.debug("processing tasks's coallocationstatuschanged");
	                // The task is locked through the same context as the coallocation, so
	                // releasing that context covers both.
	                BrokerTask task = localContext.lockTask(coallocation.getJobId(), coallocation.getTaskId());
	                times[5] = System.currentTimeMillis();
	                logger.debug("calling tasks's coallocationstatuschanged");
	                task.coallocationStatusChanged(coallocation, nextStatus);
	                logger.debug("coallocationstatuschanged@task finished");
				}
				
				times[6] = System.currentTimeMillis();
				logger.debug("finished processing coallocation status");
			}
			catch (Exception ex) {
				logger.error("Can't change status of coallocation ["+this.coallocationId+"]: "+ex, ex);
			}
			finally {
				// Errors while releasing are swallowed, so the finally block cannot replace an
				// exception already handled above.
				if (localContext != null && localContext != this.ctx) {
					logger.debug("releasing local context");
					try {
						localContext.release();
					}
					catch(Exception ex) { }
				}
			}
		}
	}

	class CoallocationStatusChangeThread implements Runnable {

	    private BlockingQueue<CoallocationStatusChange> tasks = null;

	    public CoallocationStatusChangeThread(BlockingQueue<CoallocationStatusChange> tasks) {
	      this.tasks = tasks;
	    }

	    public void run() {

	      // Loops forever: an interrupt or a failed change is logged, and the thread goes on to
	      // take the next queued change.
	      while (true) {
	        try {
	        	CoallocationStatusChange task = tasks.take();
	        	task.execute();
	        } catch (InterruptedException ex) {
	          logger.error("Can't get element from coallocation status change queue: "+ex, ex);
	        }
	          catch (Exception ex) {
		          logger.error("Can't execute coallocation status change: "+ex, ex);
	          }
		        
	      }
	    }
	  }

}
