/*
 * Joins ResourceProvider with DiscoverTask, holding the config index, the discovery callback and
 * the handle of the scheduled run. refresh just calls run on the caller's thread, so a manual
 * refresh reports through the same callback as a scheduled one.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc;

import java.util.concurrent.ScheduledFuture;

import org.solneno.broker.scheduling.PLGrid.modules.ResourceProvider;

public abstract class BaseResourceProvider extends ResourceProvider implements DiscoverTask {

    protected int myId;

    protected TimerTaskResourceDiscovery.Callback discovery;

    protected ScheduledFuture<?> discoveryTaskHandler;

    @Override
    public int getConfigFileId() {
        return myId;
    }

    @Override
    public String getProviderName() {
        // At least one hostname must be configured.
        return this.names.get(0);
    }

    @Override
    public ScheduledFuture<?> getDiscoveryTaskHandler() {
        return this.discoveryTaskHandler;
    }

    @Override
    public void setDiscoveryTaskHandler(ScheduledFuture<?> handler) {
        this.discoveryTaskHandler = handler;
    }

    @Override
    public void refresh() {
        run();
    }

}
