/*
 * Policy that permits every job: authorize ignores the job id and returns normally, so selecting
 * it turns registry access checks off.
 */
package org.solneno.broker.webservice.services.util.registries.jobreg.authorization.policy;

import org.solneno.broker.webservice.services.util.registries.jobreg.authorization.RegistryAuthorizationException;
import org.solneno.broker.webservice.services.util.registries.jobreg.authorization.RegistryAuthorizationPolicy;

public class NoAuthorization implements RegistryAuthorizationPolicy 
{

	
	
	
	public void authorize(String jobId) throws RegistryAuthorizationException 
	{
	}

}
