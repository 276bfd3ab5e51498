/*
 * Model contract: after init with its parameters, getDecision maps each policy result, or null for
 * the default, to a final decision.
 */
package org.solneno.broker.webservice.services.util.authorization.engine;

import java.util.Properties;

import org.solneno.broker.schemas.webservice.authorization.types.DecisionType;

public interface AuthorizationModel {
	
	public void init(Properties properties) throws Exception;
	public DecisionType getDecision(DecisionType decision) throws Exception;

}
