package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of HostName: a host name as text.
 */
public class HostNameDescriptor extends BaseDescriptor {

	public HostNameDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.HostName.class, "hostName");
		text("content");
	}
}
