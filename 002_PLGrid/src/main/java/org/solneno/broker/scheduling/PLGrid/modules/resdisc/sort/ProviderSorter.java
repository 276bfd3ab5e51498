package org.solneno.broker.scheduling.PLGrid.modules.resdisc.sort;

import java.util.List;
import java.util.Properties;

import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.modules.ResourceProvider;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.schemas.jobdesc.Processes;

/**
 * 
 * Sorts list of providers from the best for scheduling job to the worst,
 * so the scheduling algorithm can try in kind of greedy manner.
 * So that the best one is the first kandidate. 
 */
public interface ProviderSorter {

	/**
	 * Should read its settings from properties.
	 * Throws IllegeArgumentException if misconfigured.
	 * @param mainProperties
	 */
	void init(Properties mainProperties) throws IllegalArgumentException;
	
	/** 
	 * The main work. Should sort list of providers (in-place) from the best
	 * providers to the worst.
	 * @param clusters - list with clusters resolved to QCG providers 
	 * @param task - task to run on these providers
	 */
	void sort(List<ClusterResource> clusters, 
					ScheduledTask task,
					Processes single) ;
	
	/**
	 * Notify that the sorter has chosen the provider to run the job.
	 * @param provider chosen provider
	 * @param task task to be submited to the chosen provider
	 */
	void notifyProviderChosen(ResourceProvider provider, ScheduledTask task);
	

}
