package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of ComputingResourceParameterType: a named host parameter with numeric
 * value elements and string value elements.
 */
public class ComputingResourceParameterTypeDescriptor extends BaseDescriptor {

	public ComputingResourceParameterTypeDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.ComputingResourceParameterType.class, "hostParameter");
		attribute("name");
		container("parameterTypeSequence", new ParameterTypeSequenceDescriptor());
		element("stringValue");
	}
}
