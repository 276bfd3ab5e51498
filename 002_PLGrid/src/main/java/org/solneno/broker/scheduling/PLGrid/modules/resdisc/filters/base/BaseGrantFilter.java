/*
 * Abstract base that adds only a logger to the inherited check that limits filters to QCG
 * providers.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.base;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class BaseGrantFilter extends BaseQCGFilter {

	private Log log = LogFactory.getLog(this.getClass());
	
}
