/*
 * Holds choice items in insertion order, each wrapping one ComputingResourceParameterType, so the
 * i-th parameter is getExecPropertiesChoiceItem()[i].getHostParameter().
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * The host parameters listed for an executable file.
 */
public class ExecPropertiesChoice implements java.io.Serializable {
	private java.util.Vector<ExecPropertiesChoiceItem> _execPropertiesChoiceItemList = new java.util.Vector<ExecPropertiesChoiceItem>();

	public ExecPropertiesChoice() {
		super();
	}

	public void addExecPropertiesChoiceItem(final ExecPropertiesChoiceItem vExecPropertiesChoiceItem) {
		this._execPropertiesChoiceItemList.addElement(vExecPropertiesChoiceItem);
	}

	/**
	 * Returns a new array per call; an empty choice gives a zero-length array, not null.
	 */
	public ExecPropertiesChoiceItem[] getExecPropertiesChoiceItem() {
		return this._execPropertiesChoiceItemList.toArray(new ExecPropertiesChoiceItem[0]);
	}

	public int getExecPropertiesChoiceItemCount() {
		return this._execPropertiesChoiceItemList.size();
	}

}
