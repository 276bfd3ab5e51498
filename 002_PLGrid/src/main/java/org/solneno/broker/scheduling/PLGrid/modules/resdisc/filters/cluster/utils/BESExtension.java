/*
 * Lists four extension URIs and parses each one into an Axis URI once, when the enum is
 * initialised; getURI returns that single shared instance.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.cluster.utils;

import org.apache.axis.types.URI;

public enum BESExtension 
{
	SLOTS_RESERVATION("http://schemas.qoscosgrid.org/comp/2012/07/AdvanceReservation"),
	NODES_RESERVATION("http://schemas.qoscosgrid.org/comp/2012/07/AdvanceReservation/Nodes"),	
	JOB_ARRAY("http://schemas.qoscosgrid.org/comp/2016/08/JobArray"),
	TOTAL_CPU_COUNT("http://schemas.qoscosgrid.org/comp/2012/07/jsdl/TotalCPUCount");
	
	private URI uri;
	
	private BESExtension(String uri_string)
	{
		try
		{
			// If parsing fails, the exception is swallowed, uri stays null, and getURI returns
			// null.
			uri = new URI(uri_string);
		} catch (URI.MalformedURIException e)
		{} // it should not happen
	}
	
	public URI getURI()
	{
		return uri;
	}
	

}
