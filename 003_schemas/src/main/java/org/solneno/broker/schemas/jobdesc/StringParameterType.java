package org.solneno.broker.schemas.jobdesc;

/**
 * A string property of a resource consumption profile.
 */
public class StringParameterType implements java.io.Serializable {

	public StringParameterType() {
		super();
	}


}
