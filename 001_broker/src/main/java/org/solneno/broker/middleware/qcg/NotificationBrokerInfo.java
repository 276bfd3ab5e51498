/*
 * Remembers a notification broker URL together with the moment it was recorded.
 */
package org.solneno.broker.middleware.qcg;

import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;

class NotificationBrokerInfo {

	private String url;
	
	private long initTime;

	public NotificationBrokerInfo(String url) {
		this.url = url;
		this.initTime = System.currentTimeMillis();
	}
	
	/**
	 * Valid until the configured number of minutes has passed since construction; for example, 5
	 * gives 300000 ms.
	 */
	public boolean isValid() {
		return (this.initTime + QCGProperties.getPropertyAsInt(QCGProperty.QCG_NOTIFICATIONS_BROKER_VALID_TIME) * 60 * 1000.0) > System.currentTimeMillis();
	}
	
	public String getUrl() {
		return this.url;
	}
}
