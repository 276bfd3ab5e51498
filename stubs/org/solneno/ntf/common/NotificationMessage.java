/*
 * Stand-in (stubs/) for the notification consumer library's message, which cannot be had here:
 * one delivered notification, its topic and its content (an object of the consumer's message
 * context, or the XML element when the consumer has none).
 */
package org.solneno.ntf.common;

public class NotificationMessage {
    private final String topic;
    private final Object message;

    public NotificationMessage(String topic, Object message) {
        this.topic = topic;
        this.message = message;
    }

    public String getTopic() {
        return topic;
    }

    public Object getMessage() {
        return message;
    }
}
