/*
 * Maps ExecutionType onto an execution element with a type attribute and eight child elements,
 * each registered through BaseDescriptor helpers in constructor order.
 */
package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of ExecutionType: how a task runs.
 */
public class ExecutionTypeDescriptor extends BaseDescriptor {

	public ExecutionTypeDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.ExecutionType.class, "execution");
		attribute("type");
		element("executable");
		element("arguments");
		element("stdin");
		element("stdout");
		element("stderr");
		element("stageInOut");
		element("environment");
		element("taskArray");
	}
}
