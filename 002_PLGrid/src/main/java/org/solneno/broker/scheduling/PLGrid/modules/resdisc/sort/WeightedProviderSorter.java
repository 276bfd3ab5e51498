/*
 * Orders clusters best-first by a weighted sum of grades from the configured grading steps. sort
 * has each step grade the whole list, normalizes and weights the results, sums them per cluster,
 * drops clusters that any step graded null, and rewrites the caller's list by descending total.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.sort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.modules.ResourceProvider;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.sort.grading.ProviderGrading;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.sort.grading.ProviderGradingHelper;
import org.solneno.broker.schemas.jobdesc.Processes;

public class WeightedProviderSorter implements ProviderSorter {
	
	public static class Pair<K, V> {
		private final K key;
		private final V value;
		
		public Pair(K key, V value) {
			this.key = key;
			this.value = value;
		}

		public K getKey() {
			return key;
		}

		public V getValue() {
			return value;
		}
	}
	
	/** Here we keep logger */
	private static Log log = LogFactory.getLog(WeightedProviderSorter.class);
	
	
	/**
	 * Steps in file order with their weights. The list is empty until init runs; with no steps
	 * every cluster totals 0 and sort keeps the input order.
	 */
	List<Pair<ProviderGrading, Integer>> gradingSteps = new ArrayList<Pair<ProviderGrading,Integer>>();
	
	@Override
	public void init(Properties mainProps) throws IllegalArgumentException {
		gradingSteps = ProviderGradingHelper.load(mainProps);
	}
	
	@Override
	public void sort(List<ClusterResource> clusters, ScheduledTask task, Processes single) {
		log.debug("GRADED CLUSTERS: " + clusters);
		// With fewer than two clusters there is nothing to order, and no grading runs.
		if (clusters.size() < 2) {
			log.debug("Skipping sorting providers - providers count = " + clusters.size());
			return;
		}
		
		List<Pair<Pair<ProviderGrading, Integer>, List<Integer>>> gradings = new ArrayList<>();
		
		for (Pair<ProviderGrading, Integer> step : gradingSteps) {
			try {
				List<Integer> stepGrades = step.getKey().grade(clusters, task, single);
				// Steps that throw, return null or return a list of a different length are
				// skipped, so every kept result stays aligned by index with clusters.
				if (stepGrades == null || stepGrades.size() != clusters.size()) {
					log.error(step.getKey().getClass().getCanonicalName() + " failed - in/out list size mismatch");
					continue;
				}

				gradings.add(new Pair<Pair<ProviderGrading,Integer>, List<Integer>>(step, stepGrades));
			}
			catch (Exception e) {
				log.error("Error by grading with " + step.getKey(), e);
			}
		}
		
		Integer[] grades = new Integer[clusters.size()];
		Arrays.fill(grades, 0);
		
		List<StringBuilder> clusterNotes = new ArrayList<StringBuilder>();
		for (int iLoop = 0; iLoop < clusters.size(); ++iLoop)
			clusterNotes.add(new StringBuilder());
		
		// now we have list of grades for each factor; we need to sum up them together
		log.debug("----------  GRADING SUMMARY -------------");
		log.debug("GRADED CLUSTERS: " + clusters);
		for (Pair<Pair<ProviderGrading, Integer>, List<Integer>> grading : gradings) {
			
			StringBuilder sb = new StringBuilder();
			
			sb.append(grading.getKey().getKey().getClass().getSimpleName()).append("\t");
			sb.append(grading.getKey().getValue()).append("\t");
			sb.append(grading.getValue()).append("\t");
			// normalize rewrites the list in place when normalization applies, so this call
			// changes the grades that are weighted and summed below, not only the logged text.
			sb.append(normalize(grading.getKey().getKey(), grading.getValue())).append("\t");
			// Each non-null grade is multiplied by the step weight; for example, normalized grades
			// [50, 100] with weight 2 become [100, 200].
			for (int iLoop = 0; iLoop < grading.getValue().size(); ++iLoop)
				if (grading.getValue().get(iLoop) != null)
					grading.getValue().set(iLoop, grading.getValue().get(iLoop) * grading.getKey().getValue());
			
			sb.append(grading.getValue());
			log.debug(sb.toString());
			
			for (int i = 0; i < clusters.size(); ++i) {
				// A null grade from any step marks the cluster null for good, because later steps
				// check grades[i] first.
				if (grades[i] == null || grading.getValue().get(i) == null) {
					grades[i] = null;
					clusterNotes.get(i).append("---");
					continue;
				}
				grades[i] += grading.getValue().get(i);
				clusterNotes.get(i).append(grading.getValue().get(i)).append("\t");
			}
		}
		
		for (int iLoop = 0; iLoop < clusters.size(); ++iLoop)
			log.debug(clusters.get(iLoop) + "\t[" + grades[iLoop] + "]\t" + clusterNotes.get(iLoop).toString());
		log.debug("FINAL GRADES: " + Arrays.toString(grades));
		
		
		List<Pair<Integer, ClusterResource>> sorter = new ArrayList<Pair<Integer, ClusterResource>>();
		// Clusters with a null total are dropped. The caller's list is then cleared and refilled,
		// so it must be modifiable and it can shrink.
		for (int i = 0; i < clusters.size(); ++i)
			if (grades[i] != null)
				sorter.add(new Pair<Integer, ClusterResource>(grades[i], clusters.get(i)));
			else
				log.trace("Provider " + clusters.get(i) + " removed by sorting");
		// stable sort, highest grade first; clusters with equal grades keep their order
		Collections.sort(sorter, new Comparator<Pair<Integer, ClusterResource>>() {
			@Override
			public int compare(Pair<Integer, ClusterResource> first, Pair<Integer, ClusterResource> second) {
				return second.getKey().compareTo(first.getKey());
			}
		});
		clusters.clear();
		for (Pair<Integer, ClusterResource> entry : sorter)
			clusters.add(entry.getValue());
		
		log.debug("SORTED CLUSTERS: " + clusters);
		
		log.debug("-------------------------------------");
	}
	
	
	/**
	 * Scales grades so that the largest non-null one maps to the normalization value, truncating
	 * toward zero, and for punishment gradings subtracts each result from that value. With value
	 * 100, [3, 6] has max 6 and becomes [50, 100], or [50, 0] when punishing. Nulls keep their
	 * place, and the same list object is returned.
	 */
	public List<Integer> normalize(ProviderGrading grading, List<Integer> list) {
		int max = 0;
		for (Integer value : list)
			if (value != null && value > max)
				max = value;
		
		// The list is left unchanged when the grading turns normalization off or the largest value
		// does not exceed the threshold. max starts at 0, so an all-null list also takes this path
		// when the threshold is 0 or more.
		if (grading.getNormalizationValue() == ProviderGrading.NO_NORMALIZATION
						|| max <= grading.getNormalizationTreshold())
			return list;
		
		List<Integer> response = new ArrayList<>();
		for (Integer value : list) {
			if (value != null) {
				value = (int)(((double)value.intValue() / max) * grading.getNormalizationValue());
				if (grading.isPunishment()) {
					value = grading.getNormalizationValue() - value;
				}
				response.add(value);
			} else {
				response.add(null);
			}
		}
		
		list.clear();
		list.addAll(response);
		return list;
	}

	@Override
	public void notifyProviderChosen(ResourceProvider provider, ScheduledTask task) {
		log.trace("Passing information to all gradings that broker chose provider " + provider);
		// Every configured step is notified in order, including steps whose grading failed during
		// sort.
		for (Pair<ProviderGrading, Integer> grading : gradingSteps)
			grading.getKey().notifyProviderChosen(provider, task);
	}
	
}
