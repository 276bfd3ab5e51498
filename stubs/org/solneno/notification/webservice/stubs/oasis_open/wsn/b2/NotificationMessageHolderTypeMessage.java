/*
 * Stand-in (stubs/) for a client type of the notification service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see NotificationStandIn.
 */
package org.solneno.notification.webservice.stubs.oasis_open.wsn.b2;

import org.apache.axis.message.MessageElement;

public class NotificationMessageHolderTypeMessage implements java.io.Serializable {
    private MessageElement[] _any;

    public NotificationMessageHolderTypeMessage() {
    }

    public MessageElement[] get_any() {
        return _any;
    }

    public void set_any(MessageElement[] _any) {
        this._any = _any;
    }
}
