/*
 * Schedules ActiveCoallocationsMonitoring on a Timer to run at once and then at a fixed interval
 * taken from configuration.
 */
package org.solneno.broker.server;

import java.util.Calendar;
import java.util.Timer;

import org.solneno.broker.server.monitoring.ActiveCoallocationsMonitoring;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;

public class RegistryMonitorThread {
	private Timer timer = null;
	
	public RegistryMonitorThread() {
		this.timer = new Timer();
	}
	
	public void setup() {
		long pollTreshold = QCGProperties.getPropertyAsInt(QCGProperty.POLL_ACTIVE_COALLOCATIONS);
		 Calendar cal = Calendar.getInstance();
		 
		 try {
			 // The setting is in minutes: a value of 5 gives the task 300 and a Timer period of
			 // 300000 ms.
			 this.timer.schedule(new ActiveCoallocationsMonitoring(pollTreshold*60), cal.getTime(), pollTreshold*60*1000);
		 } catch (Exception ex) {
			 System.err.println("Failed to register active coallocation polling thread: "+ex);
			 ex.printStackTrace();
		 }
	}
}
