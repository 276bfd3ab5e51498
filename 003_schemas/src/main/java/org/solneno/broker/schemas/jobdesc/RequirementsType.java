/*
 * Groups a task's resource requirements with its process topology. Both references start as null
 * and are stored as given, with no copying or checks.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * Resource requirements and process topology of a task.
 */
public class RequirementsType implements java.io.Serializable {
	private ResourceRequirementsType _resourceRequirements;
	private Topology _topology;

	public RequirementsType() {
		super();
	}

	public ResourceRequirementsType getResourceRequirements() {
		return this._resourceRequirements;
	}

	public void setResourceRequirements(final ResourceRequirementsType resourceRequirements) {
		this._resourceRequirements = resourceRequirements;
	}

	public Topology getTopology() {
		return this._topology;
	}

	public void setTopology(final Topology topology) {
		this._topology = topology;
	}

}
