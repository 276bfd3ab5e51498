/*
 * Stores each event through the shared EventsRegistry, or drops it when the registry could not be
 * obtained at construction.
 */
package org.solneno.broker.broker.events;

import org.solneno.broker.eventsreg.EventsRegistry;
import org.solneno.broker.eventsreg.QCGBrokerEvent;

public class QCGBrokerEventsDB implements QCGBrokerEventsHandler {

	private EventsRegistry registry = null;
	
	public QCGBrokerEventsDB() {
		try {
			registry = EventsRegistry.getInstance();
		}
		catch (Exception ex) {
			System.err.println("Failed to initialize events registry");
			ex.printStackTrace(System.err);
		}
	}
	
	/**
	 * Calls run one at a time, and registry exceptions are swallowed.
	 */
	synchronized public void addEvent(QCGBrokerEvent event) {
		try {
			if (registry != null)
				registry.registerEvent(event);
		}
		catch (Exception ex) {
		}
	}

}
