package org.solneno.broker.scheduling.PLGrid.modules.resdisc.sort.grading.slots;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.XmlHelper;
import org.solneno.broker.scheduling.PLGrid.modules.ResourceProvider;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.sort.grading.base.BaseGrading;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.computing.webservice.stubs.bes.FactoryResourceAttributesDocumentType;

/**
 * Select providers depending on how many slots are needed (i.e. how many CPUs will the tasks use)
 * Try to find a provider that infers the lightest load for resources, but still has free slots
 * <p>
 * TODO: currently each CPU needs it's own "slot", so a task needing 2x4 CPUs will be rejected from all providers that have
 * less than 8 free CPUs, which may not be very intuitive.
 * <p>
 * Also, the load should be measured not by free slots, but by free slots relative to total slots.
 *
 */
public class SlotGrading extends BaseGrading {

	/**
	 * Ranks providers by how much CPU headroom they would have left after running the task;
	 * unknown providers get 0.
	 */
	private Log log = LogFactory.getLog(getClass());


	@Override
	public List<Integer> grade(List<ClusterResource> clusters, ScheduledTask task, Processes processes) {

		log.debug("SlotGrading in action");

		ArrayList<Integer> res = new ArrayList<Integer>();

		// With a processes map present, slot counting is skipped: every cluster gets 0, one entry
		// per cluster, so the result still lines up with clusters.
		if (processes != null && processes.getProcessesChoice().getProcessesMap() != null) {
			for (@SuppressWarnings("unused") ClusterResource cluster : clusters) {
				res.add(0);
			}
			return res;
		}


		int neededCpus = getNeededCpus(task);

		log.trace("Needed CPUs: " + neededCpus);

		
		ArrayList<Integer> freeCpus = new ArrayList<Integer>();
		ArrayList<Integer> totalCpus = new ArrayList<Integer>();

		for (ClusterResource cluster : clusters) {
			
			FactoryResourceAttributesDocumentType fad = cluster.getProvider().getFactoryAttributes();
			
			// -1 marks a provider with no attribute document; such indexes are forced back to 0 at
			// the end.
			if (fad == null) {
				totalCpus.add(-1);
				freeCpus.add(-1);
				continue;
			}
			
			int providerTotalCpu;
			int providerUsedCpu;

			try {
				providerTotalCpu = XmlHelper.FAD_get_total_cpu_count(fad);
				providerUsedCpu = XmlHelper.FAD_get_used_cpu_count(fad);
	        }
	        catch (NullPointerException ex) {
	            log.error(cluster + " does not provide cpu count in FactoryAttributesDocument");
	            totalCpus.add(-1);
	            freeCpus.add(-1);
	            continue;
	        }

			totalCpus.add(providerTotalCpu);
			freeCpus.add(providerTotalCpu - providerUsedCpu);

			log.trace("Free/Total cpus on " + cluster + ": " + (providerTotalCpu - providerUsedCpu) + "/" + providerTotalCpu);
		}



		// max and min start at 0, so max stays 0 unless some cluster has spare CPUs and min stays
		// 0 unless some cluster is short.
		int[] grades = new int[clusters.size()];
		int max = 0;
		int min = 0;
		
		ArrayList<Integer> unknownProviders = new ArrayList<Integer>();
		

		for (int i = 0; i < grades.length; i++) {
			if (freeCpus.get(i) == -1) {
				grades[i] = 0;
				unknownProviders.add(i);
			}
			else {
				// Spare CPUs after placing the task, e.g. 16 total, 4 used, 8 needed gives 12 - 8
				// = 4.
				grades[i] = freeCpus.get(i) - neededCpus;
				max = Math.max(max, grades[i]);
				
				if (grades[i] < 0) {
					// Integer division of total by the negative shortfall, e.g. 16 / (12 - 20) =
					// -2; a total smaller than the shortfall is held at -1.
					grades[i] = Math.min(-1, totalCpus.get(i) / grades[i]);
					min = Math.min(min, grades[i]);
				}
			}
		}


		log.trace("First pass: " + Arrays.toString(grades));


		if (max != 0) {
			// Non-negative grades map to 20..100, e.g. with max 4, spare 4 gives 100 and spare 2
			// gives 60; negative grades divided by the negative min become 0..20.
			for (int i = 0; i < grades.length; i++) {
				if (grades[i] >= 0)
					grades[i] = grades[i] * 80 / max + 20;
				else
					grades[i] = grades[i] * 20 / min;
				
			}
		}
		else if (min != 0) {
			for (int i = 0; i < grades.length; i++) {
				// Only shortfalls and exact fits exist here: negatives become 0..20 and zeros
				// become 100.
				grades[i] = grades[i] < 0 ? grades[i] * 20 / min : 100;
			}
		}

		for (int grade : grades) {
			res.add(grade);
		}
		
		// Unknown providers were scored 0 in the first pass but may have been shifted to 20 by
		// scaling, so they are reset.
		for (Integer index : unknownProviders) {
			res.set(index, 0);
		}
		
		

		
		log.debug("SlotGrading for " + task + ": " + res);

		return res;
	}



	/**
	 * Sums process counts over the task topology; an empty list gives 0, and any null along the
	 * chain gives 1.
	 */
	private int getNeededCpus(ScheduledTask task) {
		
		int sum = 0;
		
		try {
			for (org.solneno.broker.schemas.jobdesc.Processes processes : task.task.getRequirements().getTopology().getProcesses()) {
				sum += XmlHelper.Processes_extract_processesCount(processes);
			}
		
			return sum;
		
		} catch (NullPointerException ne){
			return 1;
		}
	}



	@Override
	public void notifyProviderChosen(ResourceProvider provider, ScheduledTask task) {
	}

}
