package org.solneno.broker.schemas.jobdesc.descriptors;

/**
 * Castor XML descriptor of ReservationType: a reservation id as text, with its type.
 */
public class ReservationTypeDescriptor extends BaseDescriptor {

	public ReservationTypeDescriptor() {
		super(org.solneno.broker.schemas.jobdesc.ReservationType.class, "reservation");
		attribute("type");
		text("content");
	}
}
