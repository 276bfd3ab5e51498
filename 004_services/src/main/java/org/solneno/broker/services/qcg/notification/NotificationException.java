/*
 * Exception that the notification services throw in place of remote and local failures, built from
 * a message or a cause.
 */
package org.solneno.broker.services.qcg.notification;

import org.solneno.broker.webservice.api.QCGException;

public class NotificationException extends QCGException {

    public NotificationException(String message) {
        super(message);
    }
    public NotificationException(Throwable cause) {
        super(cause);
    }
}
