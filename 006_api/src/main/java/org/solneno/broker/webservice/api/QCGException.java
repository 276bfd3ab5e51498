package org.solneno.broker.webservice.api;

/**
 * Failure of a client API call or of a broker service client, built from a message or a cause.
 */
public class QCGException extends Exception {

	private static final long serialVersionUID = 1L;

	public QCGException(String message) {
		super(message);
	}

	public QCGException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
