package org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters;

import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.broker.schemas.jobdesc.ResourceRequirementsType;

/**
 * An interface which allows to search for allowed resources.
 *
 */
public interface ResourceFilter {
	
	/**
	 * return <code>true</code> if this filter accepts given resource, or <code>false</code> otherwise.
	 * 
	 * @param resource The candidate resource.
	 * @param reqirements Requirements specified for the job.
	 * @param task The task descriptor
	 * @param processes The processes description of the task, if any.
	 * @return <code>true</code> if the given resource is accepted.
	 */
	public boolean acceptResource(ClusterResource resource, ResourceRequirementsType reqirements, ScheduledTask task, Processes processes);
	
	/**
	 * Returns the reason why a resource is rejected by this filter.
	 */
	public String getRejectionReason();

	/**
	 * support - say if this filter can be used for current cluster resource.
	 * @param resource - some cluster resources may be filtered out.
	 */
	public boolean support(ClusterResource resource);
	
}
