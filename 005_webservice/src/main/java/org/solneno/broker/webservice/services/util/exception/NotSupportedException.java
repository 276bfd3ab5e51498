/*
 * Fault with the fixed code 156 and the message QCGErrorMessage gives for it; each construction
 * also logs an error.
 */
package org.solneno.broker.webservice.services.util.exception;

import org.apache.log4j.Logger;

public class NotSupportedException extends InterfaceException {
	
	private static Logger logger = Logger.getLogger(NotSupportedException.class);
	private static final int ERROR_CODE = 156;

	public NotSupportedException() {
		super(ERROR_CODE);
		logger.error("NOT IMPLEMENTED YET!!!");
	}

}
