package org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.cluster.gocdb.downtime;

import java.util.Date;

/**
 * A scheduled downtime of a service on a host, as GOCDB reports it.
 */
public class Downtime
{
	private String hostname;
	private String service;
	private String description;
	private Date start;
	private Date end;
	
	public String getHostname()
	{
		return hostname;
	}
	
	public void setHostname(String hostname)
	{
		this.hostname = hostname;
	}
	
	public String getService()
	{
		return service;
	}
	
	public void setService(String service)
	{
		this.service = service;
	}
	
	public String getDescription()
	{
		return description;
	}
	
	public void setDescription(String description)
	{
		this.description = description;
	}
	
	public Date getStart()
	{
		return start;
	}
	
	public void setStart(Date start)
	{
		this.start = start;
	}
	
	public Date getEnd()
	{
		return end;
	}
	
	public void setEnd(Date end)
	{
		this.end = end;
	}
	
	/**
	 * True while the present moment lies between start and end.
	 */
	public boolean isActive()
	{
		Date now = new Date();
		return !now.before(start) && !now.after(end);
	}
}
