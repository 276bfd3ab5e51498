/*
 * Holds one job description as the root of an object tree: job-level strings, optional
 * notifications and task defaults, and an ordered task list. The commit-wait value has a companion
 * flag recording whether it was set. marshal writes the whole tree as XML through Castor's
 * Marshaller, and validate checks it with Castor's Validator. The setters call neither, so a
 * caller fills the object first and then validates or marshals it.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * A job description: application id, project, note, whether to wait for commit, notification
 * consumers, task defaults and the tasks.
 */
public class QcgJob implements java.io.Serializable {
	private String _appId;
	private String _project;
	private String _note;
	private boolean _commitWait;
	/**
	 * Stays false until setCommitWait runs, so an explicit false can be told apart from a value
	 * never given.
	 */
	private boolean _has_commitWait;
	private Notifications _notifications;
	private TasksDefaults _tasksDefaults;
	private java.util.Vector<Task> _taskList = new java.util.Vector<Task>();

	public QcgJob() {
		super();
	}

	public String getAppId() {
		return this._appId;
	}

	public void setAppId(final String appId) {
		this._appId = appId;
	}

	public String getProject() {
		return this._project;
	}

	public void setProject(final String project) {
		this._project = project;
	}

	public String getNote() {
		return this._note;
	}

	public void setNote(final String note) {
		this._note = note;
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

	public Notifications getNotifications() {
		return this._notifications;
	}

	public void setNotifications(final Notifications notifications) {
		this._notifications = notifications;
	}

	public TasksDefaults getTasksDefaults() {
		return this._tasksDefaults;
	}

	public void setTasksDefaults(final TasksDefaults tasksDefaults) {
		this._tasksDefaults = tasksDefaults;
	}

	public void addTask(final Task vTask) {
		this._taskList.addElement(vTask);
	}

	public Task getTask(final int index) throws java.lang.IndexOutOfBoundsException {
		// With three tasks, index 2 passes and index 3 throws; for an empty list the message reads
		// [0..-1].
		if (index < 0 || index >= this._taskList.size()) {
			throw new IndexOutOfBoundsException("getTask: Index value '" + index + "' not in range [0.."
					+ (this._taskList.size() - 1) + "]");
		}
		return this._taskList.get(index);
	}

	public Task[] getTask() {
		// Returns a new array on each call; the tasks inside are the same objects the job holds.
		return this._taskList.toArray(new Task[0]);
	}

	public int getTaskCount() {
		return this._taskList.size();
	}

	public boolean removeTask(final Task vTask) {
		// Removes the first element equal to the given task and returns false if none matches;
		// duplicates after it stay.
		return this._taskList.remove(vTask);
	}

	public void marshal(final java.io.Writer out)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
