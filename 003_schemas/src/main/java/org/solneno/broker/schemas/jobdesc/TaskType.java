/*
 * Describes one task of a job: identifying strings, three optional boolean switches, and
 * references to nested parts covering hosts, execution, timing, requirements, reservation,
 * workflow, sweep, notifications and extra values. Each boolean has a companion flag set by its
 * setter, so an explicit false is distinguishable from one never set. marshal writes this task
 * alone as XML through Castor's Marshaller, either to a Writer or as SAX events. validate and
 * isValid check it with Castor's Validator.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * A task of a job: its id, note, whether it is persistent, crucial or waits for commit, the task it
 * extends, candidate hosts, execution, execution time, requirements, reservation, workflow parents,
 * parameters sweep, notification consumers and extra values.
 */
public class TaskType implements java.io.Serializable {
	private String _taskId;
	private String _note;
	private boolean _persistent;
	/**
	 * Stays false until setPersistent runs; the crucial and commit-wait pairs below follow the
	 * same pattern.
	 */
	private boolean _has_persistent;
	private boolean _crucial;
	private boolean _has_crucial;
	private boolean _commitWait;
	private boolean _has_commitWait;
	/**
	 * Held as a plain string; nothing here resolves it against other tasks.
	 */
	private String _extension;
	private HostCandidatesType _candidateHosts;
	private ExecutionType _execution;
	private ExecutionTimeType _executionTime;
	private RequirementsType _requirements;
	private ReservationType _reservation;
	private Workflow _workflow;
	private ParametersSweep _parametersSweep;
	private Notifications _notifications;
	/**
	 * Extra values, null unless setOther was called.
	 */
	private ExtensionType _other;

	public TaskType() {
		super();
	}

	public String getTaskId() {
		return this._taskId;
	}

	public void setTaskId(final String taskId) {
		this._taskId = taskId;
	}

	public String getNote() {
		return this._note;
	}

	public void setNote(final String note) {
		this._note = note;
	}

	public boolean getPersistent() {
		return this._persistent;
	}

	public boolean hasPersistent() {
		return this._has_persistent;
	}

	/**
	 * Returns the same field as getPersistent. BaseDescriptor's handler tries the get form before
	 * the is form, so it reads through getPersistent.
	 */
	public boolean isPersistent() {
		return this._persistent;
	}

	public void setPersistent(final boolean persistent) {
		// Setting false still marks the value present.
		this._persistent = persistent;
		this._has_persistent = true;
	}

	public boolean getCrucial() {
		return this._crucial;
	}

	public boolean hasCrucial() {
		return this._has_crucial;
	}

	public void setCrucial(final boolean crucial) {
		this._crucial = crucial;
		this._has_crucial = true;
	}

	public boolean getCommitWait() {
		return this._commitWait;
	}

	public boolean hasCommitWait() {
		return this._has_commitWait;
	}

	public void setCommitWait(final boolean commitWait) {
		this._commitWait = commitWait;
		this._has_commitWait = true;
	}

	public String getExtension() {
		return this._extension;
	}

	public void setExtension(final String extension) {
		this._extension = extension;
	}

	public HostCandidatesType getCandidateHosts() {
		return this._candidateHosts;
	}

	public void setCandidateHosts(final HostCandidatesType candidateHosts) {
		this._candidateHosts = candidateHosts;
	}

	public ExecutionType getExecution() {
		return this._execution;
	}

	public void setExecution(final ExecutionType execution) {
		this._execution = execution;
	}

	public ExecutionTimeType getExecutionTime() {
		return this._executionTime;
	}

	public void setExecutionTime(final ExecutionTimeType executionTime) {
		this._executionTime = executionTime;
	}

	public RequirementsType getRequirements() {
		return this._requirements;
	}

	public void setRequirements(final RequirementsType requirements) {
		this._requirements = requirements;
	}

	public ReservationType getReservation() {
		return this._reservation;
	}

	public void setReservation(final ReservationType reservation) {
		this._reservation = reservation;
	}

	public Workflow getWorkflow() {
		return this._workflow;
	}

	public void setWorkflow(final Workflow workflow) {
		this._workflow = workflow;
	}

	public ParametersSweep getParametersSweep() {
		return this._parametersSweep;
	}

	public void setParametersSweep(final ParametersSweep parametersSweep) {
		this._parametersSweep = parametersSweep;
	}

	public Notifications getNotifications() {
		return this._notifications;
	}

	public void setNotifications(final Notifications notifications) {
		this._notifications = notifications;
	}

	public ExtensionType getOther() {
		return this._other;
	}

	public void setOther(final ExtensionType other) {
		this._other = other;
	}

	public void marshal(final java.io.Writer out)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	/**
	 * Sends the task to a SAX ContentHandler instead of a Writer; this overload additionally
	 * declares IOException.
	 */
	public void marshal(final org.xml.sax.ContentHandler handler)
			throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	/**
	 * Turns a ValidationException into false; any unchecked exception thrown during validation
	 * still propagates.
	 */
	public boolean isValid() {
		try {
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		// Creates a fresh Validator on each call.
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
