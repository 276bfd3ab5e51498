package org.solneno.broker.transfer.service.engine;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.solneno.broker.transfer.service.ActionStatus;
import org.solneno.broker.transfer.service.ServiceConfig;
import org.solneno.broker.transfer.service.engine.action.Action;
import org.solneno.broker.transfer.service.engine.supervisor.ISupervisor;
import org.solneno.broker.transfer.service.engine.supervisor.Supervisor;

/*****************************************************************************************
 * Processing queue.
 * Represents a core of the transfer mechanism.
 * Queue for submitted actions is processed by this queue. 
 * Processing queue is implemented as a separate thread. 
 * 
 * Processing queue offers following functionality:
 * - the proper actions status processing (get it status, perform status transition for
 *   given action, put actions to execution queue, finish actions etc)
 * - the proper connection management by passing requests to connection supervisor by 
 *   actions and processing actions outcomes
 * 
 * Processing queue works as follows:
 * - it waits for an event (new actions, end of operation etc)
 * - when it gets the event then it processes the queue of submitted actions doing
 *   the actions state processing and tries to reserve connections for ready actions
 * - the actions having reserved a connection are submitted to execution queue
 * 	
 *******************************************************************************/
public class ProcessingQueue extends Thread {
	
	private static Logger					logger = Logger.getLogger( ProcessingQueue.class.getName() );
	
	/**
	 * Created when the class loads. The constructor starts the processing thread, the execution
	 * workers and both timers.
	 */
	private static ProcessingQueue		instance = new ProcessingQueue();
	
	/** submitted actions queue  */
	private LinkedList<Action>					actions = new LinkedList<Action>();
	/** service events (input queue for processing thread) */
	private BlockingQueue<ProcessingQueueEvent>	events = new LinkedBlockingQueue<ProcessingQueueEvent>();
	/** service configuration instance */
	private ServiceConfig					config = ServiceConfig.getInstance();
	/** connection supervisor */
	private ISupervisor						supervisor =  null;
	/** execution queue associated with processing queue */
	private ExecutionQueue					executionQueue = null;
	/**
	 * timed event producer for delayed pending actions
	 */
	private TimerEventTask					timerTask = new TimerEventTask();
	/**
	 * periodic event producer
	 */
	private CyclicTimerEventTask			cyclicTimerTask = new CyclicTimerEventTask(1000 * 60 * 5);

	/***************************************************************
	 * Creates a new instance of ProcessingQueue class.
	 **************************************************************/
	private ProcessingQueue()
	{
		this.supervisor = new Supervisor();
		// Field initializers have already run at this point, so config is set. The worker count
		// equals the configured maximum number of clients.
		this.executionQueue = new ExecutionQueue(config.getMaxClients(), this);
		this.start();
	}
	
	/***************************************************************
	 * Returns instance of the ProcessingQueue class.
	 * 
	 * @return The instance of the ProcessingQueue class.
	 **************************************************************/
	public static ProcessingQueue getInstance()
	{
		return instance;
	}
	
	/*****************************************************************
	 * Mark new actions as pending, add them to the queue and signal
	 * the processing thread.
	 *****************************************************************/
	public void submitActions(Collection<Action> actions) {
		for (Action a: actions) {
			a.lock();
			
			try {
				// Status is set under each action's own lock before the action becomes visible in
				// the shared list.
				a.setStatus(ActionStatus.PENDING);
			} finally {
				a.unlock();
			}
		}
		
		synchronized (this.actions) {
			logger.debug("adding #" + actions.size() + " actions to processing queue");
			this.actions.addAll(actions);
		}
		
		this.events.add(ProcessingQueueEvent.NEW_ACTIONS);
	}
	
	/*****************************************************************
	 * Force reprocessing queue.
	 *****************************************************************/
	public void reprocess() {
		this.events.add(ProcessingQueueEvent.REPROCESS);

	}

	/*****************************************************************
	 * Execution queue signalling action finished. This might be:
	 * - action successfully finished its execution
	 * - action failed and it will try once more
	 * - action completely failed and will not be processed by execution queue
	 *****************************************************************/
	public void actionFinished(Action action, ExecutionStatus result) {
		action.lock();
		
		try {
			// first thing, free allocated resources 
			action.releaseConnection(this.supervisor);
			
			// attempts is incremented in processExecuting before each run. With a maximum of 3,
			// the first two FAIL results are requeued and the third becomes FAILED.
			if (result == ExecutionStatus.BROKEN ||
				result == ExecutionStatus.CANCELED ||
				result == ExecutionStatus.SUCCESS || 
				(result == ExecutionStatus.FAIL && action.getAttempts() >= config.getMaxAttempts())) {
				logger.debug("action [" + action + "] finished");
				action.setStatus(result.toActionStatus());
			} else {
				// once more processing
				logger.debug("action [" + action + "] once more processing");
				action.setStatus(ActionStatus.PENDING);
				// The delay is later read back by getDelay and passed to setEventTime, which
				// treats it as an absolute time in milliseconds.
				action.delay(config.getAttemptsDelay());
				// enqueue once more
				synchronized (this.actions) {
					this.actions.add(action);
				}
			}
			
			this.events.add(ProcessingQueueEvent.REPROCESS);
				
		} catch (Exception e) {
			logger.error("Failed to signal action finished: " + e, e);
		} finally {
			action.unlock();
		}
	}
	
	/************************************************************************************
	 * Processing queue run method.
	 * Executor event loop. 
	 ************************************************************************************/
	@Override
	public void run()
	{
		while(true) {
			try {
				ProcessingQueueEvent event = this.events.take();
				
				switch (event) {
					case QUIT: 
						// This is the only way out of the loop. Any other exception is logged and
						// the loop waits for the next event.
						return;
						
					case NEW_ACTIONS:
					case REPROCESS:
					case TIMER:
						processSubmittedActions();
						break;
				}
			} catch(Exception e){
				logger.warn("Exception in submitted actions queue: "+e, e);
			}
		}
	}
	
	public Collection<Action> getQueuedActions() {
		// Returns a snapshot, so callers can iterate without holding the list's lock.
		Collection<Action> copy = new LinkedList<Action>();
		
		synchronized (this.actions) {
			copy.addAll(this.actions);
		}
		
		return copy;
	}
	
	/*******************************************************************************
	 * Get execution queue associated with processing queue.
	 * 
	 * @return associated execution queue 
	 *******************************************************************************/
	public ExecutionQueue getExecutionQueue() {
		return this.executionQueue;
	}
	
	/*******************************************************************************
	 * Get connections supervisor used by processing queue
	 * 
	 * @return connections supervisor
	 *******************************************************************************/
	public ISupervisor getSupervisor() {
		return this.supervisor;
	}
	
	/*******************************************************************************
	 * Remove actions from processing queue's queue and from execution queue's queue.
	 * 
	 * @param actions actions to be removed 
	 *******************************************************************************/
	public void remove(Collection<Action> actions) {
		synchronized (this.actions) {
			this.actions.removeAll(actions);
		}
		
		this.executionQueue.remove(actions);
	}
	
	/*******************************************************************************
	 * Process actions queue.
	 *******************************************************************************/
	private void processSubmittedActions()
	{
		// next pending action schedule time 
		long minDelay = Long.MAX_VALUE;
		List<Action> executed = new LinkedList<Action>();
		// iterating over actions
		synchronized (this.actions) {
			Iterator<Action> it = this.actions.iterator();
			while (it.hasNext())
			{
				Action action = it.next();
				action.lock();
				try {
					if (action.getStatus() == ActionStatus.PENDING) {
						// pending action, first phase: progressing
						ActionStatus nextStatus = action.isReady();
						
						// An action that can never run is still routed through the execution
						// queue. That way it reaches actionFinished and releases resources like an
						// executed action.
						if (nextStatus.isFinal()) {
							// not valid action
							// transfer to execution thread
							executionQueue.executeActionStatusChange(action, nextStatus);
							it.remove();
							continue;
						}
						else {
							if (nextStatus != action.getStatus())
								action.setStatus(nextStatus);
							
							if (nextStatus == ActionStatus.PENDING) {
								Long d = action.getDelay();
								// Tracks the earliest wake-up time among actions that are still
								// pending.
								if (d != null && d < minDelay)
									minDelay = d;
							}
						}
					}
					
					// This check is not an else branch, so an action made READY above tries to
					// reserve a connection in the same pass. If reservation fails, it stays listed
					// until a later event.
					if (action.getStatus() == ActionStatus.READY) {
						// this action is not yet processing but it might be able to start processing
						if (processExecuting(action) ) {
							// started to process
							it.remove();
						}
					} 
				} finally {
					action.unlock();
				}
			}
		}
		
		// A TIMER event is scheduled only when some pending action reported a delay.
		if (minDelay < Long.MAX_VALUE)
			this.timerTask.setEventTime(minDelay);
	}
	
	/**
	 * Reserves a connection for the action and, on success, passes
	 * the action to the execution queue.
	 *  
	 * @param action action to be checked
	 * @return true if it is possible to execute the action
	 */
	private boolean processExecuting(Action action) {
		// action reserves its connection through the supervisor
		boolean successfullyReserved = action.reserveConnection(this.supervisor);
		
		if (successfullyReserved) {
			action.incAttempt();
			
			// change action status
			action.setStatus(ActionStatus.ACTIVE);
			
			// execute action
			executionQueue.executeAction(action);
			
			return true;
		}
		
		return false;
	}
	
	/*****************************************************************************
	 * Timed event for rescheduling pending actions
	 *****************************************************************************/
	private class TimerEventTask implements Runnable {
		private long currentEventTime = Long.MAX_VALUE;
		private ScheduledFuture scheduledFuture = null;
		private ScheduledExecutorService timer =
			Executors.newSingleThreadScheduledExecutor();
		
		public TimerEventTask() {
		}
		
		/**
		 * Send TIMER event to processing queue if not earlier 
		 * event has been scheduled. 
		 * @param eventTime Unix time event should be scheduled
		 */
		public void setEventTime(long eventTime) {
			// Times in the past or equal to now are ignored. An already scheduled earlier time is
			// kept, so only an earlier request replaces it.
			if (eventTime != Long.MAX_VALUE && eventTime >= System.currentTimeMillis()) {
				synchronized (this) {
                    if (eventTime < this.currentEventTime && eventTime > System.currentTimeMillis())
                    {
                            if (this.currentEventTime != Long.MAX_VALUE)
                            {
                                    if (this.scheduledFuture != null)
                                            this.scheduledFuture.cancel(false);

                                    this.currentEventTime = eventTime;
                                    this.scheduledFuture = timer.schedule(this,
                                                    this.currentEventTime - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
                            }
                            else
                            {
                                    this.currentEventTime = eventTime;
                                    this.scheduledFuture = timer.schedule(this,
                                                    this.currentEventTime - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
                            }
                    }
				}
			}
		}
		
		/**
		 * Timer has been fired.
		 */
		public void run() {
			events.add(ProcessingQueueEvent.TIMER);
			
			synchronized (this) {
				// Reset after firing so that the next setEventTime call can schedule any future
				// time.
				this.currentEventTime = Long.MAX_VALUE;
			}
		}
	}
	
	/*****************************************************************************
	 * Periodic timed event for reprocessing the actions queue
	 *****************************************************************************/
	private class CyclicTimerEventTask implements Runnable {
		private ScheduledFuture scheduledFuture = null;
		private ScheduledExecutorService timer =
			Executors.newSingleThreadScheduledExecutor();
		
		public CyclicTimerEventTask(long timeout) {
			this.timer.scheduleAtFixedRate(this, timeout, timeout, TimeUnit.MILLISECONDS);
		}
		
		/**
		 * Timer has been fired.
		 */
		public void run() {
			events.add(ProcessingQueueEvent.TIMER);
		}
	}
	
}
