/*
 * Holds the authorization descriptor file and turns a SecurityContext into a decision. The
 * constructor only wraps the path in a WatchedFile. Parsing happens on the first authorize call
 * and again whenever the file reports a change. Each call builds a fresh AuthorizationChain over
 * the parsed descriptor and returns its decision.
 */
package org.solneno.broker.webservice.services.util.authorization.engine;

import org.apache.log4j.Logger;
import org.solneno.broker.schemas.webservice.authorization.Authorization;
import org.solneno.broker.schemas.webservice.authorization.types.DecisionType;
import org.solneno.broker.webservice.services.util.authorization.AuthorizationException;
import org.solneno.broker.webservice.services.util.authorization.SecurityContext;
import org.solneno.broker.webservice.services.util.authorization.engine.wrapper.AuthorizationChain;
import org.solneno.broker.webservice.services.util.file.FilePath;
import org.solneno.broker.webservice.services.util.file.WatchedFile;

public class AuthorizationEngine {
	
	private static Logger logger = Logger.getLogger(AuthorizationEngine.class.getName());
	
	private WatchedFile descriptorFile = null;			
	private Authorization secDescriptor = null;	
	
	/**
	 * Any exception from resolving or wrapping the path becomes a ConfigurationException with code
	 * WRONG_CONFIGURATION.
	 */
	public AuthorizationEngine(String securityDescriptor) throws ConfigurationException{				
		try{
			this.descriptorFile = new WatchedFile(FilePath.get(securityDescriptor));
		}catch(Exception e){
			throw new ConfigurationException("No authorization descriptor file");
		}		
	}
	
	public DecisionType authorize(SecurityContext secContext) throws AuthorizationException{		
				
		logger.debug("getting Authorization object");

		// If a reload fails, AUTHORIZATION_FAILED is thrown and secDescriptor keeps the descriptor
		// loaded before.
		if((secDescriptor == null)||(descriptorFile.wasModified())){
			logger.debug("Authorization descriptor must be (re)loaded");
			try{
				secDescriptor = ConfigurationLoader.get(descriptorFile);				
				logger.debug("AuthorizationSchema loaded");
			}catch(ConfigurationException e){
				logger.error("Failed to load security descriptor: "+e.getMessage());
				throw new AuthorizationException(AuthorizationException.AUTHORIZATION_FAILED);
			}
		}
		
		AuthorizationChain achain = new AuthorizationChain(secDescriptor);
		logger.debug("AuthorizationChain created");
		DecisionType decision = achain.authorize(secContext);
		return decision;	
	}


}
