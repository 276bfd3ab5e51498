/*
 * Decision point that denies callers with no user name. For requests about a job or task, it also
 * denies unless the owner recorded in the job registry equals the caller. Every other request is
 * permitted. It keeps no state, so init does nothing, and each check builds its own
 * BaseJobRegistry.
 */
package org.solneno.broker.webservice.services.util.authorization.policy;

import java.util.Properties;

import org.apache.log4j.Logger;
import org.solneno.broker.schemas.webservice.authorization.types.DecisionType;
import org.solneno.broker.webservice.services.util.authorization.SecurityContext;
import org.solneno.broker.webservice.services.util.authorization.engine.DecisionPoint;
import org.solneno.broker.webservice.services.util.registries.jobreg.BaseJobRegistry;

public class OwnerAuthorization implements DecisionPoint {

	private static Logger logger = Logger.getLogger(OwnerAuthorization.class.getName());

	@Override
	public void init(Properties properties) throws Exception {
	}

	@Override
	public DecisionType getDecision(SecurityContext secContext) throws Exception {

		logger.debug("OwnerAuthorization:getDecision");
		
		if (secContext.getUser()==null || secContext.getUser().length()==0) {
			logger.debug("No UserDN : DENY");
			return DecisionType.DENY;
		}

		logger.debug("UserDN = "+secContext.getUser());
		if (secContext.isJobContext() || secContext.isTaskContext()) {
			logger.debug("job conext detected");

			BaseJobRegistry registry = new BaseJobRegistry();
			String owner="";
			
			// A task id selects the owner lookup for that task within the job; without one, the
			// job-level owner is read.
			if (secContext.getTaskId()==null)
				owner = registry.getOwner(secContext.getJobId());
			else
				owner = registry.getOwner(secContext.getJobId(),secContext.getTaskId());

			logger.debug("OWNER = "+owner);
			// The comparison uses String.equals, so the stored owner must match the caller's user
			// name exactly, including case.
			if (!owner.equals(secContext.getUser())) {
				logger.debug("Owner doesn't match: DENY");
				return DecisionType.DENY;
			}
		} else
			logger.debug("request doesn't concern neither job nor task");

		logger.debug("Final decision is: PERMIT");
		return DecisionType.PERMIT;
	}

}
