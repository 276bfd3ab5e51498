/*
 * Static helpers read scheduling values out of job description documents and BES factory attribute
 * documents. The Processes helpers give the number of slots a job needs, taken either from an
 * explicit count or from a processes map, and also report the memory requirement and whether a map
 * is present. The FAD helpers keep the contained resources that are up, sum their CPUs or read the
 * reservable slots. The Task helpers test the reservation and array flags. A missing part of a
 * document is mostly detected by catching the NullPointerException thrown by a getter chain,
 * rather than by null checks.
 */
package org.solneno.broker.scheduling.PLGrid;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.cluster.utils.BESExtension;
import org.solneno.broker.schemas.jobdesc.ComputingResourceParameterType;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.broker.schemas.jobdesc.ProcessesMapType;
import org.solneno.broker.schemas.jobdesc.Task;
import org.solneno.broker.schemas.jobdesc.types.ComputingParameterName;
import org.solneno.computing.webservice.stubs.bes.BasicResourceAttributesDocumentType;
import org.solneno.computing.webservice.stubs.bes.FactoryResourceAttributesDocumentType;

public class XmlHelper {

    private static Log log = LogFactory.getLog(XmlHelper.class);

    /**
     * If processesCount exist, gets its value. Otherwise, if structured
     * process count representation exist, then give back overall cpu count
     * (processesPerNodeCount*slotsPerNode)
     *
     * @return information about total number of slots in single job scope
     * @throws IllegalArgumentException if neither representation is present
     */
    public static int Processes_extract_processesCount(Processes processes) throws ArithmeticException,
            IllegalArgumentException    {
        // The explicit count is tried first. A null anywhere in its getter chain makes it fall
        // through to the map form, but an ArithmeticException from a count that is not an integer
        // goes on to the caller.
        try {
            return Processes_get_processesCount(processes);
        } catch (NullPointerException e) {
        }
        try {
            return Processes_get_processesMap_ProcessesPerNode_sum(processes);
        } catch (NullPointerException e) {
        }

        throw new IllegalArgumentException("Neither process count nor process map is present");
    }

    public static int Processes_get_processesCount(Processes processes) throws ArithmeticException,
            NullPointerException {
        // intValueExact throws ArithmeticException when the count cannot be represented exactly as
        // an int, so such a count is never truncated.
        return processes.getProcessesChoice().getProcessesCount().getCountValue().getContent().intValueExact();
    }

    public static int Processes_get_processesMap_ProcessesPerNode_sum(Processes processes)
            throws NullPointerException {
        ProcessesMapType processesMap = processes.getProcessesChoice().getProcessesMap();
        // The result is a product, not a sum: 4 slots per node with a processes-per-node count of
        // 2 gives 8.
        return processesMap.getSlotsPerNode() * processesMap.getProcessesPerNodeCount();
    }

    public static ArrayList<BasicResourceAttributesDocumentType> FAD_get_contained_resources_up(FactoryResourceAttributesDocumentType fad) {
        ArrayList<BasicResourceAttributesDocumentType> result = new ArrayList<BasicResourceAttributesDocumentType>();
        // The contained resources keep their order. Entries of any other class are logged and
        // skipped.
        for (Object o : fad.getContainedResource()) {
            if (!(o instanceof BasicResourceAttributesDocumentType)) {
                log.error("ContainedResource is object not of type BasicResourceAttributesDocumentType, but "
                        + o.getClass() + " This leads to severe problems. Go and fix it.");
            } else {
                BasicResourceAttributesDocumentType bradt = (BasicResourceAttributesDocumentType) o;
                // A node whose state is unset counts as up, and any other state is dropped.
                // Writing "up".equals first keeps a null state from throwing.
                if ("up".equals(bradt.getState()) || bradt.getState() == null) {
                    result.add((BasicResourceAttributesDocumentType) o);
                }
            }
        }
        return result;
    }

    public static int FAD_get_total_cpu_count(FactoryResourceAttributesDocumentType factoryAttributes) {
        int count = 0;
        // Only nodes kept by FAD_get_contained_resources_up are counted: up nodes with 8 and 16
        // CPUs plus a 32-CPU node that is down give 24.
        for (BasicResourceAttributesDocumentType bradt : FAD_get_contained_resources_up(factoryAttributes)) {
            count += bradt.getCPUCount().intValue();
        }
        return count;
    }

    public static int FAD_get_used_cpu_count(FactoryResourceAttributesDocumentType factoryAttributes) {
        int count = 0;
        // This uses the same filter as the total, so the used and total counts cover the same
        // nodes.
        for (BasicResourceAttributesDocumentType bradt : FAD_get_contained_resources_up(factoryAttributes)) {
            count += bradt.getUsedCPUCount().intValue();
        }
        return count;
    }

    /**
     * Get count of resources, to which we can make an advance reservation (or
     * just some free slots (if we cannot make advance reservations). If the
     * reservable slots count is not reported, the total cpu count of nodes
     * that are up is returned.
     */
    public static int FAD_get_reservable_cpu_count(FactoryResourceAttributesDocumentType factoryAttributes) {
        try {
            // A missing reservable slots value throws NullPointerException on intValue, and that
            // exception selects the fallback.
            return factoryAttributes.getReservableSlotsCount().intValue();
        } catch (NullPointerException ex) {
            return FAD_get_total_cpu_count(factoryAttributes);
        }
    }

    public static boolean Task_is_resevation_task(Task task) {
        // A task with no execution time is never a reservation task.
        if (task.getExecutionTime() == null) {
            return false;
        }
        return task.getExecutionTime().isUseReservation();
    }

    public static boolean Task_is_Array_task(Task task) {
        // getExecution must be non-null; if it is null, the NullPointerException goes on to the
        // caller.
        return task.getExecution().getTaskArray() != null;
    }

    public static boolean FAD_supportsTotalCpuCount(FactoryResourceAttributesDocumentType factoryAttributes) {
        try {
            // Missing attributes or a missing extension array end in NullPointerException, and the
            // extension is then reported as not supported.
            return Arrays.asList(factoryAttributes.getBESExtension()).contains(BESExtension.TOTAL_CPU_COUNT.getURI());
        } catch (NullPointerException e) {
            return false;
        }
    }

    public static boolean Processes_has_processesMap(Processes processes) {
    	try {
    		// Any exception in the getter chain yields false, not only a missing map.
    		return processes.getProcessesChoice().getProcessesMap()!=null;
    	} catch (Exception e) {
    		return false;
    	}
    }

    public static double getMemory(Processes processes) throws Exception {
    	for (ComputingResourceParameterType paramter : processes.getResourceRequirements().getComputingResource().getComputingResourceBaseTypeSequence().getHostParameter()) {
    		// Only the first memory parameter counts, and only the first value of its sequence is
    		// returned. A null in the chain goes on to the caller as NullPointerException.
    		if (paramter.getName().equals(ComputingParameterName.MEMORY)) {
    			return paramter.getParameterTypeSequence().getValue(0);
    		}
    	}
    	// This is reached when no host parameter is named memory, including when the parameter
    	// list is empty.
    	throw new Exception ("No memory requirements");
    }
}
