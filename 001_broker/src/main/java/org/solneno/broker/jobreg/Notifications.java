/*
 * Keeps an ordered list of notification attributes and converts it to and from one string: each
 * entry's encoded form is joined with "|" and split on "|" to rebuild the list.
 * getNotificationAttributes returns the live list, so edits made through it show in the next
 * getNotifications.
 */
package org.solneno.broker.jobreg;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

public class Notifications
{
	private Collection<NotificationAttributes> notificationAttrs = new LinkedList<NotificationAttributes>();
	
	public void addNotificationAttribute(NotificationAttributes attr)
	{
		notificationAttrs.add(attr);
	}
	
	public boolean hasNotifications()
	{
		return (notificationAttrs.size() > 0);
	}
	
	public String getNotifications()
	{
		if (notificationAttrs.size() > 0)
		{
			StringBuffer buffer = new StringBuffer();
			Iterator<NotificationAttributes> it = notificationAttrs.iterator();
			while (it.hasNext())
			{
				NotificationAttributes attr = it.next();
				if (buffer.length() > 0)
					buffer.append("|");
				buffer.append(attr.encode());
			}
			return buffer.toString();
		}
		// An empty list yields null rather than an empty string, and setNotifications(null) reads
		// that back as an empty list.
		return null;
	}
	
	public void setNotifications(String notifications)
	{
		// The new entries replace the old ones rather than being added to them. A malformed entry
		// throws IllegalArgumentException, and any entries parsed before it stay in the list.
		notificationAttrs.clear();
		if (notifications != null)
		{
			String[] attrs = notifications.split("\\|");
			for (String attr : attrs)
				notificationAttrs.add(new NotificationAttributes(attr));
		}
	}
	
	public Collection<NotificationAttributes> getNotificationAttributes()
	{
		return notificationAttrs;
	}
}
