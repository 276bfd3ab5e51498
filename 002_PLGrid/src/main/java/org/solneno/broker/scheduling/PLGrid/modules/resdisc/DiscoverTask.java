/*
 * Defines a periodic discovery job. It is set up by init from the numbered provider properties
 * together with a callback, and run repeatedly after that. It exposes a normal and a failure
 * refresh period and stores the handle of its scheduled run.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc;

import java.util.Properties;
import java.util.concurrent.ScheduledFuture;

public interface DiscoverTask extends Runnable
{
    public void init(Properties props, int id, TimerTaskResourceDiscovery.Callback callback) throws IllegalArgumentException;

    public int getConfigFileId();

    public long getRefreshPeriod();

    public long getFaliureRefreshPeriod();

    public void run();

    public String getProviderName();

    public ScheduledFuture<?> getDiscoveryTaskHandler();

    public void setDiscoveryTaskHandler(ScheduledFuture<?> handler);
}
