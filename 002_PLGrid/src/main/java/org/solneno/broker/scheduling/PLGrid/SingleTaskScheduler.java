/*
 * Base for schedulers that handle one ScheduledTask using a resource discovery module. Subclasses
 * implement schedule() and build their results with the helpers here. rejectedTask() and
 * scheaduledTask() copy the job id, task id and request type into a schedulingplan Task with
 * status REJECTED or SCHEDULED, and getAllocation() turns a chosen ResourceProvider into an
 * Allocation.
 */
package org.solneno.broker.scheduling.PLGrid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.solneno.broker.scheduling.PLGrid.modules.ResourceProvider;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ResourceDiscovery;
import org.solneno.broker.schemas.jobdesc.HostName;
import org.solneno.broker.schemas.schedulingplan.Allocation;
import org.solneno.broker.schemas.schedulingplan.Host;
import org.solneno.broker.schemas.schedulingplan.ProviderInfo;
import org.solneno.broker.schemas.schedulingplan.Task;
import org.solneno.broker.schemas.schedulingplan.UserInfo;
import org.solneno.broker.schemas.schedulingplan.types.AllocationStatus;
import org.solneno.broker.schemas.schedulingplan.types.InterfaceType;
import org.solneno.computing.webservice.stubs.factory.UserInfo_Type;

/**
 * Contains information used by schedulers.
 * 
 */
public abstract class SingleTaskScheduler
{
	private static Log log = LogFactory.getLog(SingleTaskScheduler.class);

	/** Specifies entries in scheduling plan */
	protected final ScheduledTask task;
	/** Resource discovery module to use */
	protected final ResourceDiscovery resourceDiscovery;

	public SingleTaskScheduler(ScheduledTask task, ResourceDiscovery resourceDiscovery)
	{
		this.task = task;
		this.resourceDiscovery = resourceDiscovery;
	}

	/**
	 * Does the actual scheduling. Should return Task with result of scheduling or rejectedTask.
	 */
	public abstract Task schedule();

	public Task rejectedTask(String why)
	{
		Task t = new Task();
		t.setJobId(task.jobId);
		t.setTaskId(task.taskId);
		t.setStatus(AllocationStatus.REJECTED);
		t.setRequestType(task.requestType);
		t.setStatusDescription(why);
		return t;
	}

	public Task scheaduledTask()
	{
		Task t = new Task();
		t.setJobId(task.jobId);
		t.setTaskId(task.taskId);
		t.setStatus(AllocationStatus.SCHEDULED);
		t.setRequestType(task.requestType);
		return t;
	}

	/**
	 * The host name is the provider's first name, so the provider must have at least one. If the
	 * provider's attributes are missing anywhere along the user-list chain, the allocation is left
	 * without user info.
	 */
	public Allocation getAllocation(ResourceProvider provider)
	{
		Allocation allocation = new Allocation();
		ProviderInfo providerInfo = new ProviderInfo();
		providerInfo.setLocation(provider.getLocation());
		providerInfo.setStorage(provider.getStorage());
		providerInfo.setType(getInterfaceType(provider.getType()));
		providerInfo.setDn(provider.getDn());

		allocation.setProviderInfo(providerInfo);

		Host host = new Host();
		host.setHostname((String) provider.getNames().get(0));

		allocation.setHost(host);

		UserInfo_Type[] userList = null;
		try {
			userList = provider.getFactoryAttributes().getPlGridInfo().getUsers().getUser();
		} catch (NullPointerException e) {
		}

		if (userList != null) {
			for (UserInfo_Type user : userList) {
				if (user.getDN() != null) {
					// Matching requires task.secContext to be set. The search stops at the first
					// user entry whose DN list contains the task's DN, even if that entry has no
					// scratch directory.
					if (Arrays.asList(user.getDN()).contains(task.secContext.getUserDn())) {
						if (user.getScratchDir() != null) {
							UserInfo userInfo = new UserInfo();
							userInfo.setScratchDirectory(user.getScratchDir());
							allocation.setUserInfo(userInfo);
						}
						break;
					}
				}
			}
		}
		return allocation;
	}

	/**
	 * Maps exactly "qcg", "unicore" and "bes" (case-sensitive) to their interface types; any other
	 * string yields null.
	 */
	public static InterfaceType getInterfaceType(String type)
	{
		if (type.equals("qcg"))
			return InterfaceType.QCG_COMP;
		else if (type.equals("unicore"))
			return InterfaceType.UNICORE;
		else if (type.equals("bes"))
			return InterfaceType.BES;
		return null;
	}

	/**
	 * A null input gives an empty array, never null, so callers can test its length.
	 */
	protected String[] getHostNames(HostName[] hosts)
	{
		List<String> names = new ArrayList<String>();

		if (hosts != null) {
			for (HostName host : hosts) {
				names.add(host.getContent());
			}
		}
		return names.toArray(new String[0]);
	}
}
