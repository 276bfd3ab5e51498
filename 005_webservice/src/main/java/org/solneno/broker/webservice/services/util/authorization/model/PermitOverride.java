package org.solneno.broker.webservice.services.util.authorization.model;

import java.util.Properties;

import org.apache.log4j.Logger;
import org.solneno.broker.schemas.webservice.authorization.types.DecisionType;
import org.solneno.broker.webservice.services.util.authorization.engine.AuthorizationModel;

/**
 *
 * Permit-overrides is a combining algorithm that makes a (Permit) decision if
 * any decision evaluates to a (Permit). If no decision evaluates to a (Permit),
 * but any decision evaluates to a (Not applicable), then Deny decision
 * is returned.
 *
 */
public class PermitOverride implements AuthorizationModel {

	private static Logger logger = Logger.getLogger(PermitOverride.class.getName());

	@Override
	public void init(Properties properties) throws Exception {
		logger.debug("PermitOverride model");
	}

	/**
	 * Mirror of DenyOverride: only PERMIT is final, DENY and other values yield null, and a null
	 * input yields DENY.
	 */
	@Override
	public DecisionType getDecision(DecisionType decision) throws Exception {

		// The decision may be null, so name() is guarded.
		logger.debug("getDecision: "+(decision==null ? null : decision.name()));
		if (decision==null)
			return DecisionType.DENY;
		
		if (decision.equals(DecisionType.PERMIT)) 
			return DecisionType.PERMIT;

		return null;
	}

}
