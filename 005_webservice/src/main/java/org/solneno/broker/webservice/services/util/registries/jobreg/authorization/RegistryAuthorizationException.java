/*
 * Exception carrying a numeric code for registry authorization failures; the constants name the
 * codes for a denied caller and for a bad configuration.
 */
package org.solneno.broker.webservice.services.util.registries.jobreg.authorization;

import org.solneno.broker.webservice.services.util.exception.InterfaceException;

public class RegistryAuthorizationException extends InterfaceException
{


	
	public static final int NOT_AUTHORIZED = 508;
	
	public static final int WRONG_CONFIGURATION = 511;
	
	
	//constructor
	public RegistryAuthorizationException(int errorCode)
	{
		super(errorCode);
	}
	

}
