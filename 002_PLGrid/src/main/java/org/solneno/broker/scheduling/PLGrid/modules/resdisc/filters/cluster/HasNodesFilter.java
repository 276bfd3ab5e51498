/*
 * Rejects resources whose provider reports no contained resources; a null or empty array, or any
 * exception while reading it, counts as a rejection.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.cluster;

import org.apache.log4j.Logger;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.base.BaseQCGFilter;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.broker.schemas.jobdesc.ResourceRequirementsType;

public class HasNodesFilter extends BaseQCGFilter {
	private Logger logger = Logger.getLogger(this.getClass());
	
	public HasNodesFilter() {
		super.rejectionReason = "Empty or missing list of nodes";
	};
	
	@Override
	public boolean acceptResource(ClusterResource resource,
			ResourceRequirementsType reqirements, ScheduledTask task, Processes processes) {
		try {
			logger.debug(" HasNodes filter in action");
			
			// Only the presence of entries matters: their type and contents are never inspected,
			// so one entry is enough to accept.
			Object nodes[] = resource.getProvider().getFactoryAttributes().getContainedResource();
			
			if ( nodes == null || nodes.length <= 0 ) return false;
			
			return true;
		} catch (Exception e) {
			logger.error("Failed to get: IsAcceptingNewActivities");
			// Any failure to reach the provider's attributes is treated as having no nodes.
			return false;
		}
	}
}
