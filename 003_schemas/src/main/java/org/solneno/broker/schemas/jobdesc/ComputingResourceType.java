/*
 * Wraps the host-parameter sequence of a required computing resource in a single field with a
 * getter and setter.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * The computing resource a task requires, described by its host parameters.
 */
public class ComputingResourceType implements java.io.Serializable {
	/**
	 * Null until set; callers reach the host parameters only through this sequence object.
	 */
	private ComputingResourceBaseTypeSequence _computingResourceBaseTypeSequence;

	public ComputingResourceType() {
		super();
	}

	public ComputingResourceBaseTypeSequence getComputingResourceBaseTypeSequence() {
		return this._computingResourceBaseTypeSequence;
	}

	public void setComputingResourceBaseTypeSequence(final ComputingResourceBaseTypeSequence computingResourceBaseTypeSequence) {
		this._computingResourceBaseTypeSequence = computingResourceBaseTypeSequence;
	}

}
