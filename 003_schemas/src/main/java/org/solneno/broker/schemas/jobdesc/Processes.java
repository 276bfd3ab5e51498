/*
 * Describes one group of processes as plain fields: an id, two flags, references to other groups
 * by id, a choice object, a reservation, resource requirements and candidate hosts. Each object
 * field is null until set. The id references are appended to an ordered list and read back as an
 * array copy.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * A group of processes of a task: its id, whether it is the master group or divisible, the groups
 * it refers to, how many processes and where, its reservation, requirements and candidate hosts.
 */
public class Processes implements java.io.Serializable {
	private String _processesId;
	/**
	 * Both flags are plain booleans without presence flags, so an unset value reads false.
	 */
	private boolean _masterGroup;
	private boolean _divisible;
	/**
	 * Group ids are kept as strings in order; nothing here resolves them to other Processes
	 * objects.
	 */
	private java.util.Vector<String> _groupIdReferenceList = new java.util.Vector<String>();
	private ProcessesChoice _processesChoice;
	private ReservationType _reservation;
	private ResourceRequirementsType _resourceRequirements;
	/**
	 * Null until set; the host names inside keep the order they were added in.
	 */
	private HostCandidatesType _candidateHosts;

	public Processes() {
		super();
	}

	public String getProcessesId() {
		return this._processesId;
	}

	public void setProcessesId(final String processesId) {
		this._processesId = processesId;
	}

	/**
	 * Reads the same field as isMasterGroup, so the two getters always agree.
	 */
	public boolean getMasterGroup() {
		return this._masterGroup;
	}

	public boolean isMasterGroup() {
		return this._masterGroup;
	}

	public void setMasterGroup(final boolean masterGroup) {
		this._masterGroup = masterGroup;
	}

	public boolean isDivisible() {
		return this._divisible;
	}

	public void setDivisible(final boolean divisible) {
		this._divisible = divisible;
	}

	public void addGroupIdReference(final String vGroupIdReference) {
		this._groupIdReferenceList.addElement(vGroupIdReference);
	}

	/**
	 * Returns a new array per call, empty when no references were added.
	 */
	public String[] getGroupIdReference() {
		return this._groupIdReferenceList.toArray(new String[0]);
	}

	public int getGroupIdReferenceCount() {
		return this._groupIdReferenceList.size();
	}

	public ProcessesChoice getProcessesChoice() {
		return this._processesChoice;
	}

	public void setProcessesChoice(final ProcessesChoice processesChoice) {
		this._processesChoice = processesChoice;
	}

	public ReservationType getReservation() {
		return this._reservation;
	}

	public void setReservation(final ReservationType reservation) {
		this._reservation = reservation;
	}

	public ResourceRequirementsType getResourceRequirements() {
		return this._resourceRequirements;
	}

	public void setResourceRequirements(final ResourceRequirementsType resourceRequirements) {
		this._resourceRequirements = resourceRequirements;
	}

	public HostCandidatesType getCandidateHosts() {
		return this._candidateHosts;
	}

	public void setCandidateHosts(final HostCandidatesType candidateHosts) {
		this._candidateHosts = candidateHosts;
	}

}
