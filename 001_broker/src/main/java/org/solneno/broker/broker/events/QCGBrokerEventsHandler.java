/*
 * Single-method sink that receives every event QCGBrokerEvents produces.
 */
package org.solneno.broker.broker.events;

import org.solneno.broker.eventsreg.QCGBrokerEvent;

public interface QCGBrokerEventsHandler {
	public void addEvent(QCGBrokerEvent event);
}
