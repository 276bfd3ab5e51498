package org.solneno.broker.schemas.jobdesc;

/**
 * Preferences of resource requirements.
 */
public class PreferencesType implements java.io.Serializable {

	public PreferencesType() {
		super();
	}


}
