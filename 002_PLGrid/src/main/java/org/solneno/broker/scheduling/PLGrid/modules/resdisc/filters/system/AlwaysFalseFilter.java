/*
 * Rejects every cluster and logs a warning on each call, while support claims every cluster, so
 * the filter applies to any provider and lets none through.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.system;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.base.BaseFilter;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.broker.schemas.jobdesc.ResourceRequirementsType;

public class AlwaysFalseFilter extends BaseFilter {

	private Log log = LogFactory.getLog(getClass());
	
	@Override
	public boolean acceptResource(ClusterResource cluster,
					ResourceRequirementsType reqirements,
					ScheduledTask task, Processes processes) {
		log.warn("Always False Filter is in action. Use it for testing only.");
		// Because this returns false unconditionally, no cluster passes this filter.
		return false;
	}

	@Override
	public boolean support(ClusterResource cluster) {
		return true;
	}

}
