/*
 * Default ICheck behaviour for recovery checks: the filter methods ignore their sets and the
 * getters return null, so a subclass overrides only the kinds of identifiers it tracks.
 */
package org.solneno.broker.server.check;

import java.util.Collection;
import java.util.Set;

import org.solneno.broker.shared.TaskIdentifier;

public abstract class Check implements ICheck {
	@Override
	public void filterCoallocations(Set<String> coallocations) {
		// do nothing
	}

	@Override
	public void filterTasks(Set<TaskIdentifier> tasks) {
		// do nothing
	}

	@Override
	public void filterJobs(Set<String> jobs) {
		// do nothing
	}

	@Override
	public Collection<String> getCoallocations() {
		return null;
	}

	@Override
	public Collection<TaskIdentifier> getTasks() {
		return null;
	}

	@Override
	public Collection<String> getJobs() {
		return null;
	}
}
