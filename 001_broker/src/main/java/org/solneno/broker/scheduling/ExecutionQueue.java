/*
 * Keeps one process-wide instance that turns scheduling plans into Execution objects and hands
 * them to a fixed pool of workers. The constructor sizes the pool from the EXEC_THREADS property
 * and starts that many ExecutionThread runnables, all blocking on one shared queue.
 * addSchedulingPlan wraps each plan task by request type and puts it on that queue, where the next
 * free worker runs it.
 */
package org.solneno.broker.scheduling;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.log4j.Logger;
import org.solneno.broker.schemas.schedulingplan.SchedulingPlan;
import org.solneno.broker.schemas.schedulingplan.Task;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;

/**
 * container for ready to execution tasks
 */
public class ExecutionQueue
{
	/** logger */
	private static Logger logger = Logger.getLogger(ExecutionQueue.class.getName());

	/** queue of executions */
	private BlockingQueue<Execution> taskExecutions = new LinkedBlockingQueue<Execution>();
	
	/** executors pool */
	private final ExecutorService pool;
	
	/** instance, Singleton pattern */
	private static ExecutionQueue instance = new ExecutionQueue();
	
	/**
	 * get singleton instance
	 * @return instance
	 */
	public static ExecutionQueue getInstance()
	{
		return instance;
	}

	/**
	 * constructor, creates executors thread pool
	 */
	private ExecutionQueue()
	{
		// Integer.valueOf throws NumberFormatException on a missing or non-numeric value, and this
		// runs while the static instance is created.
		int nthreads = Integer.valueOf(QCGProperties.getProperty(QCGProperty.EXEC_THREADS));
		// Each worker holds one pool thread for its whole life, so with EXEC_THREADS=4 there are
		// exactly four threads looping on the queue.
		this.pool = Executors.newFixedThreadPool(nthreads);
		for (int i = 0; i < nthreads; i++)
		{
			ExecutionThread thread = new ExecutionThread(taskExecutions, logger);
			pool.execute(thread);
		}
	}
	
	/**
	 * add scheduling plan to the queue for execution
	 * @param taskPlan - scheduling plan
	 */
	public void addSchedulingPlan(SchedulingPlan taskPlan)
	{
		if (taskPlan.getTaskCount() == 0)
		{
			logger.warn("Scheduling plan with no task's");
			return;
		}
		for (Task task : taskPlan.getTask())
		{
			// A task with no allocations only gets a warning and is still queued.
			if (task.getAllocationCount() < 1)
			{
				logger.warn("No allocations for task [" + task.getTaskId() + "]");
			}
			try
			{
				Execution execution = null;
				switch (task.getRequestType())
				{
				case EXECUTION:
					execution = new TaskExecution(task);
					break;
				case RESERVATION:
					execution = new TaskReservation(task);
					break;
				default:
					logger.error("Unknown scheduling task request type (" + task.getRequestType() + ")");
					break;
				}
				// An unknown request type leaves execution null, so that task is dropped after the
				// error log.
				if (execution != null)
				{
					taskExecutions.put(execution);
				}
			}
			catch (InterruptedException ex)
			{
				logger.error("Can't add execution of task [" + task.getJobId() + ":" + task.getTaskId() + "] to queue");
			}
		}
	}
}
