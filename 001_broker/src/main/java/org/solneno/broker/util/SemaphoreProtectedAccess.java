package org.solneno.broker.util;

import java.util.concurrent.Semaphore;

/**
 * A class for multithreaded access to a specified object.
 * Protects this object by semaphore.
 *
 */
public class SemaphoreProtectedAccess <Type> {

	/**
	 * an object that this SemaphoreProtectedAccess is protect.
	 */
	private Type content;
	/**
	 * A semaphore for this object.
	 * Limits how many clients may access the protected object
	 * at the same time.
	 */
	private Semaphore mutex;

	/**
	 * Creates SemaphoreProtectedAccess for the specified object.
	 * It ensures mutually exclusive access.
	 * @param content The protected object
	 */
	public SemaphoreProtectedAccess(Type content) {
            this(content, 1);
	}

    /**
     * Creates SemaphoreProtectedAccess for the specified object
     * with specified number of clients, which can access protected object 
     * with the same time.
     *
     * @param content
     *              the protected object
     * @param clients
     *              number of clients, more then 0
     */
    public SemaphoreProtectedAccess(Type content, int clients) {
        mutex = new Semaphore(clients);
        this.content = content;
    }

	/**
	 * Gets the reference to the protected object.
	 * Should be called just before using it and some other threads
	 * should be also able to use it.
	 * @return the protected object.
	 */
	public Type get() {
		// Blocks until a permit is free; every get must be paired with exactly one release, or
		// that permit stays taken for all other threads.
		lock();
		return content;
	}

	/**
	 * Free the reference to the protected object.
	 * Should be called just after using it to enable other threads
	 * to use it.
	 */
	public void release() {
		unlock();
	}

	/**
	 * Reserves reference to the protected object.
	 */
	protected void lock() {
		// Retries after an interrupt, so get never returns without a permit; the interrupt is
		// printed to stderr and the interrupt flag is restored once the permit is held.
		boolean interrupted = false;
		while (true) {
			try {
				mutex.acquire();
				break;
			} catch (InterruptedException ex) {
				System.err.println("Semaphore.acquire breaked by InterruptedException");
				interrupted = true;
			}
		}
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Frees previously reserved object.
	 */
	protected void unlock() {
		// Not tied to an earlier acquire: a release without a matching get adds a permit beyond
		// the initial count.
		mutex.release();
	}
}
