package org.solneno.broker.scheduling.PLGrid.modules.resdisc;

import java.util.ArrayList;
import java.util.Properties;

import org.solneno.broker.scheduling.PLGrid.modules.ResourceProvider;

/**
 * Discovery task for unknown resource types; reports itself as its only
 * provider and never refreshes.
 */
public class UnknownResourceProvider extends BaseResourceProvider {

	private ArrayList<ResourceProvider> me = new ArrayList<ResourceProvider>();

	@Override
	public void init(Properties props, int id, TimerTaskResourceDiscovery.Callback discovery)
			throws IllegalArgumentException {
		this.discovery = discovery;
		this.myId = id;

		loadCommonProperties(props, id);
		// The task lists itself as its only provider, so each run reports a non-null list and is
		// never treated as failed.
		me.add(this);
	}

	@Override
	public long getRefreshPeriod() {
		/* Never refresh */
		return Long.MAX_VALUE;
	}

	@Override
	public long getFaliureRefreshPeriod() {
		/* Never refresh */
		return Long.MAX_VALUE;
	}

	@Override
	public void run() {
		discovery.refreshFinished(myId, me);
	}

}
