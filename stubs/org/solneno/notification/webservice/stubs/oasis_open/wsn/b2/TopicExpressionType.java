/*
 * Stand-in (stubs/) for a client type of the notification service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see NotificationStandIn.
 */
package org.solneno.notification.webservice.stubs.oasis_open.wsn.b2;

import org.apache.axis.types.URI;

public class TopicExpressionType implements java.io.Serializable {
    private URI dialect;
    private String _value;

    public TopicExpressionType() {
    }

    public void setDialect(URI dialect) {
        this.dialect = dialect;
    }

    public String get_value() {
        return _value;
    }

    public void set_value(String _value) {
        this._value = _value;
    }
}
