/*
 * Exception with a numeric code, and optionally a message, for proxy registry failures;
 * REGISTRY_FAILED_TO_ACCESS is raised when the registry cannot be reached or queried.
 */
package org.solneno.broker.webservice.services.util.registries.proxyreg;

import org.solneno.broker.webservice.services.util.exception.InterfaceException;

public class ProxyRegistryException extends InterfaceException 
{

	
	
	//constants
	public static final int REGISTRY_FAILED_TO_ACCESS = 528;
	
	
	
	//constructors
	public ProxyRegistryException(int errorCode, String message)
	{
		super(errorCode, message);
	}
	
	
	public ProxyRegistryException(int errorCode)
	{
		super(errorCode);
	}
}
