/*
 * Orders Comparable values by their natural ordering, through compareTo.
 */
package org.solneno.broker.jobreg.util;

import java.util.Comparator;

public class RegComparator implements Comparator<Comparable> {
	
	public int compare(Comparable o1, Comparable o2) {
		return o1.compareTo(o2);
	}
}
