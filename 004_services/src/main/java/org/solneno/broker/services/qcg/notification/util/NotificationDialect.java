/*
 * Builds Axis URI forms of the topic and filter dialect strings once, at class load.
 */
package org.solneno.broker.services.qcg.notification.util;

import org.apache.axis.types.URI;
import org.apache.log4j.Logger;

public class NotificationDialect implements NotificationConstants {

	private static Logger logger = Logger.getLogger(NotificationDialect.class);

	// Full Topic Expression Dialect
		
	public static URI TOPIC_DIALECT = null;
	public static URI FILTER_DIALECT = null;
	
	static {
		
		try {
			// The interface name is needed because the bare names mean these URI fields, which
			// hide the inherited strings.
			TOPIC_DIALECT = new URI(NotificationConstants.TOPIC_DIALECT);
			FILTER_DIALECT = new URI(NotificationConstants.FILTER_DIALECT);
		} catch (URI.MalformedURIException e) {
			logger.error("Failed to create dialect: " + e);
		}		
	}
}
