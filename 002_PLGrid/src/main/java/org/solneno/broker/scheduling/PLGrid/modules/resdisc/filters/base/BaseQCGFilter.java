/*
 * Abstract base that makes subclasses apply only to resources whose provider reports itself as
 * QCG; the accept logic stays abstract.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.base;

import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;

public abstract class BaseQCGFilter extends BaseFilter {
	
	public boolean support(ClusterResource resource) {
		if (resource.getProvider().isQCG())
			return true;

		return false;
	}
	
}
