/*
 * Contract for a job check: return normally to allow access, throw to deny it.
 */
package org.solneno.broker.webservice.services.util.registries.jobreg.authorization;

public interface RegistryAuthorizationPolicy 
{

	public void authorize(String jobId) throws RegistryAuthorizationException;
	
}
