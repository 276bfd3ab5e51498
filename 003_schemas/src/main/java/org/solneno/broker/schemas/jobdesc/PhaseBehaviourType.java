package org.solneno.broker.schemas.jobdesc;

/**
 * A phase behaviour of a resource consumption.
 */
public class PhaseBehaviourType implements java.io.Serializable {

	public PhaseBehaviourType() {
		super();
	}


}
