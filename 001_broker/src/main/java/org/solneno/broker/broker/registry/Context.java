/*
 * Tracks the jobs, tasks and coallocations locked through the Registry singleton during one piece
 * of work, so that they can be released together. Each lock method first searches this context's
 * own list and asks the registry only when the id is not there. Locking the same id twice within
 * one context therefore returns the object already held instead of locking it again. Callers end
 * with release(), which unlocks everything held and empties the lists, while unlockJob lets a
 * single job go early.
 */
package org.solneno.broker.broker.registry;

import java.util.Collection;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.coallocation.BrokerCoallocation;
import org.solneno.broker.broker.job.BrokerJob;
import org.solneno.broker.broker.task.BrokerTask;
import org.solneno.broker.exceptions.QCGException;

/**
 * holds a list of references to Registrable objects.
 */
public class Context {
	private static Logger logger = Logger.getLogger(Context.class);
	/**
	 * Every entry here is unlocked by release(), whether it was locked through this context,
	 * registered already locked, or passed to a constructor.
	 */
	private Collection<BrokerJob> jobs = new Vector<BrokerJob>();
	private Collection<BrokerTask> tasks = new Vector<BrokerTask>();
    private Collection<BrokerCoallocation> coallocs = new Vector<BrokerCoallocation>();           
	
	public Context() {
		
	}
	
	/**
	 * The given object is stored with no registry call, yet release() will still hand it to the
	 * registry for unlocking.
	 */
	public Context(BrokerJob job) {
		this.jobs.add(job);
	}
	
	public Context(BrokerTask task) {
		this.tasks.add(task);
	}
	
    public Context(BrokerCoallocation coalloc) {
        this.coallocs.add(coalloc);
    }
	
	/**
	 * Ids are compared ignoring case, so "JOB1" and "job1" resolve to the same held job. If the
	 * registry call throws, nothing is added to the list.
	 */
	public BrokerJob lockJob(String jobId) throws QCGException {
		BrokerJob job = this.findJob(jobId);
		if (job == null) {
			job = Registry.getInstance().lockJob(jobId);
			jobs.add(job);
		}
		return job;
	}
	
	public BrokerTask lockTask(String jobId, String taskId)
		throws QCGException {
		BrokerTask task = this.findTask(jobId, taskId);
		if (task == null) {
			task = Registry.getInstance().lockTask(jobId, taskId);
			tasks.add(task);
		}
		return task;
	}
	
	/**
	 * Same lookup-then-lock sequence as lockJob, keyed by the coallocation id only.
	 */
	public BrokerCoallocation lockCoallocation(String coallocationId)
	throws QCGException {
		BrokerCoallocation coallocation = 
			this.findCoallocation(coallocationId);
		if (coallocation == null) {
			coallocation = Registry.getInstance().lockCoallocation(coallocationId);
			coallocs.add(coallocation);
		}
		return coallocation;
	}
    
    
    /**
     * Registered coallocation is already locked. It should be added to the list
     * of coallocations belonging to the context, to be properly relased at the
     * context release time.
     * 
     * @param coalloc Coallocation registered
     */
    public void registerCoallocation(BrokerCoallocation coalloc)
    throws QCGException {
        // coalloc is locked - by registry
        Registry.getInstance().registerCoallocation(coalloc);
        coallocs.add(coalloc);
    }
	
	public void unlockJob(BrokerJob brokerJob) {
	    Registry.getInstance().unlockJob(brokerJob);
	    // Dropping it from the list keeps release() from unlocking the same job a second time.
	    jobs.remove(brokerJob);
	}
	
	/**
	 * Unlocks jobs first, then tasks, then coallocations. A failure on one element is logged and
	 * the loop moves on, and each list is cleared afterwards, so a second release() call unlocks
	 * nothing.
	 */
	public void release() {
		Registry registry= Registry.getInstance();
		
		int elements = jobs.size() + tasks.size() + coallocs.size();
		logger.debug("releasing context [" +
		    elements + " elements " + 
		    "in context ]...");
		
		for (BrokerJob job : jobs) {
		    try {
		        logger.debug("releasing job [" +
		            job.getJobId() + "] ...");
		        registry.unlockJob(job);
		    }
		    catch (Exception ex) {
		        logger.error("Failed to unlock job: " + ex, ex);
		    }
		}
		jobs.clear();
		
		for (BrokerTask task : tasks) {
			try {
				logger.debug("releasing task [" +
				    task.getJobId() + ":" +
				    task.getTaskId() + "] ...");
				registry.unlockTask(task);
			}
			catch (Exception ex) {
				logger.error("Failed to unlock task: " + ex, ex);
			}
		}
		tasks.clear();
		
		for (BrokerCoallocation coalloc : coallocs) {
		    try {
		      logger.debug("releasing coallocation [" +
		          coalloc.getCoallocationId() + "] ...");
		      registry.unlockCoallocation(coalloc);
		    }
		    catch (Exception ex) {
		        logger.error("Failed to unlock coallocation: " + ex, ex);
		    }
		}
		coallocs.clear();
	}
	
	/**
	 * Linear scan. A null result is what makes lockJob go to the registry.
	 */
	private BrokerJob findJob(String jobId) {
	    for (BrokerJob job : this.jobs) {
	        if (job.getJobId().equalsIgnoreCase(jobId))
	            return job;
	    }
	    logger.debug("job [" + jobId + "] not found in context");
	    return null;
	}
	
	/**
	 * A task matches only when both its job id and its task id match, each ignoring case.
	 */
	private BrokerTask findTask(String jobId, String taskId) {
		for (BrokerTask task : tasks) {
			if (task.getJobId().equalsIgnoreCase(jobId) && 
				task.getTaskId().equalsIgnoreCase(taskId)) 
				return task;	
		}
		return null;
	}

	private BrokerCoallocation findCoallocation(String coallocationId) {
		for (BrokerCoallocation coalloc : coallocs) {
			if (coalloc.getCoallocationId().equalsIgnoreCase(coallocationId)) {
				return coalloc;
			}
		}
		return null;
	}
}
