/*
 * Credential failures, each carrying one of these numeric codes: proxy lifetime too short,
 * lifetime could not be checked, no delegated proxy, or proxy bytes could not be imported.
 */
package org.solneno.broker.webservice.services.util.credential;

import org.solneno.broker.webservice.services.util.exception.InterfaceException;

public class CredentialException extends InterfaceException
{
	
	static public final int PROXY_NOT_VALID_LONG_ENOUGH = 515;
	static public final int UNABLE_TO_VALIDATE_PROXY_CONSTRAINS = 516;
	static public final int PROXY_NOT_DELEGATED = 526;	
	static public final int PROXY_NOT_RECEIVED = 527;
	
	public CredentialException(int iErrorCode)
	{					
		super(iErrorCode);		
	}
}
