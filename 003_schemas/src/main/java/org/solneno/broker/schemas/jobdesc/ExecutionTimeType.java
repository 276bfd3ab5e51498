/*
 * Holds the timing of a task: a Castor Duration for how long it runs, a TimePeriod window and a
 * reservation flag.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * How long a task runs, in which time period, and whether it runs in a reservation.
 */
public class ExecutionTimeType implements java.io.Serializable {
	/**
	 * Castor's Duration keeps the XML duration form, for example two hours as PT2H.
	 */
	private org.exolab.castor.types.Duration _executionDuration;
	private TimePeriod _timePeriod;
	/**
	 * A plain boolean with no presence flag, so an unset value reads as false and cannot be told
	 * from an explicit false.
	 */
	private boolean _useReservation;

	public ExecutionTimeType() {
		super();
	}

	public org.exolab.castor.types.Duration getExecutionDuration() {
		return this._executionDuration;
	}

	public void setExecutionDuration(final org.exolab.castor.types.Duration executionDuration) {
		this._executionDuration = executionDuration;
	}

	public TimePeriod getTimePeriod() {
		return this._timePeriod;
	}

	public void setTimePeriod(final TimePeriod timePeriod) {
		this._timePeriod = timePeriod;
	}

	public boolean isUseReservation() {
		return this._useReservation;
	}

	public void setUseReservation(final boolean useReservation) {
		this._useReservation = useReservation;
	}

}
