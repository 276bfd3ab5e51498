package org.solneno.broker.scheduling;

import org.apache.log4j.Logger;

/**
 * scheduler
 */
public class Scheduler
{
	/** logger */
	private static Logger logger = Logger.getLogger(Scheduler.class);
	
    /**
     * get single scheduler instance
     * @return single scheduler instance
     */
    public static IScheduler getInstance()
    {
    	// All callers share one Scheduler_new and therefore the same two scheduling threads.
    	return Scheduler_new.getInstance();
    }
}
