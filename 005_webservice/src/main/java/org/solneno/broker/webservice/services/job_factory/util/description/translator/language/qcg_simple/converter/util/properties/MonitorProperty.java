/*
 * Lists the monitor directive properties: the script under QCG_MONITOR, and a delay under
 * QCG_MONITOR_DELAY that DirectiveProperties requires to be a positive integer.
 */
package org.solneno.broker.webservice.services.job_factory.util.description.translator.language.qcg_simple.converter.util.properties;

public enum MonitorProperty implements DirectiveProperty {
	
	SCRIPT ("QCG_MONITOR", false),
	DELAY("QCG_MONITOR_DELAY", true);
	
	private String variable;
	private boolean numeric;
	
	MonitorProperty(String variable, boolean numeric) {
		this.variable = variable;
		this.numeric = numeric;
	}

	public String getVariable() {
		return this.variable;
	}
	
	public boolean isNumeric() {
		return this.numeric;
	}

	
	
}
