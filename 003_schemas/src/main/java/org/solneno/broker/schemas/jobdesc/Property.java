package org.solneno.broker.schemas.jobdesc;

/**
 * A property of a string value.
 */
public class Property implements java.io.Serializable {

	public Property() {
		super();
	}


}
