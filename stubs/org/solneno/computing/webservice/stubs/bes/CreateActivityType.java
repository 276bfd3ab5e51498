/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.bes;

import org.apache.axis.message.MessageElement;

public class CreateActivityType implements java.io.Serializable {
    private ActivityDocumentType activityDocument;
    private MessageElement[] _any;

    public CreateActivityType() {
    }

    public CreateActivityType(ActivityDocumentType activityDocument, MessageElement[] _any) {
        this.activityDocument = activityDocument;
        this._any = _any;
    }

    public ActivityDocumentType getActivityDocument() {
        return activityDocument;
    }

    public MessageElement[] get_any() {
        return _any;
    }

    public void set_any(MessageElement[] _any) {
        this._any = _any;
    }
}
