package org.solneno.broker.webservice.services.util.authorization.model;

import java.util.Properties;

import org.apache.log4j.Logger;
import org.solneno.broker.schemas.webservice.authorization.types.DecisionType;
import org.solneno.broker.webservice.services.util.authorization.engine.AuthorizationModel;

/**
 *
 * First applicable (implicit deny) is a combining algorithm that returns first
 * applicable decision. If no decision is applicable,(Deny) decision is returned
 *
 *
 */
public class FirstApplicable implements AuthorizationModel {

	private static Logger logger = Logger.getLogger(FirstApplicable.class.getName());

	@Override
	public void init(Properties properties) throws Exception {
	}

	/**
	 * Any non-null decision passes through unchanged; only a null input becomes DENY, the implicit
	 * default.
	 */
	@Override
	public DecisionType getDecision(DecisionType decision) throws Exception {

		return (decision!=null ? decision : DecisionType.DENY); 
		
	}

}
