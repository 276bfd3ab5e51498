package org.solneno.broker.shared.synchronization;

import java.util.concurrent.Semaphore;

/**
 * Simple implementation of the semaphore. Threads are woken up in the same
 * order they are sleeping.
 *
 */
public class BaseSemaphore extends Semaphore
{
	protected String name;
	/**
	 * Milliseconds of the last BaseLockManager lookup. 0 until one happens.
	 */
	protected long timestamp = 0;
	
	/**
	 * Creates a new instance of the {@link Semaphore} with no permits
	 * @param name - name of the semaphore (for identification purposes)
	 */
	public BaseSemaphore(String name)
	{
		// Zero permits: the first acquire blocks until someone releases.
		this(name, 0);
	}

	/**
	 * Creates a new instance of the {@link Semaphore} with following capacity
	 * @param name - name of the semaphore (for identification purposes)
	 * @param capacity the maximum number of threads to use the semaphore
	 */
	public BaseSemaphore(String name, int capacity){
		// Fair mode hands out permits to waiters in arrival order.
		super(capacity, true);
		this.name = name;
	}
	
	
	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Returns whether there are some allocated permits
	 * @return whether there are some allocated permits
	 */
	public boolean isAcquired()
	{
		// For a one-permit semaphore this means it is held. A zero-permit one always reports
		// acquired.
		return (availablePermits() == 0);
	}
	
	/**
	 * Acquire the permit. If the permit cannot be acquired it
	 * waits. If {@link InterruptedException} is thrown the acquisition tries
	 * once again.
	 */
	@Override
	public void acquire()
	{
		// Interrupts are swallowed and the wait restarts, so interrupting a caller cannot cancel a
		// lock wait.
		boolean acquired = false;
		while (!acquired)
		{
			try
			{
				super.acquire();
				acquired = true;
			}
			catch (InterruptedException exc)
			{
			}
		}
	}
}
