package org.solneno.broker.webservice.api.utils;

/**
 * Thread helpers for the stubs.
 */
public class ThreadUtils {

	/**
	 * Sleeps for the given number of milliseconds; an interrupt ends the sleep early and is kept
	 * on the thread.
	 */
	public static void sleep(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
