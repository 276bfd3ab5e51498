package org.solneno.broker.webservice.services.util.authorization.engine.wrapper;

import java.util.Enumeration;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.solneno.broker.schemas.webservice.authorization.Authorization;
import org.solneno.broker.schemas.webservice.authorization.ParameterType;
import org.solneno.broker.schemas.webservice.authorization.Policy;
import org.solneno.broker.schemas.webservice.authorization.types.DecisionType;
import org.solneno.broker.webservice.services.util.authorization.AuthorizationException;
import org.solneno.broker.webservice.services.util.authorization.SecurityContext;
import org.solneno.broker.webservice.services.util.authorization.engine.AuthorizationModel;

/**
 * Evaluates the descriptor's policies in their order against one request, using the model named in
 * the descriptor.
 */
public class AuthorizationChain {
	
	private static Logger logger = Logger.getLogger(AuthorizationChain.class);	
	private Authorization chain = null;
	
	public AuthorizationChain(Authorization authorization){
		this.chain = authorization;
	}
	
	/**
	 * For each enabled and applicable policy, makes authorization and passes
	 * the result to the authorization model; the evaluation process is stopped
	 * as soon as the model returns a decision. 
	 * If no policy gives a decision, the model is asked for a default one.  
	 */
	public DecisionType authorize(SecurityContext secContext)throws AuthorizationException{							
		try{
			// A new model is loaded by name and initialised for each call. It therefore sees only
			// the decisions of the current request. A failure to load the model class ends in DENY
			// below.
			AuthorizationModel aModel = (AuthorizationModel)Class.forName(this.chain.getModel().getImpl()).newInstance();
			logger.debug("Model = "+aModel.getClass());
			
			Properties modelProperties = new Properties();
			
			for(ParameterType parameter:chain.getModel().getParameter()){
				modelProperties.put(parameter.getName(), parameter.getContent());
			}
			
			aModel.init(modelProperties);
			
			Enumeration<Policy> policies = chain.enumeratePolicy();
	
			// When no policy applies, or the model returns null for every policy decision, the
			// loop ends and the model's default is used.
			while(policies.hasMoreElements()){
				Policy policy = policies.nextElement();
				if(policy.isEnabled()){
					logger.debug("Policy enabled");
					AuthorizationPolicy aPolicy = new AuthorizationPolicy(policy);
					if(aPolicy.isApplicable(secContext)){
						DecisionType decision = aPolicy.authorize(secContext);
						// The model decides which policy decisions end the chain; returning null
						// lets later policies run.
						decision = aModel.getDecision(decision);
						if(decision != null){
							return decision;	
						} 
					}
				}else{
					logger.debug("Policy is NOT enabled");
				}
			}
			
			// default authorization can be made even if there is no applicable Policy
			return aModel.getDecision(null);
			
		}catch(Exception e){
			// "fail on doubt"
			logger.error("Failed to authorize request: "+e.getMessage(), e);
			// Any exception from the model, a policy, a condition or a decision point yields DENY
			// instead of propagating.
			return DecisionType.DENY;		
		}	
	}
}
