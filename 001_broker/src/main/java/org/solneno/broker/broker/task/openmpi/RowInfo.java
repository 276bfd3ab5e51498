/*
 * Holds a color table row index and its count of MPI_UNDEFINED cells, as reported by getGapRows;
 * toString prints "row: gaps".
 */
package org.solneno.broker.broker.task.openmpi;

class RowInfo {
	private int rowNr;
	private int gaps;
	
	public int getGaps() {
		return gaps;
	}
	
	public int getRow() {
		return rowNr;
	}

	public RowInfo(int rowNr, int gaps) {
		this.rowNr = rowNr;
		this.gaps = gaps;
	}
	
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(rowNr);
		buffer.append(": ");
		buffer.append(gaps);
		
		return buffer.toString();
	}
}
