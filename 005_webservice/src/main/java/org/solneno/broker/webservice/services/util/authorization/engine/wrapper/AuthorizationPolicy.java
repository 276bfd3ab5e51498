package org.solneno.broker.webservice.services.util.authorization.engine.wrapper;

import java.util.Enumeration;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.solneno.broker.schemas.webservice.authorization.Condition;
import org.solneno.broker.schemas.webservice.authorization.ParameterType;
import org.solneno.broker.schemas.webservice.authorization.Policy;
import org.solneno.broker.schemas.webservice.authorization.types.DecisionType;
import org.solneno.broker.webservice.services.util.authorization.SecurityContext;
import org.solneno.broker.webservice.services.util.authorization.engine.DecisionPoint;

/**
 * Wraps one descriptor policy: decides whether it applies to a request and, if so, what it
 * decides.
 */
public class AuthorizationPolicy {
	
	private static Logger logger = Logger.getLogger(AuthorizationPolicy.class);
	private Policy policy = null;
	
	public AuthorizationPolicy(Policy policy){
		this.policy = policy;
	}
	
	/**
	 * If there are no conditions - than the policy is applicable.
	 * If there are conditions - it is checked if at least one of 
	 * them is met
	 */
	public boolean isApplicable(SecurityContext secContext)throws Exception{	
		
		// Conditions are combined with OR. The first one met makes the policy applicable, and
		// later ones are not evaluated.
		if(this.policy.getConditionCount()==0)
			return true;
		
		Enumeration<Condition> conditions = policy.enumerateCondition(); 
		
		while(conditions.hasMoreElements()){
			AuthorizationCondition aCondition = new AuthorizationCondition(conditions.nextElement());
			if(aCondition.meet(secContext)){
				logger.debug("Policy is applicable");
				return true;
			}
		}
		logger.debug("Not applicable policy");
		return false;
	}
	
	/**
	 * Policy can contains a decision, or a reference to a DecisionPoint implementation, which
	 * is asked then for decision.
	 */
	public DecisionType authorize(SecurityContext secContext) throws Exception{
		
		// A fixed decision takes precedence over a decision point. Without one, a decision point
		// must be present; otherwise the resulting exception becomes DENY in the chain.
		if(policy.getPolicyTypeChoice().getDecision() != null)
			return policy.getPolicyTypeChoice().getDecision();
		
		// The class is loaded by name and instantiated on every call, so it needs a public
		// no-argument constructor.
		DecisionPoint decisionPoint = (DecisionPoint)Class.forName(policy.getPolicyTypeChoice().getDecisionPoint().getImpl()).newInstance();
		logger.debug("decisionPoint: "+decisionPoint.getClass());
		
		Properties properties = new Properties();
		for(ParameterType parameter:policy.getPolicyTypeChoice().getDecisionPoint().getParameter()){
			properties.put(parameter.getName(), parameter.getContent());
		}
		
		decisionPoint.init(properties);		
		return decisionPoint.getDecision(secContext);
	}
	
}
