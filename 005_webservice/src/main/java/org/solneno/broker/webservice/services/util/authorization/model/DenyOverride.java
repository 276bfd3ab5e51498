package org.solneno.broker.webservice.services.util.authorization.model;

import java.util.Properties;

import org.apache.log4j.Logger;
import org.solneno.broker.schemas.webservice.authorization.types.DecisionType;
import org.solneno.broker.webservice.services.util.authorization.engine.AuthorizationModel;

/**
 *
 * Deny-overrides is a combining algorithm that makes a (Deny) decision
 * if any decision evaluates to a (Deny). If no decision evaluates to a
 * (Deny), but any decision evaluates to a (Not applicable), then (Permit) decision
 * is returned.
 *
 */

public class DenyOverride implements AuthorizationModel {

	private static Logger logger = Logger.getLogger(DenyOverride.class.getName());

	@Override
	public void init(Properties properties) throws Exception {
	}

	/**
	 * Only DENY is final here. PERMIT and any other value yield null, and a null input yields
	 * PERMIT.
	 */
	@Override
	public DecisionType getDecision(DecisionType decision) throws Exception {

		if (decision==null)
			return DecisionType.PERMIT;
		if (decision.equals(DecisionType.DENY))
			return DecisionType.DENY;

		return null;
	}

}
