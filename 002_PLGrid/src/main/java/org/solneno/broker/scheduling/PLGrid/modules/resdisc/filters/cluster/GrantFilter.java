/*
 * Decides whether the requesting user may use a PLGrid-flagged resource under the grant named in
 * the task's security context. The checks run in a fixed order and the first conclusive one
 * returns. A missing identity, the get-resources marker and non-PLGrid providers are accepted.
 * Otherwise the user is found by DN, a grant is chosen and mapped to a group, and the user's
 * membership in that group decides.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.cluster;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.SecurityContext;
import org.solneno.broker.scheduling.PLGrid.modules.ResourceProvider;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.base.BaseQCGFilter;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.broker.schemas.jobdesc.ResourceRequirementsType;
import org.solneno.computing.webservice.stubs.factory.GroupInfo_Type;
import org.solneno.computing.webservice.stubs.factory.PlGridInfo_Type;
import org.solneno.computing.webservice.stubs.factory.UserInfo_Type;

/**
 * A filter which verifies if the host specified in the <code>hosts</code> parameter accepts the grant specified in the 
 * user's request.
 *
 */
public class GrantFilter extends BaseQCGFilter {
	
	private Log log = LogFactory.getLog(this.getClass());
	
	/**
	 * Project value that bypasses grant checking; it is compared with the security context's
	 * project before any provider data is read.
	 */
	public static final String GET_RESOURCES_CASE = "__GET_RESOURCES_CASE__";
	
	public GrantFilter() {
		super.rejectionReason = "The requested grant is not supported by the host";
	}
	
	@Override
	public boolean acceptResource(ClusterResource resource,
			ResourceRequirementsType reqirements, ScheduledTask task, Processes processes) {
		SecurityContext secContext = task.secContext;
		
		// without a security context or user's DN, always return <code>true</code>
		if (secContext == null || secContext.getUserDn() == null) {
			log.error("No SecurityContext or User's DN");
			// With no identity to match, the filter does not block the resource.
			return true;
	    }
		if (GET_RESOURCES_CASE.equals(secContext.getProject())) {
		    log.debug("GetResourcesCase, returning with TRUE");
		    return true;
		}

		ResourceProvider candidate = resource.getProvider();		
		log.debug("Grant filter in action");
		
		// Providers whose properties lack 'plgrid' carry no grant data to check and are accepted.
		if (!candidate.getProperties().contains("plgrid")) {
			log.debug("Not a PLGrid profider ... accepting without any check");
			return true;
		}

        PlGridInfo_Type plgInfo;
        try {
        	plgInfo=candidate.getFactoryAttributes().getPlGridInfo();

        	// Null group or user lists raise the same NullPointerException as a missing
        	// PlGridInfo, so every one of these cases rejects the resource through a single catch.
        	if (plgInfo.getGroups().getGroup()==null) throw new NullPointerException();
        	if (plgInfo.getUsers().getUser()==null) throw new NullPointerException();
		} catch (NullPointerException e) {
			log.debug("No grant information available");
			return false;
        }
		
		// finding users associated with the credential
		UserInfo_Type user = null;
		// All users and DNs are scanned without stopping early, so when several entries carry the
		// caller's DN the last one wins.
		for (UserInfo_Type ui : plgInfo.getUsers().getUser()) {
			for (String dn : ui.getDN()) {
				if (secContext.getUserDn().equals(dn)) {
					log.trace("Found user "+secContext.getUserDn());
					user = ui;
				}
			}
		}
		if (user==null) {
			log.error("Unknown user: "+secContext.getUserDn());
			return false;
		}
		
		// if the grant requirement was specified. If not, use the default grant for the user.
		String grant = secContext.getProject();
		if (grant==null) {
			grant = user.getDefaultGrant();
		}
		if (grant==null) {
			grant = user.getPrivateGrant();
		}
		if (grant==null) {
			// nor Grant nor DefaultGrant was specified
			log.debug("Neither Grant nor DefaultGrant grant was specified");
			return true;
		}
		log.debug("Grant = "+grant);
		
		if (grant!=null && grant.equals(user.getPrivateGrant())) {
			log.debug("User private grant matched on "+candidate);
			return true;
		}
		
		// find groups associated with the grant
		GroupInfo_Type group = null;
		// Grant names are compared case-insensitively, and if several groups list the grant, the
		// last one scanned is used.
		for (GroupInfo_Type groupInfo : plgInfo.getGroups().getGroup()) {
			if (groupInfo.getGrant()!=null) {
				for (String groupGrant : groupInfo.getGrant()) {				
					if (groupGrant.equalsIgnoreCase(grant))
						group = groupInfo;
				}
			}
		}
		if (group==null) {
			log.error("No group for given grant");
			return false;
		}

		// verify if the user IS in the group
		for (String userGroup : user.getGroup()) {
			if (userGroup.equalsIgnoreCase(group.getName())) return true;
		}
		
		log.debug("Rejecting resource");
		return false;
	}
}
