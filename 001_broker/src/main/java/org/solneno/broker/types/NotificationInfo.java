/*
 * Serializable holder for one notification registration: event type, protocol, server location,
 * append flag, format, a long mask and a registrator string. Every field is public and has a plain
 * getter and setter, so writing the field directly has the same effect as calling the setter.
 * Nothing is validated. Unset fields keep Java's defaults: false, 0 or null.
 */
package org.solneno.broker.types;

import java.io.Serializable;

import org.solneno.broker.shared.constants.NotificationEventType;
import org.solneno.broker.shared.constants.NotificationProtocolType;

public class NotificationInfo implements Serializable
{
  public NotificationEventType eventType;
  public NotificationProtocolType protocol;
  public String serverLocation;
  public boolean appendMode;
  public String format;
  public long mask;
  public String registrator;
 
  
public     boolean isAppendMode()
{
  return appendMode;
}

public     void setAppendMode(boolean appendMode)
{
  this.appendMode = appendMode;
}

public     NotificationEventType getEventType()
{
  return eventType;
}

public     void setEventType(NotificationEventType eventType)
{
  this.eventType = eventType;
}

public     String getFormat()
{
  return format;
}

public     void setFormat(String format)
{
  this.format = format;
}

public     NotificationProtocolType getProtocol()
{
  return protocol;
}

public     void setProtocol(NotificationProtocolType protocol)
{
  this.protocol = protocol;
}

public     String getServerLocation()
{
  return serverLocation;
}

public     void setServerLocation(String serverLocation)
{
  this.serverLocation = serverLocation;
}

public long getMask() {
	return mask;
}

public void setMask(long mask) {
	this.mask = mask;
}

public String getRegistrator() {
	return registrator;
}

public void setRegistrator(String registrator) {
	this.registrator = registrator;
}
  
  

}
