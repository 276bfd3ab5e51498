/*
 * Gives each cluster an independent random grade, ignoring the task and processes, so the provider
 * order can differ on every call. One Random instance serves all calls, and notifyProviderChosen
 * keeps no state.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.sort.grading.system;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.modules.ResourceProvider;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.sort.grading.base.BaseGrading;
import org.solneno.broker.schemas.jobdesc.Processes;

/**
 * Grads resources randomly
 *
 */
public class RandomGrading extends BaseGrading {

	private Log log = LogFactory.getLog(getClass());
	
	/**
	 * A java.util.Random instance can be shared across threads.
	 */
	Random rand = new Random();
	


	@Override
	public List<Integer> grade(List<ClusterResource> clusters, ScheduledTask task, Processes processes) {

		log.debug("Random grading in action");

		List<Integer> resp = new ArrayList<Integer>();
		
		for (int i=0; i<clusters.size(); i++) {
			// The bound is exclusive, so grades range from 0 to 100 inclusive.
			resp.add(rand.nextInt(101));
		}

		log.debug("Randomed: " + resp);
		return resp;		
	}



	@Override
	public void notifyProviderChosen(ResourceProvider provider, ScheduledTask task) {
		//Do nothing
	}

}
