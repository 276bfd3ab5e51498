/*
 * Defines the broker's resource discovery service. It is set up by init from properties, refreshed
 * on request or when forced, and disposed when done. It lists every provider, selects providers
 * for a task's processes and requirements within a whitelist, and is told which provider was
 * chosen for a task.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.modules.ResourceProvider;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.broker.schemas.jobdesc.ResourceRequirementsType;

public interface ResourceDiscovery
{

	public void init(Properties props) throws IllegalArgumentException;

    public void dispose();

	public void refresh(boolean forced) throws IOException;

    /**
     * Get all providers (especially used to publish their states)
     */
    public List<ResourceProvider> getProviders();

    public List<ResourceProvider> getProviders(ScheduledTask task, Processes processes,
            List<String> providersWhiteList, ResourceRequirementsType requirements, HashMap<ResourceProvider, String> useful);

    public void notifyProviderChosen(ResourceProvider provider, ScheduledTask task);

}
