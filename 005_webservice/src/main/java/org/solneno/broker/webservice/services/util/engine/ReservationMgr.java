/*
 * Extends QCGEngine without adding any accessor; it declares only a logger.
 */
package org.solneno.broker.webservice.services.util.engine;

import org.apache.log4j.Logger;

public class ReservationMgr extends QCGEngine {
	
	private static Logger logger = Logger.getLogger(ReservationMgr.class);

}
