/*
 * Exception carrying a numeric error code for authorization failures. The constants are the codes
 * the authorization classes throw, for example USER_NOT_AUTHORIZED for a refused request,
 * AUTHORIZATION_FAILED when the descriptor can't be loaded, and WRONG_CONFIGURATION for
 * configuration errors.
 */
package org.solneno.broker.webservice.services.util.authorization;

import org.solneno.broker.webservice.services.util.exception.InterfaceException;

public class AuthorizationException extends InterfaceException{
	
	public final static int AUTHORIZATION_FAILED  		= 500;	
	public final static int USER_NOT_AUTHORIZED			= 700;
	
	public final static int WRONG_CONFIGURATION   		= 512;
	public final static int ANONYMOUS_CALL_NOT_ALLOWED  = 504;	
	public final static int NO_SUCH_JOB_OR_TASK   		= 513;
	public final static int NO_CERTIFICATE_SUBJECT		= 517;
	public final static int GENERAL_FAILURE			    = 521;
	
	public AuthorizationException(int errorCode, String errorMessage){
		super(errorCode, errorMessage);
	}
	
	public AuthorizationException(int errorCode){
		super(errorCode);
	}
	
}
