/*
 * Allows access only when the caller's certificate subject equals the job's recorded owner. It
 * reads the owner from a new BaseJobRegistry, then reads the subject from CredentialManager. A
 * mismatch or a missing subject is denied with NOT_AUTHORIZED.
 */
package org.solneno.broker.webservice.services.util.registries.jobreg.authorization.policy;

import org.apache.log4j.Logger;
import org.solneno.broker.webservice.services.util.credential.CredentialManager;
import org.solneno.broker.webservice.services.util.registries.jobreg.BaseJobRegistry;
import org.solneno.broker.webservice.services.util.registries.jobreg.JobRegistryException;
import org.solneno.broker.webservice.services.util.registries.jobreg.authorization.RegistryAuthorizationException;
import org.solneno.broker.webservice.services.util.registries.jobreg.authorization.RegistryAuthorizationPolicy;

public class OwnerAuthorization implements RegistryAuthorizationPolicy 
{

	
	
	private static Logger logger = Logger.getLogger(OwnerAuthorization.class.getName());

	
	
	
	public void authorize(String jobId) throws RegistryAuthorizationException 
	{
		//getting the job owner DN
		BaseJobRegistry registry = new BaseJobRegistry();
		String owner;
		// Starts as null, so a failed subject lookup below leaves it null, and the final check
		// treats that as a denial.
		String user = null;
		try
		{
			owner = registry.getOwner(jobId);
		}
		catch(JobRegistryException e)
		{
			logger.debug("RegistryException.errorCode is: " + e.getErrorCode());
			// Registry code 303 is passed through unchanged; any other registry error code becomes
			// 502.
			if(e.getErrorCode()==303)
				throw new RegistryAuthorizationException(303);
			throw new RegistryAuthorizationException(502);
		}
		
		//getting the actual user DN
		try
		{
			user = CredentialManager.getSubject();
		}
		catch(Exception e)
		{
			// The error is only logged, not rethrown; the final check then compares owner and
			// subject exactly and case-sensitively, so "CN=A" against "cn=a" is denied.
			logger.error("Failed to get certificate subject");
		}
		
		//checking if the owner is the actual user
		if((user==null) || (owner.compareTo(user)!=0))
			throw new RegistryAuthorizationException(RegistryAuthorizationException.NOT_AUTHORIZED);

	}
	
}
