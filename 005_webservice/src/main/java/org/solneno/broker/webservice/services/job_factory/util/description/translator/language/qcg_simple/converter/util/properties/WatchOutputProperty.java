/*
 * Lists the watch-output directive properties with their target variables, and DELAY is the only
 * numeric one.
 */
package org.solneno.broker.webservice.services.job_factory.util.description.translator.language.qcg_simple.converter.util.properties;

public enum WatchOutputProperty implements DirectiveProperty {
	
	/**
	 * PATTERN and SCRIPT share one variable, so DirectiveProperties rejects a directive that sets
	 * both.
	 */
	PATTERN ("QCG_WATCH_OUTPUT", false),
	SCRIPT ("QCG_WATCH_OUTPUT", false),
	DELAY("QCG_WATCH_OUTPUT_DELAY", true),
	CONSUMER("QCG_WATCH_OUTPUT_CONSUMER", false);
	
	private String variable;
	private boolean numeric;
	
	WatchOutputProperty(String variable, boolean numeric) {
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
