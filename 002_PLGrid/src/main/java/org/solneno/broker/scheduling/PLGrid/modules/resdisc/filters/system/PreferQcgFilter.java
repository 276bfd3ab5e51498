/*
 * Accepts clusters of QCG providers at once, and admits a non-QCG provider only when one of its
 * names appears in the candidate list that the base class builds from the task and processes.
 * support returns true only for non-QCG providers.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.system;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.modules.ResourceProvider;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.base.BaseFilter;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.broker.schemas.jobdesc.ResourceRequirementsType;

public class PreferQcgFilter extends BaseFilter {
	
	private Log log = LogFactory.getLog(getClass());
	
	public PreferQcgFilter() { }

	@Override
	public boolean acceptResource(ClusterResource cluster,
					ResourceRequirementsType reqirements,
					ScheduledTask task, Processes processes) {
		if (cluster.getProvider().isQCG())
			return true;
	    
		log.debug("PreferQCGFilter in action");
		ResourceProvider candidate = cluster.getProvider();
		String[] candidateProviders = this.getCandidateNames(task, processes);
		// With no candidate list there is nothing to match against, so a non-QCG provider is
		// rejected.
		if (candidateProviders == null) {
			log.debug("Rejecting " + candidate + " for task " + task + (processes == null ? " " : " processes " + processes) + " as it is not QCG and there is no candidate list");
			return false;
		}
		
		ArrayList<String> names = new ArrayList<>();
		for (String name : candidate.getNames())
			names.add(name);
		// Keeps only the provider names that are also candidates: names [a, b] against candidates
		// [b, c] leave [b], so the provider is accepted.
		names.retainAll(Arrays.asList(candidateProviders));
		
		if (names.isEmpty()) {
			log.debug("Rejecting " + candidate + " for task " + task + (processes == null ? " " : " processes " + processes) + " as it is not QCG and is not on candidate list");
			return false;
		}

    	log.trace("Accepting " + candidate + " for task " + task + (processes == null ? " " : " processes " + processes) + " as it is on candidate list");
	    return true;
	}

	@Override
	public boolean support(ClusterResource cluster) {
		return !cluster.getProvider().isQCG();
	}

}
