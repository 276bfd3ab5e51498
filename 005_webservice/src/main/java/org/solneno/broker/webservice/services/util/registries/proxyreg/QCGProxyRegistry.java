/*
 * Subclass that adds only its own logger; every registry operation is inherited unchanged from
 * BaseProxyRegistry.
 */
package org.solneno.broker.webservice.services.util.registries.proxyreg;

import org.apache.log4j.Logger;

public class QCGProxyRegistry extends BaseProxyRegistry 
{

	
	
	private static Logger logger = Logger.getLogger(QCGProxyRegistry.class.getName());

	
	
}
