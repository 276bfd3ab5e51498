/*
 * Stand-in (stubs/) for the notification consumer library's message, which cannot be had here:
 * the content of one delivered notification (an object of the consumer's message context, or the
 * XML element when the consumer has none).
 */
package org.solneno.ntf.common;

public class NotificationMessage {
    private final Object message;

    public NotificationMessage(Object message) {
        this.message = message;
    }

    public Object getMessage() {
        return message;
    }
}
