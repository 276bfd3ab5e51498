/*
 * Rejects a resource unless every value of every MODULE host parameter names a module available
 * there, either offered by the resource as a whole or attached to a PLGrid group the caller
 * belongs to. Modules from both sources go into one sorted set as bare names and as name/version,
 * and each requested value must appear in it exactly. A failure while gathering either source only
 * shrinks the set and does not reject on its own.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.cluster;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.SecurityContext;
import org.solneno.broker.scheduling.PLGrid.modules.ResourceProvider;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.base.HostParameterFilter;
import org.solneno.broker.schemas.jobdesc.ComputingResourceParameterType;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.broker.schemas.jobdesc.StringValue;
import org.solneno.broker.schemas.jobdesc.types.ComputingParameterName;
import org.solneno.computing.webservice.stubs.factory.GroupInfo_Type;
import org.solneno.computing.webservice.stubs.factory.GroupInfo_TypeModule;
import org.solneno.computing.webservice.stubs.factory.Modules_TypeModule;
import org.solneno.computing.webservice.stubs.factory.PlGridInfo_Type;
import org.solneno.computing.webservice.stubs.factory.UserInfo_Type;

/**
 * Checks whether the host has requested modules pre-installed.
 *
 */
public class ModuleFilter extends HostParameterFilter {
	private Log log = LogFactory.getLog(this.getClass());

	public ModuleFilter() {
		super(ComputingParameterName.MODULE);
		rejectionReason = "The requested module is not supported by the host";
	}
	
	/**
	 * Regex for the literal text '(default)'; the parentheses are escaped because they are regex
	 * metacharacters.
	 */
	private static final String DEFAULT_MODULE = "\\(default\\)";
	/**
	 * Removes the first '(default)' from a version string; e.g. '4.8(default)' becomes '4.8', so
	 * module 'gcc' is also listed as 'gcc/4.8'.
	 */
	protected String getVersion(String version) {
		return version.replaceFirst(DEFAULT_MODULE, "");
	}
	
	/**
	 * Accept only if module given as a value of one of the host parameter values 'MODULE' 
	 * is on the list of modules available by user on the compute resource. 
	 */
	@Override
    public boolean acceptResource(ClusterResource resource, 
    		ArrayList<ComputingResourceParameterType> params, ScheduledTask task, Processes processes) {
		if (params.size() == 0) return true;
		
		log.debug("Module filter in action");
		// A set, so a module offered by both the resource and a group is stored only once.
		Set<String> availableModuleNames = new TreeSet<String>();
		try {
			for (Modules_TypeModule mt : resource.getProvider().getFactoryAttributes().getModules().getModule()) {
				String moduleName = mt.getName();
				availableModuleNames.add(moduleName);
				if ( (mt.getVersion()==null) || (mt.getVersion().length()==0) ) {
					// no version specified
					log.trace("Module: "+mt.getName()+" has no version!");
				} else {
					// some version specified
					moduleName = moduleName+"/"+getVersion(mt.getVersion());
					availableModuleNames.add(moduleName);
				}
			}
		} catch (NullPointerException e) {
			// Unlike ApplicationFilter, missing resource-wide module data does not reject, because
			// group modules may still supply matches.
			log.debug("Cannot read list of modules from "+resource+". Assuming no modules are available.");
		}
		
		ResourceProvider candidate = resource.getProvider();

        PlGridInfo_Type plgInfo;
        try {
        	plgInfo=candidate.getFactoryAttributes().getPlGridInfo();

        	// Null group or user lists jump straight to the catch and skip the group modules.
        	if (plgInfo.getGroups().getGroup()==null) throw new NullPointerException();
        	if (plgInfo.getUsers().getUser()==null) throw new NullPointerException();
			
			// finding users associated with the credential
			UserInfo_Type user = null;
			SecurityContext secContext = task.secContext;
			// The last user entry whose DN list holds the caller's DN wins; a missing security
			// context, DN or matching user ends group gathering through the caught
			// NullPointerException.
			for (UserInfo_Type ui : plgInfo.getUsers().getUser()) {
				for (String dn : ui.getDN()) {
					if (secContext.getUserDn().equals(dn)) {
						log.trace("Found user "+secContext.getUserDn());
						user = ui;
					}
				}
			}				
			
			// finding groups associated with the user
			List<String> groups = new ArrayList<String>();
			for (String group : user.getGroup()) {
				groups.add(group);
			}
			// Example: with user groups ['a','b'] and provider groups a, c, b, the modules of a
			// are added, c is skipped, then b's modules are added, the list empties and the scan
			// stops.
			for (GroupInfo_Type group : plgInfo.getGroups().getGroup()) {
				if (groups.contains(group.getName())) {
					groups.remove(group.getName());
					for (GroupInfo_TypeModule mt : group.getModule()) {
						String moduleName = mt.getName();
						availableModuleNames.add(moduleName);
						if ( (mt.getVersion()==null) || (mt.getVersion().length()==0) ) {
							// no version specified
							log.trace("Module: "+mt.getName()+" has no version!");
						} else {
							// some version specified
							moduleName = moduleName+"/"+getVersion(mt.getVersion());
							availableModuleNames.add(moduleName);
						}
					}
					if (groups.size()==0) break;
				}
			}
		} catch (NullPointerException e) {
			// Modules already added from earlier groups stay in the set when this fires.
			log.debug("failed to add groups modules");
		}
		
		// Every requested value must be present and one miss rejects; matching is exact and
		// case-sensitive, so a version-qualified request needs the name/version form with
		// '(default)' removed.
		for (ComputingResourceParameterType param : params) {
			for (StringValue sv : param.getStringValue()) {
		        String moduleName = sv.getValue();			    	
				if (!availableModuleNames.contains(moduleName)) {
					log.debug("Module "+moduleName+" not found on "+resource+" for "+task);
					return false;
				}
				log.debug("Module "+moduleName+" found on "+resource);
		    }				
		}
		
		return true;
	}
}
