/*
 * Stand-in (stubs/) for a client type of the notification service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see NotificationStandIn.
 */
package org.solneno.notification.webservice.stubs.oasis_open.wsn.b2;

public class FilterType implements java.io.Serializable {
    private TopicExpressionType topicExpression;
    private QueryExpressionType messageContent;

    public FilterType() {
    }

    public TopicExpressionType getTopicExpression() {
        return topicExpression;
    }

    public void setTopicExpression(TopicExpressionType topicExpression) {
        this.topicExpression = topicExpression;
    }

    public QueryExpressionType getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(QueryExpressionType messageContent) {
        this.messageContent = messageContent;
    }
}
