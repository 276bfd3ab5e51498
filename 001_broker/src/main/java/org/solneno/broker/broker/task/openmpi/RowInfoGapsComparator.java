package org.solneno.broker.broker.task.openmpi;

import java.util.Comparator;

/**
 * 
 * RowInfo comparator for sorting basing on the number of gaps in a row. The result for a comparison
 * is as follows: positive for rowA with more gaps, negative for rowA with less gaps.
 * 
 *
 */
class RowInfoGapsComparator implements Comparator<RowInfo> {

	/**
	 * Ascending gap count; subtraction cannot overflow, since gaps never exceed the column count.
	 */
	@Override
	public int compare(RowInfo rowA, RowInfo rowB) {
		
		return rowA.getGaps() - rowB.getGaps();
	}
	
}
