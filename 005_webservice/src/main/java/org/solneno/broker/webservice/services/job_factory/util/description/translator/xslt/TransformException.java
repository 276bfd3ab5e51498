/*
 * A checked exception thrown by XSLTTransformer, carrying the message and any underlying cause.
 */
package org.solneno.broker.webservice.services.job_factory.util.description.translator.xslt;

public class TransformException extends Exception {

    public TransformException(String message, Throwable cause) {
        super(message, cause);
    }
}
