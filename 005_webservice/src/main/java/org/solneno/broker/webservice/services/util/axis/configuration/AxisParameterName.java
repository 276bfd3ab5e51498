/*
 * Names of Axis global parameters, each carrying the key text that AxisConfiguration looks up.
 */
package org.solneno.broker.webservice.services.util.axis.configuration;

public enum AxisParameterName {
	GRMS_CONFIGURATION_FILE ("grms.configuration.file");
	
	private String value;
	
	private AxisParameterName(String value) {
		this.value=value;
	}
	
	public String value() { return value; }
}
