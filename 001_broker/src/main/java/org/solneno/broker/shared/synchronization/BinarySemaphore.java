/*
 * A fair semaphore with one permit, so only one holder at a time.
 */
package org.solneno.broker.shared.synchronization;

public class BinarySemaphore extends BaseSemaphore{
	public BinarySemaphore(String name)
	{
		super(name, 1);
	}
}
