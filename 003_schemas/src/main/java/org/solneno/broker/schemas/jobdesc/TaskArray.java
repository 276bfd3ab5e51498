package org.solneno.broker.schemas.jobdesc;

/**
 * The indexes of a task array: a range or a list.
 */
public class TaskArray implements java.io.Serializable {
	private Range _range;
	private TaskArrayList _taskArrayList;

	public TaskArray() {
		super();
	}

	public Range getRange() {
		return this._range;
	}

	public void setRange(final Range range) {
		this._range = range;
	}

	public TaskArrayList getTaskArrayList() {
		return this._taskArrayList;
	}

	public void setTaskArrayList(final TaskArrayList taskArrayList) {
		this._taskArrayList = taskArrayList;
	}

}
