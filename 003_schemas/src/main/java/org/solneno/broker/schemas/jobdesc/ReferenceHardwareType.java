package org.solneno.broker.schemas.jobdesc;

/**
 * Reference hardware of a resource consumption.
 */
public class ReferenceHardwareType implements java.io.Serializable {

	public ReferenceHardwareType() {
		super();
	}


}
