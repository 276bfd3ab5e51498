/*
 * Contract for a recovery check: scan gathers identifiers from the job registry, the filter
 * methods drop the given identifiers, the getters return what remains, and recover acts on them.
 */
package org.solneno.broker.server.check;

import java.util.Collection;
import java.util.Set;

import org.solneno.broker.jobreg.JobRegistry;
import org.solneno.broker.shared.TaskIdentifier;

public interface ICheck {
	public void scan(JobRegistry jobReg);
	public void recover();
	
	public void filterCoallocations(Set<String> coallocations);
	public void filterTasks(Set<TaskIdentifier> tasks);
	public void filterJobs(Set<String> jobs);
	
	public Collection<String> getCoallocations();
	public Collection<TaskIdentifier> getTasks();
	public Collection<String> getJobs();	
}
