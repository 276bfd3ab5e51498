/*
 * The contract each directive property enum gives DirectiveProperties: the target variable name
 * and whether the value is numeric.
 */
package org.solneno.broker.webservice.services.job_factory.util.description.translator.language.qcg_simple.converter.util.properties;

public interface DirectiveProperty {
	public String getVariable();
	public boolean isNumeric();
}
