/*
 * Applies coallocation local status changes in one of two ways: queued for a fixed pool of worker
 * threads, or run at once on the caller's thread with the caller's Context. Each change locks the
 * coallocation and moves its local status one step toward the requested status, using the status's
 * own transition table. It passes that step to the coallocation's handler and emits an event. If
 * the target was not reached, it queues the original target again so a later pass takes the
 * following step. Recovery mode forces the requested status where normal mode drops it as stale.
 */
package org.solneno.broker.broker.status;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.coallocation.BrokerCoallocation;
import org.solneno.broker.broker.events.QCGBrokerEvents;
import org.solneno.broker.broker.registry.Context;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.middleware.LocalStatus;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;

public class CoallocationLocalStatus {
	private Logger logger;
	/**
	 * Unbounded queue shared by every worker thread, so two changes for one coallocation can be
	 * taken by different threads at once.
	 */
	private BlockingQueue<CoallocationLocalStatusChange> queue = new LinkedBlockingQueue<CoallocationLocalStatusChange>();
	private final ExecutorService pool;
	private int nthreads;
	
	public CoallocationLocalStatus(Logger logger) {
		this.logger = logger;
		
		// The thread count comes from STATUS_COALLOC_LOCAL_THREADS, and each pool thread runs one
		// endless worker loop.
		nthreads = QCGProperties.getPropertyAsInt(QCGProperty.STATUS_COALLOC_LOCAL_THREADS);
		logger.debug("using ["+nthreads+"] threads to handle coallocation local status changes");
		this.pool = Executors.newFixedThreadPool(nthreads);
	    for (int i = 0; i < nthreads; i++) {
	    	CoallocationLocalStatusChangeThread thread = new CoallocationLocalStatusChangeThread(queue);
	        this.pool.execute(thread);
	      }
		
	}
	
	/**
	 * The time is the caller's timestamp for the change and is passed on to the handler; if put is
	 * interrupted, the change is logged and dropped.
	 */
	public void add(String coallocationId, LocalStatus status, long time, boolean recoveryMode) {
		try {
			queue.put(new CoallocationLocalStatusChange(coallocationId, status, time, recoveryMode));
		} catch (InterruptedException ex) {
			logger.error("Can't register coallocation's ["+coallocationId+"] local status ["+status+"] change: "+ex);
		}
	}
	
	/**
	 * Runs synchronously with the caller's Context and never in recovery mode; releasing that
	 * context is left to the caller.
	 */
	public void execute(Context ctx, String coallocationId, LocalStatus status, long time) {
		new CoallocationLocalStatusChange(coallocationId, status, ctx, time, false).execute();
	}
	
	class CoallocationLocalStatusChange {
		private String coallocationId;
		private LocalStatus newStatus;
		private Context ctx;
		private boolean recoveryMode;
		private long time;
		
		public CoallocationLocalStatusChange(String coallocationId, LocalStatus status, long time, boolean recoveryMode) {
			assert(coallocationId != null);
			this.coallocationId = coallocationId;
			this.newStatus = status;
			this.time = time;
			this.ctx = null;
			this.recoveryMode = recoveryMode;
		}
		
		public CoallocationLocalStatusChange(String coallocationId, LocalStatus status, Context ctx, long time, boolean recoveryMode) {
			assert(coallocationId != null);
			this.coallocationId = coallocationId;
			this.newStatus = status;
			this.time = time;
			this.ctx = ctx;
			this.recoveryMode = recoveryMode;
		}
		
		public String getCoallocationId() {
			return this.coallocationId;
		}
		
		public LocalStatus getNewStatus() {
			return this.newStatus;
		}
		
		public void execute() {
			// Without a caller context, a private one is created here and released in the finally
			// block; a caller's context is never released here.
			Context localContext = this.ctx;
			if (localContext == null) {
				//lock localContext on local status till changes allocation status
				localContext = new Context();
			}
			
			try {
				// Timestamps of the change's own time, the start, after locking, after the
				// handler, and the end.
				long[] times = new long[5];
			
				//waited before executing
				times[0] = this.time;
				//now
				times[1] = System.currentTimeMillis();
				BrokerCoallocation coallocation = localContext.lockCoallocation(this.coallocationId);

				times[2] = System.currentTimeMillis();

				org.solneno.broker.shared.constants.CoallocationLocalStatus oldStatus = coallocation.getTaskCoallocation().getCoallocationLocalStatus();
				
				// Outside recovery, a change equal to the current status is stale and is dropped
				// before any transition lookup.
				if (recoveryMode == false && oldStatus == newStatus.getStatus()) {
					logger.info("Ignoring new local status ["+this.newStatus+"] as expired - current local status ["+oldStatus+"] for coallocation ["+this.coallocationId+"]");
					times[3] = times[4] = System.currentTimeMillis();
					return;
				}

				org.solneno.broker.shared.constants.CoallocationLocalStatus nextStatus;
				// From UNKNOWN the requested status is taken directly; otherwise getNextState
				// gives the next step. For example, if the target lies two steps ahead of the
				// current status, this pass applies only the step between them.
				if (oldStatus == org.solneno.broker.shared.constants.CoallocationLocalStatus.UNKNOWN) {
					nextStatus = newStatus.getStatus();
				}
				else {
					nextStatus = oldStatus.getNextState(newStatus.getStatus()); 
				}

				logger.debug("local status changed "+oldStatus+ " -> "+newStatus.getStatus()+" (via "+nextStatus + ")");
				// if nextStatus == null => we're in final state
				if (nextStatus == null || nextStatus == org.solneno.broker.shared.constants.CoallocationLocalStatus.UNKNOWN) {
					if (recoveryMode == false) {
						logger.info("Ignoring new local status ["+this.newStatus+"] as expired - current local status [" +oldStatus+"]");
						times[3] = times[4] = System.currentTimeMillis();
						return;
					}
					else {
						nextStatus = this.newStatus.getStatus();
					}
				}
				
				// The applied step carries the exit code of the requested change, so an
				// intermediate step reports the target's exit code.
				LocalStatus nextStatusWithCode = new LocalStatus(nextStatus, this.newStatus.getExitCode());
				
				//TODO - handle in coalloc.listener
				org.solneno.broker.shared.constants.CoallocationLocalStatus status = coallocation.getHandler().changeLocalStatus(nextStatusWithCode, this.time, this.recoveryMode);

				times[3] = System.currentTimeMillis();
				
				// If the handler left the status as it was, no event is emitted and the target is
				// not queued again.
				if (recoveryMode == false && status == oldStatus) {
					logger.info("coallocation ["+this.coallocationId+"] didn't changed status ["+status+"]");
					times[4] = System.currentTimeMillis();
					return;
				}

				QCGBrokerEvents.getInstance().coallocationLocalStatusEvent(coallocation.getTaskCoallocation().getIdentifier(), nextStatusWithCode.getStatus(), this.newStatus.getExitCode());
				
				// Queues the original target again so the next step starts from the status just
				// applied; this repeats until the step equals the target or a transition is
				// refused.
				if (nextStatus != this.newStatus.getStatus())
					StatusChangeService.getInstance().coallocationLocalStatusChangedAsync(this.coallocationId, this.newStatus, this.recoveryMode);

				times[4] = System.currentTimeMillis();
			}
			catch (QCGException ex) {
				logger.error("Can't change local status of coallocation ["+this.coallocationId+"]: "+ex);
			}
			finally {
				if (localContext != this.ctx) {
					localContext.release();
				}
			}

		}
	}

	class CoallocationLocalStatusChangeThread implements Runnable {

	    private BlockingQueue<CoallocationLocalStatusChange> tasks = null;

	    public CoallocationLocalStatusChangeThread(BlockingQueue<CoallocationLocalStatusChange> tasks) {
	      this.tasks = tasks;
	    }

	    public void run() {
	      // Loops forever: an interrupt or a failed change is logged, and the thread goes on to
	      // take the next queued change.
	      while (true) {
	        try {
	        	CoallocationLocalStatusChange task = tasks.take();
	        	task.execute();
	        } catch (InterruptedException ex) {
	          logger.error("Can't get element from coallocation local status change queue: "+ex);
	        }
	          catch (Exception ex) {
		          logger.error("Can't execute coallocation local status change: "+ex);
	          }
		        
	      }
	    }
	  }

}
