/*
 * Stand-in (stubs/) for a client type of the notification service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see NotificationStandIn.
 */
package org.solneno.notification.webservice.stubs.oasis_open.wsn.b2;

public class NotificationMessageHolderType implements java.io.Serializable {
    private TopicExpressionType topic;
    private NotificationMessageHolderTypeMessage message;

    public NotificationMessageHolderType() {
    }

    public TopicExpressionType getTopic() {
        return topic;
    }

    public void setTopic(TopicExpressionType topic) {
        this.topic = topic;
    }

    public NotificationMessageHolderTypeMessage getMessage() {
        return message;
    }

    public void setMessage(NotificationMessageHolderTypeMessage message) {
        this.message = message;
    }
}
