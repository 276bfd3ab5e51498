/*
 * Contract for objects that express their selection criteria as a query string.
 */
package org.solneno.broker.eventsreg.filter;

public interface Filter
{
	public String getQuery();
}
