/*
 * Holds the start, end, step and skipped values of a sweep loop as data. It does not produce the
 * loop values itself.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * Sweep values from start to end by step, less the excepted ones, written with the given decimal
 * places.
 */
public class ParametersSweepParameterLoop implements java.io.Serializable {
	/**
	 * Start, end and step default to 0.0 and have no presence flags.
	 */
	private double _start;
	private double _end;
	private double _step;
	private int _decimalPlaces;
	/**
	 * Records whether decimal places were given, since the int defaults to 0, which is also a
	 * valid explicit setting.
	 */
	private boolean _has_decimalPlaces;
	private ParametersSweepParameterLoopExcept _except;

	public ParametersSweepParameterLoop() {
		super();
	}

	public double getStart() {
		return this._start;
	}

	public void setStart(final double start) {
		this._start = start;
	}

	public double getEnd() {
		return this._end;
	}

	public void setEnd(final double end) {
		this._end = end;
	}

	public double getStep() {
		return this._step;
	}

	public void setStep(final double step) {
		this._step = step;
	}

	public int getDecimalPlaces() {
		return this._decimalPlaces;
	}

	public boolean hasDecimalPlaces() {
		return this._has_decimalPlaces;
	}

	public void setDecimalPlaces(final int decimalPlaces) {
		this._decimalPlaces = decimalPlaces;
		this._has_decimalPlaces = true;
	}

	public ParametersSweepParameterLoopExcept getExcept() {
		return this._except;
	}

	/**
	 * Left null when no value is skipped.
	 */
	public void setExcept(final ParametersSweepParameterLoopExcept except) {
		this._except = except;
	}

}
