package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of Notifications: the consumers of status notifications.
 */
public class NotificationsDescriptor extends BaseDescriptor {

	public NotificationsDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.Notifications.class, "notifications");
		element("consumer");
	}
}
