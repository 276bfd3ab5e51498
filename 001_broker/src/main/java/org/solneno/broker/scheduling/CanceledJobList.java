package org.solneno.broker.scheduling;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Semaphore;

/**
 * class for storing canceled jobs
 */
public class CanceledJobList
{
	/** for concurrent access */
	private Semaphore sem = new Semaphore(1);
	
	/** list of canceled job IDs */
	private Set<String> list = new HashSet<String>();
	
	/**
	 * lock semaphore
	 */
	public void lock() 
	{
		// Waits for the single permit and ignores thread interrupts while waiting.
		sem.acquireUninterruptibly();
	}
	
	/**
	 * unlock semaphore
	 */
	public void unlock()
	{
		// The semaphore does not track an owner, so each unlock must match exactly one earlier
		// lock.
		sem.release();
	}
	
	/**
	 * add job id to canceled list
	 * @param jobId - canceled job id
	 */
	public void addJob(String jobId)
	{
		// The set is a plain HashSet, so add, check and remove must only be called between lock()
		// and unlock().
		list.add(jobId);
	}
	
	/**
	 * is given job on canceled list
	 * @param jobId - job id to check
	 * @return true if job is on canceled list
	 */
	public boolean checkJob(String jobId)
	{
		return list.contains(jobId);
	}
	
	/**
	 * remove job id from list of canceled jobs
	 * @param jobId - job id to remove
	 */
	public void removeJob(String jobId)
	{
		list.remove(jobId);
	}
}
