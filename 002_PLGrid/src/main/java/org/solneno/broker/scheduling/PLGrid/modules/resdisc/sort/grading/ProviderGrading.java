package org.solneno.broker.scheduling.PLGrid.modules.resdisc.sort.grading;

import java.util.List;

import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.modules.ResourceProvider;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.schemas.jobdesc.Processes;

/**
 * grade must return one entry per cluster, in the same order. A null entry excludes that cluster.
 */
public interface ProviderGrading {

	/**
	 * A normalization value equal to this disables scaling, and raw grades are summed as they are.
	 */
	public static final int NO_NORMALIZATION = 0;
	public static final int NORMALIZATION_VALUE = 100;
	public static final int NORMALIZATION_TRESHOLD = 0;
	
	
	/**
	 * The returned list is modified in place by the sorter, so it must be mutable.
	 */
	List<Integer> grade (List<ClusterResource> clusters, ScheduledTask task, Processes process);

	/**
	 * Notify that the sorter has chosen the provider to run the job.
	 * @param provider chosen provider
	 * @param task task to be submited to the chosen provider
	 */
	void notifyProviderChosen(ResourceProvider provider, ScheduledTask task);
	
	/**
	 * If value is non-zero then result will be a value from 0 to this range.
	 * If zero, normalization will be not performed and the final values
	 * will be summed up as they are.
	 */
	int getNormalizationValue();
	
	/**
	 * If the maximum value is less or equal to this value, than normalization
	 * will not be done.
	 */
	int getNormalizationTreshold();
	
	/**
	 * If true, normalized grades are inverted, so higher raw values score lower.
	 */
	boolean isPunishment();
	
}
