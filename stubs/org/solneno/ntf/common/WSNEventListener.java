/*
 * Stand-in (stubs/) for the notification consumer library's listener, which cannot be had here:
 * told of every notification a consumer receives, or of the exception that reading one raised.
 */
package org.solneno.ntf.common;

public abstract class WSNEventListener {

    public abstract void notifyRecived(NotificationMessage msg);

    public abstract void exceptionOccured(Exception ex);
}
