package org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.base;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.schemas.jobdesc.ComputingResourceParameterType;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.broker.schemas.jobdesc.ResourceRequirementsType;
import org.solneno.broker.schemas.jobdesc.types.ComputingParameterName;

/**
 * A filter which looks for the values of a given host parameter as specified in the job description. 
 * If no host parameter of the given name is found, the filter is automatically turned off (=true).
 *
 */
public abstract class HostParameterFilter extends BaseQCGFilter {
	
	private static Logger logger = Logger.getLogger(HostParameterFilter.class);

	/** Name of the handled parameter in <code>JobRequirements</code> */  
	private final String hostParameterName;
	
	/** Constructor takes the name of a host parameter which values must be handled by subclass. */
	public HostParameterFilter(ComputingParameterName hostParameterName) {
		this.hostParameterName = hostParameterName.value();
	}
	
	public abstract boolean acceptResource(ClusterResource resource, 
    		ArrayList<ComputingResourceParameterType> params, ScheduledTask task, Processes processes);
	
	/**
	 * A final method, checks whether this filter can be fired (if the host parameter exists) 
	 * and if so then the {@link #acceptResource(ClusterResource, ArrayList, ScheduledTask, Processes)} method is fired.<br/>Subclass should implement the 
	 * full logic in that method.
	 */
	public final boolean acceptResource(ClusterResource resource, 
			ResourceRequirementsType reqirements, ScheduledTask task, Processes processes) {
		ArrayList<ComputingResourceParameterType> wantedParams = new ArrayList<ComputingResourceParameterType>(); 
				
		try {
			 ComputingResourceParameterType[] hostParameters= reqirements.getComputingResource()
					.getComputingResourceBaseTypeSequence()
					.getHostParameter();
			 
			 for (ComputingResourceParameterType hostParameter : hostParameters) {
				 if (hostParameterName.equals( hostParameter.getName().value() )) {
					 wantedParams.add(hostParameter);
				 }
	         }
		} catch (NullPointerException e) {}
		
		if (wantedParams.isEmpty()) {
			// no such parameter at all - resource is automatically accepted
			return true;
		}
		return acceptResource(resource, wantedParams, task, processes);
	}
}
