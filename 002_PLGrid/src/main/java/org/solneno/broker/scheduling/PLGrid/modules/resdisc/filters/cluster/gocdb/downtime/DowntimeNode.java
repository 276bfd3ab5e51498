/*
 * Builds a Downtime from one DOWNTIME element by reading the text of its direct child elements
 * named by the constants below. START_DATE and END_DATE hold epoch seconds and become
 * java.util.Date values.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.cluster.gocdb.downtime;

import java.util.Date;

import org.w3c.dom.Node;

public class DowntimeNode
{
	public static final String DOWNTIME = "DOWNTIME";
	private static final String HOSTNAME = "HOSTNAME";
	private static final String SERVICE_TYPE = "SERVICE_TYPE";
	private static final String DESCRIPTION = "DESCRIPTION";
	private static final String START_DATE = "START_DATE";
	private static final String END_DATE = "END_DATE";

	public static String getStringValue(Node node, String name)
	{
		// Only direct children are searched, and the first matching name wins; null is returned
		// when none matches.
		for(Node element=node.getFirstChild(); element!=null; element=element.getNextSibling())
			if(element.getNodeName().equals(name))
				return element.getTextContent();
		return null;	
	}
	
	private static Date getDateValue(Node node, String name)
	{
		String value = getStringValue(node,name);
		// The text must be a decimal integer. A missing element gives null and parseLong throws
		// NumberFormatException. For example, "1700000000" becomes 1700000000000 ms.
		long lvalue = Long.parseLong(value);
		lvalue *= 1000;
		Date date = new Date(lvalue);
		return date;
	}

	
	/**
	 * A missing or non-numeric date makes this throw, which ends buildList and the whole
	 * getDowntimes call.
	 */
	public static Downtime get(Node node)
	{
		Downtime downtime = new Downtime();
		downtime.setHostname(getStringValue(node,HOSTNAME));
		downtime.setService(getStringValue(node,SERVICE_TYPE));
		downtime.setDescription(getStringValue(node,DESCRIPTION));
		downtime.setStart(getDateValue(node,START_DATE));
		downtime.setEnd(getDateValue(node,END_DATE));
		return downtime;
	}
}
