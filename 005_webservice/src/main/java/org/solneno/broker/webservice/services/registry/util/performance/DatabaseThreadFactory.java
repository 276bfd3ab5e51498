/*
 * Supplies DatabaseThread workers, so each pooled thread gets its own registry instance.
 */
package org.solneno.broker.webservice.services.registry.util.performance;

import java.util.concurrent.ThreadFactory;

public class DatabaseThreadFactory implements ThreadFactory {

	@Override
	public Thread newThread(Runnable r) {
		return new DatabaseThread( r );	
	} // newThread	
} // class DatabaseThreadFactory
