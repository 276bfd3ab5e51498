/*
 * Contract for a policy's pluggable decider: AuthorizationPolicy creates it by class name, calls
 * init with the policy's parameters, then calls getDecision with the context.
 */
package org.solneno.broker.webservice.services.util.authorization.engine;

import java.util.Properties;

import org.solneno.broker.schemas.webservice.authorization.types.DecisionType;
import org.solneno.broker.webservice.services.util.authorization.SecurityContext;

/**
 * Interface for a decision point engine.
 */
public interface DecisionPoint {		
	public void init(Properties properties)throws Exception;
	public DecisionType getDecision(SecurityContext secContext)throws Exception;
}
