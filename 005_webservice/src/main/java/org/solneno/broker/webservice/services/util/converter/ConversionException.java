/*
 * Signals a failed conversion and carries an error code and message through InterfaceException.
 */
package org.solneno.broker.webservice.services.util.converter;

import org.solneno.broker.webservice.services.util.exception.InterfaceException;

public class ConversionException extends InterfaceException {
	public ConversionException(final int errorCode, final String errorMessage) {
		super(errorCode, errorMessage);
	}
}
