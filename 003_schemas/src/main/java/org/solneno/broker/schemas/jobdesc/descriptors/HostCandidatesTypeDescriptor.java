package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of HostCandidatesType: host names, one element each.
 */
public class HostCandidatesTypeDescriptor extends BaseDescriptor {

	public HostCandidatesTypeDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.HostCandidatesType.class, "candidateHosts");
		element("hostName");
	}
}
