/*
 * Rejects a resource unless every value of every APPLICATION host parameter names an application
 * listed in the provider's factory attributes. HostParameterFilter extracts the matching
 * parameters and accepts outright when there are none. This class builds the set of names the
 * resource offers and checks each requested value against it by exact, case-sensitive match.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.cluster;

import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.base.HostParameterFilter;
import org.solneno.broker.schemas.jobdesc.ComputingResourceParameterType;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.broker.schemas.jobdesc.StringValue;
import org.solneno.broker.schemas.jobdesc.types.ComputingParameterName;
import org.solneno.computing.webservice.stubs.factory.Applications_TypeApplication;

/**
 * Checks whether the host has requested application pre-installed.
 *
 */
public class ApplicationFilter extends HostParameterFilter {
	private Log log = LogFactory.getLog(this.getClass());
	
	public ApplicationFilter() {
		super(ComputingParameterName.APPLICATION);
		rejectionReason = "Host doesn't support the requested application";
	}
	
	/**
	 * Accept only if application given as a value of one of the host parameter values 'APPLICATION' 
	 * is on the list of pre-installed software of the compute resource. 
	 */
	@Override
    public boolean acceptResource(ClusterResource resource, ArrayList<ComputingResourceParameterType> params, ScheduledTask task, Processes processes) {
		if (params.size() == 0)
			return true;
		
		log.debug("App filter in action");
		// Each application contributes its bare name and, when its version is non-empty,
		// name/version; e.g. name 'namd' with version '2.9' adds 'namd' and 'namd/2.9', so a
		// request for either form matches.
		ArrayList<String> availableApplications = new ArrayList<String>();
		try {
			for (Applications_TypeApplication app : resource.getProvider().getFactoryAttributes().getApplications().getApplication()) {
				availableApplications.add(app.getName());
				if (app.getVersion()!=null && app.getVersion().length()>0) {
					availableApplications.add(app.getName()+"/"+app.getVersion());
				}
			}
		} catch (NullPointerException e) {
			log.debug("Cannot read list of applications from "+resource+". Assuming no applications are available.");
			// Missing application data rejects the resource instead of letting it through.
			return false;
		}
		log.trace("Resource apps on "+resource+": "+availableApplications);
		
		try {
			for (ComputingResourceParameterType param : params) {
				for (StringValue sv : param.getStringValue()) {
			        String appName = sv.getValue();			    	
					// One missing value is enough to reject; a parameter with an empty value array
					// adds no check.
					if (!availableApplications.contains(appName)) {
						log.debug("No app "+appName+" for "+task+" found, rejecting "+resource);
						return false;
					}
					log.debug("app "+appName+" found on "+resource);
			    }				
			}
		} catch (NullPointerException e) {
			log.error("NPE by getting values of APPLICATION host parameters for "+task, e);
			// A null value list on any parameter also rejects the resource.
			return false;
		}
        
		return true;
	}
}
