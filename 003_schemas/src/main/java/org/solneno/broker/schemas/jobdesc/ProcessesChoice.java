/*
 * Holds a task's process count either as a single count or as a per-node map. The two fields are
 * independent, so setting one leaves the other as it was, and both may be set at once.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * How many processes: a count, or a map of processes per node.
 */
public class ProcessesChoice implements java.io.Serializable {
	private CountType _processesCount;
	private ProcessesMapType _processesMap;

	public ProcessesChoice() {
		super();
	}

	public CountType getProcessesCount() {
		return this._processesCount;
	}

	public void setProcessesCount(final CountType processesCount) {
		this._processesCount = processesCount;
	}

	public ProcessesMapType getProcessesMap() {
		return this._processesMap;
	}

	public void setProcessesMap(final ProcessesMapType processesMap) {
		this._processesMap = processesMap;
	}

}
