/*
 * Holds a loop and a set in separate fields, each null until set; the two setters are independent,
 * so callers check both getters.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * The values of a sweep parameter: a loop or a set.
 */
public class ParametersSweepParameterValue implements java.io.Serializable {
	private ParametersSweepParameterLoop _loop;
	private ParametersSweepParameterSet _set;

	public ParametersSweepParameterValue() {
		super();
	}

	public ParametersSweepParameterLoop getLoop() {
		return this._loop;
	}

	public void setLoop(final ParametersSweepParameterLoop loop) {
		this._loop = loop;
	}

	public ParametersSweepParameterSet getSet() {
		return this._set;
	}

	public void setSet(final ParametersSweepParameterSet set) {
		this._set = set;
	}

}
