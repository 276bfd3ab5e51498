package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of Processes: a process group: its id and flags as attributes, then the
 * groups it refers to, a count or a map of processes, a reservation, resource requirements and
 * candidate hosts.
 */
public class ProcessesDescriptor extends BaseDescriptor {

	public ProcessesDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.Processes.class, "processes");
		attribute("processesId");
		attribute("masterGroup");
		attribute("divisible");
		element("groupIdReference");
		container("processesChoice", new ProcessesChoiceDescriptor());
		element("reservation");
		element("resourceRequirements");
		element("candidateHosts");
	}
}
