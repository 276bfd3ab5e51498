/*
 * Defines which pairs of job-description directives may not appear together in one task, and
 * answers lookups through conflict. A Hashtable holds one partner per directive, and a set of
 * ordered pairs holds the extra partners a key has that the table cannot keep. Lookups are
 * directional, so conflict(a, b) may differ from conflict(b, a).
 */
package org.solneno.broker.util.description.qcg_simple;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.solneno.broker.webservice.common.description.qcg_simple.QCGDirective;

public class Conflicts {

	static Hashtable<QCGDirective, QCGDirective> conflicts;

	/**
	 * Ordered (key, value) pairs that conflict besides the single entry kept per key above.
	 */
	private static final Set<List<QCGDirective>> extraConflicts = new HashSet<List<QCGDirective>>();
	
	static {
		conflicts = new Hashtable<QCGDirective, QCGDirective>();
		conflicts.put(QCGDirective.APPLICATION, QCGDirective.EXECUTABLE);
		conflicts.put(QCGDirective.EXECUTABLE, QCGDirective.APPLICATION);
		
		conflicts.put(QCGDirective.PROCS, QCGDirective.NODES);
		conflicts.put(QCGDirective.NODES, QCGDirective.PROCS);

		// Each put replaces the earlier value for the same key, so RESERVATION ends up mapped to
		// USE_RESERVATION and DEADLINE to NOT_AFTER; the other pairs for those keys live only in
		// extraConflicts.
		conflicts.put(QCGDirective.RESERVATION, QCGDirective.NOT_AFTER);
		conflicts.put(QCGDirective.NOT_AFTER, QCGDirective.DEADLINE);
		extraConflicts.add(Arrays.asList(QCGDirective.RESERVATION, QCGDirective.NOT_AFTER));
		extraConflicts.add(Arrays.asList(QCGDirective.NOT_AFTER, QCGDirective.RESERVATION));
		extraConflicts.add(Arrays.asList(QCGDirective.RESERVATION, QCGDirective.NOT_BEFORE));
		extraConflicts.add(Arrays.asList(QCGDirective.RESERVATION, QCGDirective.DEADLINE));
		extraConflicts.add(Arrays.asList(QCGDirective.DEADLINE, QCGDirective.RESERVATION));
		conflicts.put(QCGDirective.RESERVATION, QCGDirective.NOT_BEFORE);
		conflicts.put(QCGDirective.NOT_BEFORE, QCGDirective.RESERVATION);
		conflicts.put(QCGDirective.RESERVATION, QCGDirective.DEADLINE);
		conflicts.put(QCGDirective.DEADLINE, QCGDirective.RESERVATION);
		conflicts.put(QCGDirective.USE_RESERVATION, QCGDirective.RESERVATION);
		conflicts.put(QCGDirective.RESERVATION, QCGDirective.USE_RESERVATION);
		conflicts.put(QCGDirective.NOT_AFTER, QCGDirective.DEADLINE);
		conflicts.put(QCGDirective.DEADLINE, QCGDirective.NOT_AFTER);
		
		conflicts.put(QCGDirective.MEMORY, QCGDirective.MEMORY_PER_SLOT);
		conflicts.put(QCGDirective.MEMORY_PER_SLOT, QCGDirective.MEMORY);
		
		// Only this direction is stored, so conflict(GPUS, PROCS) is true while conflict(PROCS,
		// GPUS) is false.
		conflicts.put(QCGDirective.GPUS, QCGDirective.PROCS);
	}
	
	public static boolean conflict(QCGDirective key, QCGDirective value) {
		// Lists compare by element equality, so a freshly built pair matches a stored one.
		if (extraConflicts.contains(Arrays.asList(key, value)))
			return true;
		if (!conflicts.containsKey(key))
			return false;
		return conflicts.get(key).equals(value);
	}

}
