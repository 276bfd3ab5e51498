/*
 * Orders group ids by descending count from the shared map, so groups referenced by more
 * allocations come first.
 */
package org.solneno.broker.broker.task.openmpi;

import java.util.Comparator;
import java.util.Map;

class GroupCompare implements Comparator<String> {
	
	private Map<String, Integer> groups;
	
	public GroupCompare(Map<String, Integer> groups) {
		this.groups = groups;
	}

	@Override
	public int compare(String groupA, String groupB) {
		
		return groups.get(groupB) - groups.get(groupA);
	}

}
