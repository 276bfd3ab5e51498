/*
 * Handler whose addEvent ignores the event, so events go nowhere.
 */
package org.solneno.broker.broker.events;

import org.solneno.broker.eventsreg.QCGBrokerEvent;

public class QCGBrokerEventsNull implements QCGBrokerEventsHandler {

	public void addEvent(QCGBrokerEvent event) {

	}

}
