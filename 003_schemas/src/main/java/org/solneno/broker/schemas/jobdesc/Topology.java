/*
 * Keeps process groups in insertion order. They can only be appended, and getProcesses returns a
 * new array of the same objects, empty when none were added.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * The process groups of a task.
 */
public class Topology implements java.io.Serializable {
	private java.util.Vector<Processes> _processesList = new java.util.Vector<Processes>();

	public Topology() {
		super();
	}

	public void addProcesses(final Processes vProcesses) {
		this._processesList.addElement(vProcesses);
	}

	public Processes[] getProcesses() {
		return this._processesList.toArray(new Processes[0]);
	}

	public int getProcessesCount() {
		return this._processesList.size();
	}

}
