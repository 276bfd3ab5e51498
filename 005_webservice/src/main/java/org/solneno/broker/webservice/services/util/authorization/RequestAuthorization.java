/*
 * Entry point for checking a request. When the SERVICE_AUTHORIZATION switch is on, it builds one
 * shared AuthorizationEngine from the configured descriptor file on first use. It then throws
 * USER_NOT_AUTHORIZED unless the engine's decision is PERMIT.
 */
package org.solneno.broker.webservice.services.util.authorization;

import org.apache.log4j.Logger;
import org.solneno.broker.schemas.webservice.authorization.types.DecisionType;
import org.solneno.broker.webservice.services.util.authorization.engine.AuthorizationEngine;
import org.solneno.broker.webservice.services.util.configuration.ParameterName;
import org.solneno.broker.webservice.services.util.configuration.QCGConfiguration;

public class RequestAuthorization {
	
	private static Logger logger = Logger.getLogger(RequestAuthorization.class.getName());	
	/**
	 * Built on the first call made with authorization on, then reused by every later call.
	 */
	private static AuthorizationEngine engine = null;
	
	public static void authorize(SecurityContext secContext) throws AuthorizationException{					
		
		// With authorization off, every request passes and the engine is never built.
		if(QCGConfiguration.isTRUE(ParameterName.SERVICE_AUTHORIZATION)==false){
			logger.debug("Authorization is OFF");
			return;	
		}		
	
		DecisionType decision = DecisionType.DENY;
		
		try{		
			// The class lock lets only one thread create the engine when several first calls
			// arrive together.
			synchronized(RequestAuthorization.class){
			if(engine==null){				
				logger.debug("Creating AuthorizationEngine");
				String descriptorFile = QCGConfiguration.getParameter(ParameterName.SERVICE_AUTHORIZATION_DESCRIPTOR_FILE);
				engine = new AuthorizationEngine(descriptorFile); 
				logger.debug("AuthorizationEngine created");
			}
			}
		
			logger.debug("Authorization for: "+secContext);
			decision = engine.authorize(secContext);			
			logger.debug("DECISION IS: "+decision);
			
		}catch(Exception e){
			logger.error("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			logger.error(e);
			logger.error("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			// Any failure, including an exception from engine creation or an
			// AuthorizationException with another code, is reported as USER_NOT_AUTHORIZED.
			throw new AuthorizationException(AuthorizationException.USER_NOT_AUTHORIZED);			
		}
				
		// A null decision, or anything other than PERMIT such as DENY, is a refusal.
		if((decision == null)||(decision.equals(DecisionType.PERMIT)==false))
			throw new AuthorizationException(AuthorizationException.USER_NOT_AUTHORIZED);
	}

}
