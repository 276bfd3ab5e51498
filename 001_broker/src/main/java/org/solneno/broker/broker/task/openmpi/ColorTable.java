/*
 * Builds the OpenMPI topology color table for a co-allocated task. The table is a list of columns,
 * one per process, each listing the groups that process belongs to, with MPI_UNDEFINED where it
 * belongs to none. getColorTable first calls getCoreColorTable, which builds one column per
 * allocation and records in columnOrder which allocation each column came from. It then calls
 * unwindColorTable, which reads columnOrder to repeat each column once per process, so the core
 * step must come first.
 */
package org.solneno.broker.broker.task.openmpi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.task.MultiCoallocationBrokerTask;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.broker.schemas.jobdesc.Topology;
import org.solneno.broker.schemas.schedulingplan.Allocation;
import org.solneno.broker.schemas.schedulingplan.Task;

/**
 * 
 * Interface for OpenMPI Universe extension - builds ColorTable basing 
 * on task description and scheduled allocations 
 * 
 *
 */
public class ColorTable {
	
	protected static Logger logger = Logger.getLogger(ColorTable.class);
	
	private Task schedulingPlan;
	private org.solneno.broker.schemas.jobdesc.Task taskDescription;
	/**
	 * Maps each core column position to the index of its allocation in the scheduling plan. It
	 * stays null until getCoreColorTable has run.
	 */
	private Vector<Integer> columnOrder;
	
	/**
	 * 
	 * @param taskDescription  Task description
	 * @param schedulingPlan The scheduling plan for task 
	 */
	public ColorTable(org.solneno.broker.schemas.jobdesc.Task taskDescription, Task schedulingPlan) {
		
		// Rejects a missing topology and a plan with no allocations, so the core table always has
		// at least one column.
		if ((taskDescription == null) ||
				(taskDescription.getRequirements() == null) ||
				(taskDescription.getRequirements().getTopology() == null)) {
			throw new IllegalArgumentException("Wrong task description: no topology defined");
		}
		
		if ((schedulingPlan == null) || (schedulingPlan.getAllocationCount() < 1)) {
			throw new IllegalArgumentException("Wrong scheduling plan: no allocations found");
		}
		
		this.taskDescription = taskDescription;
		this.schedulingPlan = schedulingPlan;
		
	}
	
	/**
	 * Returns a columns of group names. Each column represents a single process. 
	 *  
	 * @throws Exception If color table can't be build or topology definition is missing or corrupted
	 */
	public Vector<Vector<String>> getColorTable() throws Exception {
		
		Vector<Vector<String>> colorTable = getCoreColorTable();
		logger.debug("Color table (before unwinding process): ");
		debugColorTable(colorTable);
		unwindColorTable(colorTable);
		logger.debug("Color table (after unwinding process): ");
		debugColorTable(colorTable);
		
		return colorTable;
	}
	
	/**
	 * Writes each column's depth followed by '|', then every group name preceded by '|'. Columns
	 * [g2, MPI_UNDEFINED] and [g2, g1] give 2|2||g2|MPI_UNDEFINED|g2|g1, where the double bar ends
	 * the sizes.
	 */
	public String generateColorTableString(Vector<Vector<String>> colorTable) {
		StringBuffer result = new StringBuffer();
		
		for (Vector<String> column : colorTable) {
			result.append(column.size());
			result.append('|');
		}
		
		for (Vector<String> column : colorTable) {
			for (String group : column) {
				result.append('|');
				result.append(group);
			}
		}
		
		return result.toString();
	}
	
	
	
	/**
	 * Builds one column per allocation and one row per distinct group, ordered by reference count.
	 * Allocation 0 with {g1,g2} and master allocation 1 with {g2} give counts g2:2 and g1:1,
	 * columns [g2, MPI_UNDEFINED] and [g2, g1], and columnOrder [1, 0]. All columns have equal
	 * depth.
	 */
	protected Vector<Vector<String>> getCoreColorTable() throws Exception {
		
		// lista list: dla kazdego obszaru (nr grupy) lista grup
		Topology topology = getCurrentTopology();
		int totalProcesses = 0;
		Vector<Set<String>> groups = new Vector<Set<String>>();
		Map<String, Integer> allGroups = new HashMap<String, Integer>();
		Vector<Integer> order = new Vector<Integer>();
		
		for (Allocation allocation : schedulingPlan.getAllocation()) {
			totalProcesses += MultiCoallocationBrokerTask.countAllocationChoiceProcessNumber(allocation.getAllocationChoice());
			Set<String> pGroups = new HashSet<String>();
			
			String pGroupId = allocation.getProcessGroupId();
			
			if (pGroupId == null) {
				throw new Exception("No process group ID defined for allocation");
			}
			
			Processes topologyProcesses = findTopologyProcesses(pGroupId, topology);
			
			// Counts every reference, so a group listed twice in one processes entry counts twice,
			// while the per-allocation set keeps it once.
			for (String groupId : topologyProcesses.getGroupIdReference()) {
				pGroups.add(groupId);
				if (allGroups.containsKey(groupId) == false) {
					allGroups.put(groupId, 0);
				}
				allGroups.put(groupId, allGroups.get(groupId) +1);
			}
			Set<String> resultGroups = new HashSet<String>();
			for (String groupId : pGroups) {
				resultGroups.add(groupId);
			}
			
			// lista MASTER
			if (topologyProcesses.isMasterGroup()) {
				// order.size() equals the current allocation's index. A master allocation goes to
				// the front of both lists; with several masters, the last one ends up first.
				groups.insertElementAt(resultGroups, 0);
				order.insertElementAt(order.size(), 0);
			}
			else {
				groups.add(resultGroups);
				order.add(order.size());
			}
		}
		columnOrder = order;
		
		for (Map.Entry<String, Integer> group : allGroups.entrySet()) {
			logger.debug(group.getKey() + ": " + group.getValue());
		}
		
		List<String> sortedGroups = new ArrayList<String>();
		
		for (String groupId : allGroups.keySet()) {
			sortedGroups.add(groupId);
		}
		
		// Puts the most referenced groups first; the sort is stable, so ties keep the HashMap's
		// iteration order.
		Collections.sort(sortedGroups, new GroupCompare(allGroups));
		
		logger.debug("Sorted groups:");
		for (String group : sortedGroups) {
			logger.debug("\t" + group);
		}
		
		Vector<Vector<String>> resultGroups = new Vector<Vector<String>>();
		
		for (int i = 0; i < groups.size(); i++) {
			resultGroups.add( new Vector<String>() );
		}
		
		// Each group fills one row: the group name in columns whose allocation references it,
		// MPI_UNDEFINED in the rest.
		for (int i = 0; i < sortedGroups.size(); i++) {
			String groupName = sortedGroups.get(i);
			
			for (int j = 0; j < groups.size(); j++) {
				Set<String> pGroups = groups.get(j);
				
				if (pGroups.contains(groupName)) {
					resultGroups.get(j).add(groupName);
				}
				else {
					resultGroups.get(j).add("MPI_UNDEFINED");
				}
			}
		}
		
		return resultGroups;
		
	}
	
	/**
	 * Walks allocations in columnOrder and inserts each column once more per extra process.
	 * Columns [B, A] with 2 and 3 processes become [B, B, A, A, A]. The repeats are the same
	 * Vector object, so changing one changes them all.
	 */
	protected void unwindColorTable(Vector<Vector<String>> colorTable) {
		int counter = 0;
		
		for (int i = 0; i < schedulingPlan.getAllocationCount(); i++) {
			Allocation allocation = schedulingPlan.getAllocation(columnOrder.get(i));
			Vector<String> pGroup = colorTable.get(counter);
			
			int totalProcesses = MultiCoallocationBrokerTask.countAllocationChoiceProcessNumber(allocation.getAllocationChoice());
			
			if (totalProcesses > 1) {
				for (int j = 1; j < totalProcesses; j++) {
					colorTable.insertElementAt(pGroup, counter);
				}
			}
			counter += totalProcesses;
		}
	}
	
	/**
	 * Prints to standard output, not to the logger: the column depths, a 100-dash rule, then the
	 * rows, with blanks where a column is shorter.
	 */
	protected void debugColorTable(Vector<Vector<String>> colorTable) {
		System.out.printf("%15s","Depths:");
		int maxDepth = 0;
		
		for (Vector<String> col : colorTable) {
			System.out.printf("%15d|", col.size());

            if (col.size() > maxDepth) {
                maxDepth = col.size();
            }
		}
		System.out.println();
		
		for (int i = 0; i < 100; i++) {
			System.out.print("-");
		}
		System.out.println();
        
        for (int i = 0; i < maxDepth; i++) {
                if (i == 0) {
                        System.out.printf("%15s", "Groups:");
                }
                else {
                        System.out.printf("%15s", "");
                }

                for (Vector<String> col : colorTable) {
                        if (col.size() > i) {
                                    System.out.printf("%15s|", col.get(i));
                        }
                        else {
                                    System.out.printf("%15s|", "");
                        }
                }
                System.out.println();
        }
		System.out.println();
	}
	
	/**
	 * Matches ids case-insensitively and takes the first hit; an unmatched group fails the whole
	 * build.
	 */
	private Processes findTopologyProcesses(String pGroupId, Topology topology) throws Exception {
		for (Processes processes : topology.getProcesses()) {
			if ( processes.getProcessesId().equalsIgnoreCase(pGroupId) ) {
				return processes;
			}
		}
		
		throw new Exception("No processes description found with name (" + pGroupId + ")");
	}
	
	private Topology getCurrentTopology() throws Exception {
		Topology result = taskDescription.getRequirements().getTopology();
		
		if (result == null) {
			throw new Exception("No topology found");
		}
		
		return result;
	}

}
