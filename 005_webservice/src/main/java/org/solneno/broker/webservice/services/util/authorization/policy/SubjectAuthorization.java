/*
 * Decision point that permits any request carrying a non-empty user name and denies one whose user
 * is null or empty; it has no configuration, so init does nothing.
 */
package org.solneno.broker.webservice.services.util.authorization.policy;

import java.util.Properties;

import org.solneno.broker.schemas.webservice.authorization.types.DecisionType;
import org.solneno.broker.webservice.services.util.authorization.SecurityContext;
import org.solneno.broker.webservice.services.util.authorization.engine.DecisionPoint;

public class SubjectAuthorization implements DecisionPoint {

	@Override
	public void init(Properties properties) throws Exception {
	}

	@Override
	public DecisionType getDecision(SecurityContext secContext) throws Exception {
		
		if (secContext.getUser()==null || secContext.getUser().length()==0)
			return DecisionType.DENY;
		
		return DecisionType.PERMIT;
	}

}
