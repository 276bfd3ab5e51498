/*
 * Pairs a reservation identifier string with a ReservationsTypes value naming its kind. Either may
 * stay null, and the setters store references as given without checks.
 */
package org.solneno.broker.schemas.jobdesc;

import org.solneno.broker.schemas.jobdesc.types.ReservationsTypes;

/**
 * A reservation id and its kind.
 */
public class ReservationType implements java.io.Serializable {
	private String _content;
	private ReservationsTypes _type;

	public ReservationType() {
		super();
	}

	public String getContent() {
		return this._content;
	}

	public void setContent(final String content) {
		this._content = content;
	}

	public ReservationsTypes getType() {
		return this._type;
	}

	public void setType(final ReservationsTypes type) {
		this._type = type;
	}

}
