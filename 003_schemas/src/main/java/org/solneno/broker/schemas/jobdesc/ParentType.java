package org.solneno.broker.schemas.jobdesc;

import org.solneno.broker.schemas.jobdesc.types.TaskStatesName;

/**
 * A parent task id, the state of the parent that starts this task (FINISHED unless given), whether
 * to run on the parent's host and whether to run at each sweep iteration of the parent.
 */
public class ParentType implements java.io.Serializable {
	private String _content;
	private TaskStatesName _triggerState = TaskStatesName.FINISHED;
	private boolean _runSameHost;
	private boolean _has_runSameHost;
	private boolean _atEachIteration;
	private boolean _has_atEachIteration;

	public ParentType() {
		super();
	}

	public String getContent() {
		return this._content;
	}

	public void setContent(final String content) {
		this._content = content;
	}

	public TaskStatesName getTriggerState() {
		return this._triggerState;
	}

	public void setTriggerState(final TaskStatesName triggerState) {
		this._triggerState = triggerState;
	}

	public boolean getRunSameHost() {
		return this._runSameHost;
	}

	public boolean hasRunSameHost() {
		return this._has_runSameHost;
	}

	public void setRunSameHost(final boolean runSameHost) {
		this._runSameHost = runSameHost;
		this._has_runSameHost = true;
	}

	public boolean getAtEachIteration() {
		return this._atEachIteration;
	}

	public boolean hasAtEachIteration() {
		return this._has_atEachIteration;
	}

	public void setAtEachIteration(final boolean atEachIteration) {
		this._atEachIteration = atEachIteration;
		this._has_atEachIteration = true;
	}

}
