/*
 * Authorization exception that always carries the WRONG_CONFIGURATION code, with a message
 * describing the problem.
 */
package org.solneno.broker.webservice.services.util.authorization.engine;

import org.solneno.broker.webservice.services.util.authorization.AuthorizationException;

public class ConfigurationException extends AuthorizationException{
	
	public ConfigurationException(String errorMessage){
		super(AuthorizationException.WRONG_CONFIGURATION, errorMessage);		
	}

}
