/*
 * Lists the properties an assistant directive can carry, each tied to the variable it sets and to
 * whether its value must be a positive integer.
 */
package org.solneno.broker.webservice.services.job_factory.util.description.translator.language.qcg_simple.converter.util.properties;

public enum AssistantProperty implements DirectiveProperty {
	SCRIPT ("QCG_ASSISTANT", false),
	DELAY("QCG_ASSISTANT_DELAY", true);
	
	private String variable;
	private boolean numeric;
	
	AssistantProperty(String variable, boolean numeric) {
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
