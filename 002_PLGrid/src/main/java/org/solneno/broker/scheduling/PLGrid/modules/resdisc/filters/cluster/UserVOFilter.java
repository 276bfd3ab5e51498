/*
 * Authorizes the task's user on a cluster in two stages. First, the user's DN must appear in the
 * provider's authorized-users list. Failing that, and only for VOMS users, one of the user's VOs
 * must appear in the provider's authorized-VO list. acceptResource reads the DN, the VOMS flag and
 * the VO list from the task's security context and calls checkUserDN before checkVO. Missing or
 * unreadable authorization data on the provider makes the check in question fail.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.cluster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.SecurityContext;
import org.solneno.broker.scheduling.PLGrid.modules.ResourceProvider;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.base.BaseQCGFilter;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.broker.schemas.jobdesc.ResourceRequirementsType;
import org.solneno.computing.webservice.stubs.factory.AuthorizedUsers_Type;
import org.solneno.computing.webservice.stubs.factory.AuthorizedVO_Type;

/**
 * 	Checks if the user, or one of the user's VOs, is authorized on the
 * 	{@link ClusterResource} candidate
 */

public class UserVOFilter extends BaseQCGFilter
/*--------------------------------------------*/
{
	private Log log = LogFactory.getLog(this.getClass());

	public UserVOFilter()
	{
		this.rejectionReason = "User not authorized on the host";
	}
				
	/**
	 * 	Checks whether the user is listed in authorizedUsers attribute
	 * 	of the resource. If the user is null, the test will pass
	 * 
	 *	@return <code>true</code> if the user is null or has been found in authorized users list
	 */
	protected boolean checkUserDN(ResourceProvider candidate, String user)
	{
		log.debug("User DN filter in action");
	
		// A null DN passes, and acceptResource then accepts at once without looking at VOs.
		if (user == null)
		{
			log.debug("User is null, skiping test");
			return true;
		}
		
		AuthorizedUsers_Type au;
		
		try
		{
			au = candidate.getFactoryAttributes().getAuthorizedUsers();
		}
		catch (Exception ex)
		{
			log.error("Failed to get list of authorized users!");
			return false;
		}
		
		if (au == null || au.getSubject() == null)
		{
			log.debug("Missing information about authorized users");
			return false;
		}
		
		log.debug("Looking for user: "+user);
		
		// The whole DN is compared as an exact string, so any difference in case or spacing fails.
		List<String> authorized = Arrays.asList(au.getSubject());
		
		if (authorized.contains(user))
		{
			log.debug("User "+user+" found");
			return true;
		}
		else
		{
			log.debug("Failed fo find user "+user);
			return false;			
		}
	}
	
	
	/**
	 * Returns true when the provider's authorized-VO list shares at least one name with userVOs. A
	 * read failure, a missing attribute or an empty list returns false.
	 */
	protected boolean checkVO(ResourceProvider candidate, List<String> userVOs)
	{
		AuthorizedVO_Type avo;
	
		try	
		{
			avo = candidate.getFactoryAttributes().getAuthorizedVO();
		}
		catch (Exception ex)
		{
			log.debug("Failed to get authorized VOs");
			return false;
		}

		if (avo==null)		// VO not specified
		{
			log.debug("Missing information about authorized VOs");
			return false;
		}
		
		String[] vos = avo.getVO();
	
		if (vos.length==0)
		{
			log.debug("Empty list of supported VOs!");
			return false;
		}
						
		// The names are copied into an ArrayList because the fixed-size list from Arrays.asList
		// throws when retainAll removes elements. Example: host [vo1, vo2] and user [vo2, vo3]
		// leave [vo2], so the host passes.
		List<String> vosList = new ArrayList<String>(Arrays.asList(vos));
						
		vosList.retainAll(userVOs);
	
		if (vosList.isEmpty())
		{
			log.debug("Host doesn't support any of user's VOs");
			return false;
		}
		else return true;
	}
	
	
	@Override
	public boolean acceptResource(
			ClusterResource cluster, 
			ResourceRequirementsType reqirements,
			ScheduledTask task,
			Processes processes) 
{
	SecurityContext userInfo = task.secContext;
	// Without a security context there is no identity to check, so the cluster is rejected.
	if (userInfo==null)
	{
		log.error("Missing security context");
		return false;
	}
	
	ResourceProvider candidate;
	
	candidate = cluster.getProvider();
	
	// check user name first
	if (checkUserDN(candidate,userInfo.getUserDn()))
	{
		log.debug("User authorized");
		return true;
	}
	else if (userInfo.isVomsUser())
	{
		log.debug("Giving a chance to VOMS' users");
	}
	else
	{
		// For non-VOMS users the DN check alone decides.
		log.debug("Deny (not VOMS) user");
		return false;
	}
	
	// check the user's VOs against the host
	return checkVO(candidate, userInfo.getVO());
}

}
