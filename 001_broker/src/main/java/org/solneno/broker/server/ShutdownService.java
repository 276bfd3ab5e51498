/*
 * Singleton that stops the broker in a fixed order: it unexports the RMI factory if one was set,
 * blocks incoming status notifications, then waits on the Registry's locks. registerHook makes the
 * JVM run this sequence on exit.
 */
package org.solneno.broker.server;

import org.solneno.broker.broker.registry.Registry;
import org.solneno.broker.broker.status.StatusChangeService;

public class ShutdownService {
	private static ShutdownService instance = new ShutdownService();
	
	private ServiceFactoryImpl serviceFactory;
	
	private ShutdownService() {
    }
	
	public void setServiceFactory(ServiceFactoryImpl serviceFactory) {
		this.serviceFactory = serviceFactory;
	}
	
	public static ShutdownService getInstance() {
		return instance;
	}
	
	public void registerHook() {
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
			     shutdown();
			}
		});
	}
	
	public void shutdown() {
		if (serviceFactory != null) {
			System.out.println("Stopping RMI interfaces ...");
			serviceFactory.shutdown();
		}
		
		System.out.println("Blocking incoming notifications ...");
		
		StatusChangeService.getInstance().blockIncomingNotifications(true);
		
		System.out.println("Waiting for all data cache will be flushed ...");
		
		// Called only after incoming notifications are blocked and the RMI interfaces have been
		// unexported.
		Registry.getInstance().waitForAllLocksAndBlock();
		
		System.out.println("Finishing");
	}
}
