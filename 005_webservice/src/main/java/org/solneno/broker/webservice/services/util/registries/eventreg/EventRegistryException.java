/*
 * Failure from the events registry engine, carrying an integer code; 528 means no EventsRegistry
 * instance could be obtained.
 */
package org.solneno.broker.webservice.services.util.registries.eventreg;

import org.solneno.broker.webservice.services.util.exception.InterfaceException;

public class EventRegistryException extends InterfaceException {

    public final static int REGISTRY_FAILED_TO_ACCESS = 528;

	public EventRegistryException(int errorCode, String msg) {
		super(errorCode, msg);
	}

	public EventRegistryException(int errorCode) {
		super(errorCode);
	}

}
