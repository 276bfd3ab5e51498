package org.solneno.broker.webservice.api.constants;

import org.globus.axis.gsi.GSIConstants;

/**
 * GSI delegation modes a stub can request; getType() is the value of the stub's
 * "org.globus.gsi.mode" property.
 */
public enum DelegationType {
	FULL_DELEGATION(GSIConstants.GSI_MODE_FULL_DELEG),
	NO_DELEGATION(GSIConstants.GSI_MODE_NO_DELEG);

	private final String type;

	private DelegationType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
