package org.solneno.broker.services.bes;

import org.solneno.broker.webservice.api.QCGException;

/**
 * Define exception class for BES web service.
 * 
 */
public class BESException extends QCGException {

    /**
     * Creates new BES exception.
     * 
     * @param msg
     *            exception message
     */
    public BESException(String msg) {
        // BESService builds this from an Axis fault string or from a remote exception message.
        super(msg);
    }

    /**
     * Creates new BES exception.
     * @param cause exception cause
     */
    public BESException(Throwable cause) {
		super(cause);
	}



}
