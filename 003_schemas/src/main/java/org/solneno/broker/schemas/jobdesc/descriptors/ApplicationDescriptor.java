package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of Application: an application name and version.
 */
public class ApplicationDescriptor extends BaseDescriptor {

	public ApplicationDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.Application.class, "application");
		attribute("name");
		attribute("version");
	}
}
