/*
 * Grades every cluster with null, one entry per element of clusters in the same order, so the
 * result size always matches the input and an empty list gives an empty result. The task and
 * processes arguments are ignored, and notifyProviderChosen keeps no state, so consecutive calls
 * give identical output.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.sort.grading.system;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.modules.ResourceProvider;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.sort.grading.base.BaseGrading;
import org.solneno.broker.schemas.jobdesc.Processes;

/**
 * Ignores all preferences, just rates providers equally, by assigning null rating
 *
 */
public class AlwaysNullGrading extends BaseGrading {

	private Log log = LogFactory.getLog(getClass());


	@Override
	public List<Integer> grade(List<ClusterResource> clusters, ScheduledTask task, Processes processes) {

		log.debug("AlwaysNullGrading in action");

		ArrayList<Integer> res = new ArrayList<Integer>();

		for (@SuppressWarnings("unused") ClusterResource cluster : clusters) {
			// Null rather than 0, so no cluster is given a numeric grade.
			res.add(null);
		}

		return res;
	}



	@Override
	public void notifyProviderChosen(ResourceProvider provider, ScheduledTask task) {		//Do nothing
	}

}
