/*
 * Lifecycle hooks for reporting a request: start once, then end on success or failed on error.
 */
package org.solneno.broker.webservice.services.util.request.reporter;

public interface RequestReporter
{


	public void start(RequestInformation request);
	
	public void end(RequestInformation request);
	
	public void failed(RequestInformation request);

}
