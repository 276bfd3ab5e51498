package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of ProcessesChoice: a processesCount or a processesMap element, directly
 * inside processes.
 */
public class ProcessesChoiceDescriptor extends BaseDescriptor {

	public ProcessesChoiceDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.ProcessesChoice.class, null);
		setCompositorAsChoice();
		element("processesCount");
		element("processesMap");
	}
}
