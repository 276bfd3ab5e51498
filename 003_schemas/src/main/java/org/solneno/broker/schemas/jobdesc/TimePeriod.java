package org.solneno.broker.schemas.jobdesc;

/**
 * When a task may run: from a start to an end, or for a duration.
 */
public class TimePeriod implements java.io.Serializable {
	private java.util.Date _periodStart;
	private TimePeriodChoice _timePeriodChoice;

	public TimePeriod() {
		super();
	}

	public java.util.Date getPeriodStart() {
		return this._periodStart;
	}

	public void setPeriodStart(final java.util.Date periodStart) {
		this._periodStart = periodStart;
	}

	public TimePeriodChoice getTimePeriodChoice() {
		return this._timePeriodChoice;
	}

	public void setTimePeriodChoice(final TimePeriodChoice timePeriodChoice) {
		this._timePeriodChoice = timePeriodChoice;
	}

}
