package org.solneno.broker.transfer.service.engine;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.log4j.Logger;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.transfer.service.ActionStatus;
import org.solneno.broker.transfer.service.engine.action.Action;

/*******************************************************************************
 * Execution queue class.
 * Represents a queue with a pool of threads for executing actions.  
 *
 *******************************************************************************/
public class ExecutionQueue {
	
	private static Logger		logger = Logger.getLogger( ExecutionQueue.class.getName() );
	
	/** executor threads actions queue (for executor threads) */
	private BlockingQueue<ActionExecutor>				actionQueue = new LinkedBlockingQueue<ActionExecutor>();
	/** processing actions queue (for processing queue) */
	private ProcessingQueue			processingQueue = null;
	
	/***************************************************************
	 * Creates new exection queue.
	 * 
	 * @param nthreads number of executor threads
	 * @param processingQueue processing queue
	 **************************************************************/
	public ExecutionQueue(int nthreads, ProcessingQueue processingQueue)
	{
		// Kept so each thread can report results back through processingQueue.actionFinished.
		this.processingQueue = processingQueue;
		// Each ExecutionThread loops forever, so this pool holds exactly nthreads busy workers. An
		// nthreads of zero or below makes newFixedThreadPool throw IllegalArgumentException.
		ExecutorService pool = Executors.newFixedThreadPool(nthreads);
		for(int i = 0; i < nthreads; i++)
		{
			ExecutionThread t = new ExecutionThread(this.actionQueue, logger);
			pool.execute(t);
		}
	}
	
	/***************************************************************
	 * Execute action.
	 * 
	 * @param  action action to be executed
	 **************************************************************/
	public boolean executeAction(Action action) {
		try {
			// The queue is unbounded, so put does not wait for capacity. Only an interrupt of the
			// calling thread makes it fail, and then false is returned.
			this.actionQueue.put(new ExecutorStartAction(action));
			return true;
		} catch(Exception e){
			logger.error("Failed to start executing action: " + e, e);
		}
		
		return false;
	}

	/***************************************************************
	 * Execute action status change to final status.
	 * 
	 * @param  action action to be terminated
	 * @param  finalStatus target status
	 **************************************************************/
	public boolean executeActionStatusChange(Action action, ActionStatus finalStatus) {
		try {
			// If finalStatus is not final, the ExecutorFinishAction constructor throws. Nothing is
			// queued, the error is logged and false is returned.
			this.actionQueue.put(new ExecutorFinishAction(action, finalStatus));
			return true;
		} catch(Exception e){
			logger.error("Failed to start executing action status change: " + e, e);
		}
		
		return false;
	}
	

	public void remove(Collection<Action> actions) {
		Iterator<ActionExecutor> it = this.actionQueue.iterator();
		while (it.hasNext()) {
			if (actions.contains(it.next().getAction()))
				it.remove();
		}
	}
	
	/*****************************************************************************
	 * Object representing action to be executed.
	 * 
	 * Executor threads consume these objects putting execution status as processing
	 * queue input.
	 * 
	 *****************************************************************************/
	abstract class ActionExecutor {
		private Action action = null;
		
		protected ActionExecutor(Action action)
		{
			assert action != null;
			this.action = action;
		}
		
		public Action getAction() {
			return action;
		}
		
		public abstract ExecutionStatus execute() throws QCGException;
	}
	
	/****************************************************************************
	 * Action start processing executor class.
	 * Executes the action itself.
	 *
	 ****************************************************************************/
	class ExecutorStartAction extends ActionExecutor {
		public ExecutorStartAction(Action action) {
			super(action);
		}

		@Override
		public ExecutionStatus execute() throws QCGException {
			return super.getAction().execute();
		}
	}
	
	/****************************************************************************
	 * Action status change executor class.
	 * Target action status is final.
	 *
	 ****************************************************************************/
	class ExecutorFinishAction extends ActionExecutor {
		private ExecutionStatus resultStatus;
		
		/**
		 * A non-final target is rejected here so that actionFinished only receives statuses that
		 * map back to an ActionStatus. A FAILED target arrives there as FAIL, so it can still be
		 * requeued while attempts remain below the maximum.
		 */
		public ExecutorFinishAction(Action action, ActionStatus finalStatus) throws Exception {
			super(action);
			
			if (! finalStatus.isFinal())
				throw new IllegalArgumentException("destination status is not final ["+finalStatus.name()+"]");
			
			this.resultStatus = ExecutionStatus.fromFinalStatus(finalStatus);
		}
		
		@Override
		public ExecutionStatus execute() {
			return this.resultStatus;
		}
	}
	
	/***************************************************************
	 * Actions executor thread class
	 * 
	 * @param actionQueue executor threads queue
	 * @param logger logger passed by queue object
	 **************************************************************/
	class ExecutionThread implements Runnable {
		private Logger 				logger = null;
		private BlockingQueue<ActionExecutor>	actionQueue = null;
		
		public ExecutionThread(BlockingQueue<ActionExecutor> actionQueue, Logger logger)
		{
			this.actionQueue = actionQueue;
			this.logger = logger;
		}
		
		@Override
		public void run() {
			while(true) {
				// Starts as FAIL so that an action whose execute throws is reported as a failed
				// attempt, not dropped.
				ExecutionStatus result = ExecutionStatus.FAIL;
				ActionExecutor executor = null;
				try {
					executor = actionQueue.take();
					
					result = executor.execute();
				} catch(InterruptedException e){
					// The interrupt is only logged, and the loop keeps taking from the queue. No
					// executor was taken, so nothing is reported.
					this.logger.error("Failed to get element from queue: "+e, e);
				} catch(Exception e){
					this.logger.error("Failed to execute task : "+e, e);
				} finally {
					// Every action taken from the queue is reported exactly once, whether it
					// succeeded or threw.
					if ( executor != null && executor.getAction() != null ) {
						ExecutionQueue.this.processingQueue.actionFinished(executor.getAction(), result);
					}
				}
			}
		}	
	}
}
