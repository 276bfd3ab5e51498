/*
 * Describes an integer range by start and end, which have no presence flag and read as 0 until
 * set. It also holds an optional step and an optional limit, each with a flag telling whether it
 * was given.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * A task array range from start to end by step, with at most limit tasks at once.
 */
public class Range implements java.io.Serializable {
	private int _start;
	private int _end;
	private int _step;
	private boolean _has_step;
	private int _limit;
	private boolean _has_limit;

	public Range() {
		super();
	}

	public int getStart() {
		return this._start;
	}

	public void setStart(final int start) {
		this._start = start;
	}

	public int getEnd() {
		return this._end;
	}

	public void setEnd(final int end) {
		this._end = end;
	}

	public int getStep() {
		return this._step;
	}

	public boolean hasStep() {
		return this._has_step;
	}

	public void setStep(final int step) {
		this._step = step;
		// Marks the step present even when the value is 0, so hasStep and getStep must be read
		// together to tell unset from zero.
		this._has_step = true;
	}

	public int getLimit() {
		return this._limit;
	}

	public boolean hasLimit() {
		return this._has_limit;
	}

	public void setLimit(final int limit) {
		this._limit = limit;
		this._has_limit = true;
	}

}
