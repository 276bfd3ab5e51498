/*
 * Lowers the grades of clusters whose provider was picked recently, using a history that
 * notifyProviderChosen fills newest first and caps at maxMemory entries. Each call starts every
 * cluster at 100 and maps clusters to providers by position. It then subtracts a penalty that
 * shrinks by one for each step back in the history, and clamps results at zero, so the returned
 * list lines up with the input clusters.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.sort.grading.cluster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.modules.ResourceProvider;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.sort.grading.base.BaseGrading;
import org.solneno.broker.schemas.jobdesc.Processes;

/**
 * Grading based on LRU alghoritm
 * 
 * 
 */
public class LRUGrading extends BaseGrading {

    private Log log = LogFactory.getLog(this.getClass());

    /**
     * LRU buffer, most recently used first
     */
    ArrayList<ResourceProvider> recentlyUsedProviders = new ArrayList<ResourceProvider>();
    /**
     * Grade penalty for the most recently used provider
     */
    private int firstPosValue = 20;
    /**
     * Maximum buffer size
     */
    private int maxMemory = 20;

    @Override
    public List<Integer> grade(List<ClusterResource> clusters, ScheduledTask task, Processes processes) {
        this.log.debug("LRU grading in action");
        Integer[] grades = new Integer[clusters.size()];
        Arrays.fill(grades, 100);
        List<ResourceProvider> providers = new ArrayList<ResourceProvider>();
        for (ClusterResource cluster : clusters)
            providers.add(cluster.getProvider());

        Iterator<ResourceProvider> it = this.recentlyUsedProviders.iterator();
        for (int i = 0; i < this.recentlyUsedProviders.size(); i++) {
            int idx;
            // Repeated history entries add up: a provider at positions 0 and 2 gets 100 - 20 - 18
            // = 62. indexOf matches by equals and finds only the first cluster with that provider.
            if ((idx = providers.indexOf(it.next())) != -1) {
                grades[idx] -= (this.firstPosValue - i);
            }
        }

        // no negative values
        for (int i = 0; i < grades.length; i++)
            if (grades[i] < 0)
                grades[i] = 0;

        List<Integer> res = Arrays.asList(grades);
        this.log.debug("LRU grading output " + res);
        return res;
    }

    @Override
    public void notifyProviderChosen(ResourceProvider provider, ScheduledTask task) {
        // Newest goes first and the same provider may appear many times; removing index maxMemory
        // drops the oldest entry, keeping at most 20.
        this.recentlyUsedProviders.add(0, provider);
        if (this.recentlyUsedProviders.size() > this.maxMemory)
            this.recentlyUsedProviders.remove(this.maxMemory);
    }
}
