/*
 * Worker loop run on each pool thread: it blocks on the shared queue, runs each Execution in turn
 * and stops only when it takes a TaskExecutionFinish marker.
 */
package org.solneno.broker.scheduling;

import java.util.concurrent.BlockingQueue;

import org.apache.log4j.Logger;

class ExecutionThread implements Runnable
{
	/** logger */
	private Logger logger = null;
	
	/** queue of executions */
	private BlockingQueue<Execution> tasks = null;
	
	/**
	 * constructor
	 * @param tasks - queue of executions
	 * @param logger - logger
	 */
	public ExecutionThread(BlockingQueue<Execution> tasks, Logger logger)
	{
        this.tasks = tasks;
        this.logger = logger;
	}
	
	/**
	 * run executions
	 */
	@Override
	public void run()
	{
        while(true)
        {
        	try
        	{
        		Execution task = tasks.take();
        		// The marker is checked before execute, so it is never run itself, and one marker
        		// stops one worker.
        		if (task instanceof TaskExecutionFinish)
        		{
        			logger.debug("finishing execution thread");
        			break;
        		}
        		task.execute();
        	}
        	catch (InterruptedException ex)
        	{
        		// An interrupt is logged and the loop goes back to waiting, so interruption alone
        		// does not end the worker.
        		logger.error("Failed to get element from queue: " + ex, ex);
        	}
        	catch (Exception ex)
        	{
        		// Failures inside execute are logged and swallowed, so one bad task does not stop
        		// the worker.
        		logger.error("Failed to execute task : " + ex, ex);
        	}
        }
    }
}
