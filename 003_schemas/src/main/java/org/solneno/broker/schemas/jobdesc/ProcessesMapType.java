/*
 * Collects per-node process counts in insertion order, plus an optional slots-per-node value. A
 * flag records whether that value was set, since an int cannot be null.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * Processes per node, node by node, and slots per node.
 */
public class ProcessesMapType implements java.io.Serializable {
	private java.util.Vector<java.lang.Integer> _processesPerNodeList = new java.util.Vector<java.lang.Integer>();
	private int _slotsPerNode;
	private boolean _has_slotsPerNode;

	public ProcessesMapType() {
		super();
	}

	public void addProcessesPerNode(final int vProcessesPerNode) {
		this._processesPerNodeList.addElement(vProcessesPerNode);
	}

	/**
	 * Unboxes each element into a new int array, so changing the returned array leaves the list
	 * alone; an empty list yields a zero-length array.
	 */
	public int[] getProcessesPerNode() {
		int[] array = new int[this._processesPerNodeList.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = this._processesPerNodeList.get(i);
		}
		return array;
	}

	public int getProcessesPerNodeCount() {
		return this._processesPerNodeList.size();
	}

	public int getSlotsPerNode() {
		return this._slotsPerNode;
	}

	public boolean hasSlotsPerNode() {
		return this._has_slotsPerNode;
	}

	/**
	 * Setting any value, even 0, marks it present, and nothing here clears the flag afterward.
	 */
	public void setSlotsPerNode(final int slotsPerNode) {
		this._slotsPerNode = slotsPerNode;
		this._has_slotsPerNode = true;
	}

}
