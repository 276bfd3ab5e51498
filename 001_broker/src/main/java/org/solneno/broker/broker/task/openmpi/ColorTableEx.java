/*
 * Compacts the core color table before it is unwound. After the base class builds it, mergeGaps
 * repeatedly folds pairs of group rows whose real groups never share a column, and reduceDepth
 * then trims trailing MPI_UNDEFINED cells. getGapRows reads every column at the first column's
 * depth, which holds only until reduceDepth runs, so the two calls must stay in this order.
 */
package org.solneno.broker.broker.task.openmpi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.solneno.broker.schemas.jobdesc.Task;

/**
 * 
 * Additional colortable operations (merge gaps etc)
 * 
 *
 */
public class ColorTableEx extends ColorTable {
	
	public ColorTableEx(Task taskDescription, org.solneno.broker.schemas.schedulingplan.Task schedulingPlan) {
		super(taskDescription, schedulingPlan);
	}

	/**
	 * Lists each row that has at least one MPI_UNDEFINED cell, with that count; the row count is
	 * taken from the first column.
	 */
	protected List<RowInfo> getGapRows(Vector<Vector<String>> colorTable) {
		List<RowInfo> rowsInfo = new ArrayList<RowInfo>();

		int rows = colorTable.get(0).size();
		
		for (int i = 0; i < rows; i++) {
			int gaps = 0;
			for (int j = 0; j < colorTable.size(); j++) {
				if ( colorTable.get(j).get(i).equalsIgnoreCase("MPI_UNDEFINED") ) {
					gaps++;
				}
			}
			
			if (gaps > 0) {
				RowInfo rowInfo = new RowInfo(i, gaps);
				rowsInfo.add(rowInfo);
			}
		}
		
		return rowsInfo;
	}

	@Override
	protected Vector<Vector<String>> getCoreColorTable() throws Exception {
		Vector<Vector<String>> colorTable = super.getCoreColorTable();
		
		System.out.println("Color table (before gaps merging): ");
		debugColorTable(colorTable);
		mergeGaps(colorTable);
		reduceDepth(colorTable);
		System.out.println("Color table (after gaps merging): ");
		debugColorTable(colorTable);
		
		System.out.println("Color table (after gaps merging) as string: ");
		System.out.println(generateColorTableString(colorTable));
		
		return colorTable;
	}

	/**
	 * Drops trailing MPI_UNDEFINED cells per column, so depths may now differ, which
	 * generateColorTableString records; an all-MPI_UNDEFINED column becomes empty.
	 */
	private void reduceDepth(Vector<Vector<String>> colorTable) {
		
		for (Vector<String> column : colorTable) {
			int reduceBy = 0;
			for (int i = column.size() - 1; (i >= 0) && column.get(i).equalsIgnoreCase("MPI_UNDEFINED"); i--) {
				reduceBy++;
			}
			if (reduceBy > 0) {
				for (int i = 0; i < reduceBy; i++) {
					column.removeElementAt( column.size() - 1 );
				}
			}
		}
		
	}

	/**
	 * Each pass sorts gap rows by fewest gaps first. For each main row it tries later rows while
	 * they have at least as many gaps as the main row has filled cells. After one merge the pass
	 * restarts, because row indexes shift; it stops when a pass merges nothing or fewer than two
	 * gap rows remain. With 3 columns, [MPI_UNDEFINED, g2, g3] and [g1, MPI_UNDEFINED,
	 * MPI_UNDEFINED] merge into [g1, g2, g3].
	 */
	private void mergeGaps(Vector<Vector<String>> colorTable) {
		
		boolean merged = true;
		int columns = colorTable.size();
		
		while (merged) {
			merged = false;
			List<RowInfo> rowsInfo = getGapRows(colorTable);
			
			if ((rowsInfo != null) && (rowsInfo.size() >= 2)) {
				Collections.sort(rowsInfo, new RowInfoGapsComparator());
				
				System.out.println("Gap rows:");
				debugGapRows(rowsInfo);
				
				for (int i = 0; (i < rowsInfo.size()) && (merged == false); i++) {
					RowInfo mainRow = rowsInfo.get(i);
					int toFill = columns - mainRow.getGaps();
					
					for (int j = i + 1; (j < rowsInfo.size()) && (rowsInfo.get(j).getGaps() >= toFill) && (merged == false); j++) {
						RowInfo cmpRow = rowsInfo.get(j);
						
						if (rowsCanBeMerged(mainRow.getRow(), cmpRow.getRow(), colorTable)) {
							mergeRows(mainRow.getRow(), cmpRow.getRow(), colorTable);
							System.out.println("Color table after merge:");
							debugColorTable(colorTable);
							merged = true;
						}
					}
				}
			}
			else {
				break;
			}
		}
	}

	/**
	 * Two rows merge only if no column holds a real group in both.
	 */
	private boolean rowsCanBeMerged(int rowA, int rowB, Vector<Vector<String>> colorTable) {
		
		int cols = colorTable.size();
		
		for (int i = 0; i < cols; i++) {
			if ((colorTable.get(i).get(rowA).equalsIgnoreCase("MPI_UNDEFINED") == false) && 
				(colorTable.get(i).get(rowB).equalsIgnoreCase("MPI_UNDEFINED") == false)) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Fills rowA's gaps from rowB and then removes rowB from every column, so all depths shrink
	 * together and no group is lost.
	 */
	private void mergeRows(int rowA, int rowB, Vector<Vector<String>> colorTable) {
		
		int cols = colorTable.size();
		
		for (int i = 0; i < cols; i++) {
			System.out.println(i + ": col's (" + i + ") size before merging: " + colorTable.get(i).size());
			if ( colorTable.get(i).get(rowA).equalsIgnoreCase("MPI_UNDEFINED") ) {
				colorTable.get(i).set(rowA, colorTable.get(i).get(rowB) );
			}
			
			colorTable.get(i).removeElementAt( rowB );
		}
	}
	
	private void debugGapRows(List<RowInfo> rowsInfo) {
		
		for (RowInfo rowInfo : rowsInfo) {
			System.out.println( rowInfo );
		}
	}

}
