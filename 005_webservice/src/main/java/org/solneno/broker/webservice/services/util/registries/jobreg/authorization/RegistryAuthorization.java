/*
 * Checks whether the current caller may act on a registry job, using the policy named by the
 * REGISTRY_AUTHORIZATION configuration parameter. The public authorize looks that name up in a
 * static table of policy classes and passes the class to the private authorize. The private
 * authorize creates a fresh policy instance on every call and runs it. Policy denials pass through
 * unchanged, while any other failure becomes code 502.
 */
package org.solneno.broker.webservice.services.util.registries.jobreg.authorization;

import java.util.Hashtable;

import org.solneno.broker.webservice.services.util.configuration.ParameterName;
import org.solneno.broker.webservice.services.util.configuration.ParameterValue;
import org.solneno.broker.webservice.services.util.configuration.QCGConfiguration;
import org.solneno.broker.webservice.services.util.registries.jobreg.authorization.policy.NoAuthorization;
import org.solneno.broker.webservice.services.util.registries.jobreg.authorization.policy.OwnerAuthorization;

public class RegistryAuthorization 
{

	
	
	/**
	 * Filled once at class load; the configured value must match a key exactly, or the lookup
	 * fails with WRONG_CONFIGURATION.
	 */
	private static Hashtable authorizations =	loadAvailableAuthorizationMethods();
	
	

	
	
	private static Hashtable loadAvailableAuthorizationMethods()
	{
		Hashtable auths = new Hashtable();
		auths.put("NoAuthorization", NoAuthorization.class);
		auths.put("OwnerAuthorization", OwnerAuthorization.class);
		return auths;
	}
	
	
	private static void authorize(Class authorizationClass, String jobId) throws RegistryAuthorizationException
	{
		try
		{
			// newInstance needs a public no-argument constructor; a failure here falls into the
			// generic catch and becomes 502.
			RegistryAuthorizationPolicy policy = (RegistryAuthorizationPolicy)authorizationClass.newInstance();
			policy.authorize(jobId);
		}
		catch(RegistryAuthorizationException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			throw new RegistryAuthorizationException(502);
		}
	}
	
	
	public static void authorize(String jobId) throws RegistryAuthorizationException
	{
		String authorization = QCGConfiguration.getParameter(ParameterName.REGISTRY_AUTHORIZATION, ParameterValue.EMPTY);
		Class authorizationClass = (Class)authorizations.get(authorization);
		if(authorizationClass==null)
			throw new RegistryAuthorizationException(RegistryAuthorizationException.WRONG_CONFIGURATION);
		authorize(authorizationClass, jobId);
	}

	
}
