/*
 * Holds candidate hosts given as a default for the job's tasks. The reference starts null and is
 * stored as given, and nothing here merges it into individual tasks.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * Defaults for all tasks of a job.
 */
public class TasksDefaults implements java.io.Serializable {
	private HostCandidatesType _candidateHosts;

	public TasksDefaults() {
		super();
	}

	public HostCandidatesType getCandidateHosts() {
		return this._candidateHosts;
	}

	public void setCandidateHosts(final HostCandidatesType candidateHosts) {
		this._candidateHosts = candidateHosts;
	}

}
