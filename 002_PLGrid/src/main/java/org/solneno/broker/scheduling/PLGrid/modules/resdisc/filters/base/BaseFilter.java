/*
 * Abstract base for resource filters that supplies the rejection message and helpers that turn
 * job-description host lists into plain name arrays, while acceptance and applicability are left
 * to subclasses.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.base;

import java.util.ArrayList;
import java.util.List;

import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.ResourceFilter;
import org.solneno.broker.schemas.jobdesc.HostName;
import org.solneno.broker.schemas.jobdesc.Processes;

public abstract class BaseFilter implements ResourceFilter {
	
	protected String rejectionReason = null;
	
	public String getRejectionReason() {
		StringBuilder builder = new StringBuilder();
		
		// Subclasses set rejectionReason in their constructors; when none is set, the simple class
		// name serves as the reason.
		if (rejectionReason != null)
			builder.append(rejectionReason);
		else
			builder.append(getClass().getSimpleName());
		
		return builder.toString();
	}
	
	protected String[] getHostNames(HostName[] hosts) {
		List<String> names = new ArrayList<String>();
		// A null host array yields an empty array rather than null.
		if (hosts != null){
		for (HostName host : hosts) {
			names.add(host.getContent());
		    }
		}
		return names.toArray(new String[] {});
	}
	
	/**
	 * Uses the processes' candidate hosts first and falls back to the task's own list only when
	 * reaching the former throws; an empty result becomes null, so a present but empty host list
	 * in processes returns null without the task ever being consulted.
	 */
	protected String[] getCandidateNames(ScheduledTask task, Processes processes) {
		String[] candidateNames = null;		
		try {
			candidateNames = getHostNames(processes.getCandidateHosts().getHostName());
		} catch (NullPointerException e) {}

		if (candidateNames == null) {
			try {
				candidateNames = getHostNames(task.task.getCandidateHosts().getHostName());
			} catch (NullPointerException e) {}
		}
		
		if (candidateNames != null && candidateNames.length == 0)
			return null;
		else
			return candidateNames;		
	}
	
}
