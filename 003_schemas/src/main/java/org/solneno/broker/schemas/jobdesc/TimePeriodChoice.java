/*
 * Holds a period end date and a Castor Duration as two independent fields. Nothing enforces
 * picking one, so both or neither may be set, and the Date stored is the same object passed in.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * The end of a time period, or its duration.
 */
public class TimePeriodChoice implements java.io.Serializable {
	private java.util.Date _periodEnd;
	private org.exolab.castor.types.Duration _periodDuration;

	public TimePeriodChoice() {
		super();
	}

	public java.util.Date getPeriodEnd() {
		return this._periodEnd;
	}

	public void setPeriodEnd(final java.util.Date periodEnd) {
		this._periodEnd = periodEnd;
	}

	public org.exolab.castor.types.Duration getPeriodDuration() {
		return this._periodDuration;
	}

	public void setPeriodDuration(final org.exolab.castor.types.Duration periodDuration) {
		this._periodDuration = periodDuration;
	}

}
