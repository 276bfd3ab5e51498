/*
 * Rejects resources whose provider's factory attributes say it does not accept new activities; any
 * exception while reading that flag also counts as a rejection.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.cluster;

import org.apache.log4j.Logger;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.base.BaseQCGFilter;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.broker.schemas.jobdesc.ResourceRequirementsType;

public class AcceptNewTasksFilter extends BaseQCGFilter {
	private Logger logger = Logger.getLogger(this.getClass());
	
	public AcceptNewTasksFilter() {
		super.rejectionReason = "Host doesn't accept new tasks";		
	}
	
	@Override
	public boolean acceptResource(ClusterResource resource,
			ResourceRequirementsType reqirements, ScheduledTask task, Processes processes) {
		try {
			logger.debug("AcceptNewTasks filter in action");
			
			// The flag is read directly from the provider's factory attributes, and a missing
			// provider or attribute set throws into the catch below.
			boolean state = resource.getProvider().getFactoryAttributes().isIsAcceptingNewActivities();
			logger.debug("IsAccepting: "+resource.getProvider().getName()+" -> "+state);
			
			return state;
		} catch (Exception e) {
			logger.error("Failed to get: IsAcceptingNewActivities");
			// A state that cannot be read is treated as not accepting, so the resource is
			// rejected.
			return false;
		}
	}
}
