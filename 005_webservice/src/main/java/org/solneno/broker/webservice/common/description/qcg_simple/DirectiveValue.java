/*
 * Value kinds a QCGDirective declares; hasValueType compares against them.
 */
package org.solneno.broker.webservice.common.description.qcg_simple;

public enum DirectiveValue
{
	MANDATORY, FORBIDEN, OPTIONAL;
}
