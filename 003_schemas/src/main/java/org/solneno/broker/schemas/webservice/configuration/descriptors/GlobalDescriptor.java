package org.solneno.broker.schemas.webservice.configuration.descriptors;

import org.solneno.broker.schemas.jobdesc.descriptors.BaseDescriptor;

/**
 * Castor XML descriptor of Global: the parameters of every service.
 */
public class GlobalDescriptor extends BaseDescriptor {

	public GlobalDescriptor() {
		super(org.solneno.broker.schemas.webservice.configuration.Global.class, "global");
		element("parameter");
	}
}
