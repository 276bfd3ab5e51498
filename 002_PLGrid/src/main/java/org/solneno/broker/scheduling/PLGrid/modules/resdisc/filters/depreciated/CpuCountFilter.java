/*
 * Decides whether a cluster's provider has enough CPUs for a task, returning a verdict without
 * touching the cluster's node list. acceptResource first accepts any task holding a LOCAL
 * reservation. It then sends reservation tasks to a divisible check (any reservable CPU) or an
 * indivisible check (process count against reservable CPUs). Other tasks go to execution, which
 * compares either a process count with the provider's total CPU count or a processes map with the
 * per-node CPU counts of the provider's contained resources.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.depreciated;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.XmlHelper;
import org.solneno.broker.scheduling.PLGrid.modules.ResourceProvider;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.base.BaseQCGFilter;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.broker.schemas.jobdesc.ProcessesMapType;
import org.solneno.broker.schemas.jobdesc.ResourceRequirementsType;
import org.solneno.broker.schemas.jobdesc.types.ReservationsTypes;
import org.solneno.computing.webservice.stubs.bes.BasicResourceAttributesDocumentType;

public class CpuCountFilter extends BaseQCGFilter {
    Log log = LogFactory.getLog(CpuCountFilter.class);

    /**
     * The LOCAL reservation check runs first, so it accepts before anything else is examined,
     * including a null processes. A reservation task with null processes is rejected because
     * divisibility cannot be read from it.
     */
    @Override
    public boolean acceptResource(ClusterResource cluster, ResourceRequirementsType reqirements, ScheduledTask task,
            Processes processes) {

        ResourceProvider candidate = cluster.getProvider();

        if (haveOwnReservation(processes)) {
            return true;
        }

        if (XmlHelper.Task_is_resevation_task(task.task)) {
            if (processes == null) {
                log.warn("Missing processes for " + task + ", which is reservation task and should tell if it wants divisable or not. Rejecting.");
                return false;
            }
            if (processes.isDivisible()) {
                return reservationDivisable(candidate, reqirements, task, processes);
            } else {
                return reservationIndivisable(candidate, reqirements, task, processes);
            }
        } else {
            return execution(candidate, reqirements, task, processes);
        }
    }

    /**
     * Any null along processes, reservation and type ends in the caught NullPointerException, so a
     * null processes, a missing reservation or a missing type all count as having no own
     * reservation.
     */
    private boolean haveOwnReservation(Processes processes) {
        try {
            return processes.getReservation().getType().equals(ReservationsTypes.LOCAL);
        } catch (NullPointerException e) {
            return false;
        }
    }

    private boolean reservationDivisable(ResourceProvider candidate, ResourceRequirementsType reqirements, ScheduledTask task, Processes processes) {

        // Divisible processes can be split, so a single reservable CPU is enough: 1 reservable is
        // accepted, 0 is rejected.
        int reservable = XmlHelper.FAD_get_reservable_cpu_count(candidate.getFactoryAttributes());
        boolean result = reservable > 0;

        if (result) {
            log.trace("Resource" + candidate + " has " + reservable + " reservable CPUs, need any for divisable processes " + processes);
        } else {
            log.debug("Resource" + candidate + " has no reservable CPUs; rejecting task " + task + " processes " + processes);
        }

        return result;
    }

    private boolean reservationIndivisable(ResourceProvider candidate, ResourceRequirementsType reqirements, ScheduledTask task, Processes processes) {

        int needed;
        try {
            // If the count cannot be computed (ArithmeticException or NullPointerException from
            // the helper), one CPU is assumed. Example: needed 8 with 6 reservable is rejected,
            // needed 6 with 6 is accepted.
            needed = XmlHelper.Processes_get_processesCount(processes);
        } catch (ArithmeticException | NullPointerException e) {
            needed = 1;
        }

        int available = XmlHelper.FAD_get_reservable_cpu_count(candidate.getFactoryAttributes());
        boolean result = needed <= available;

        if (result) {
            log.trace("Resource" + candidate + " has " + available + " reservable CPUs, need " + needed + " for divisable processes " + processes);
        } else {
            log.debug("Resource" + candidate + " has not enough reservable CPUs (has: " + available + " needed: " + needed + "). Rejecting task " + task
                    + " processes " + processes);
        }

        return result;
    }

    private boolean execution(ResourceProvider candidate, ResourceRequirementsType reqirements, ScheduledTask task, Processes processes) {
        // Reached only for non-reservation tasks.
        if (processes == null) { // empty processes => 1 process
            return executionCpuCount(candidate, 1, task);
        }

        /* case with cpu count */
        try {
            // A NullPointerException here means no process count is present; it is swallowed so
            // control falls through to the processes map case instead of failing.
            int count = XmlHelper.Processes_get_processesCount(processes);
            log.trace("Task " + task + " needs " + count + " cpus");
            return executionCpuCount(candidate, count, task);
        } catch (NullPointerException e) {
        }

        /* case with proc map */
        try {
            // The per-node count from the map is used as the number of nodes needed, and slots per
            // node as the CPUs each of those nodes must have.
            ProcessesMapType processesMapType = processes.getProcessesChoice().getProcessesMap();
            int nodes = processesMapType.getProcessesPerNodeCount();
            int cpuPerNode = processesMapType.getSlotsPerNode();
            log.trace("Task " + task + " needs " + nodes + " nodes with " + cpuPerNode + " cpus each");
            return executionProcessesMap(candidate, nodes, cpuPerNode, task);
        } catch (NullPointerException e) {
        }

        /* should never happen */

        log.error("Processes for task " + task + " has topology and neither proc map nor proc count (should never hapen)");
        // Reached when neither a process count nor a processes map could be read; the provider is
        // rejected.
        return false;
    }

    private boolean executionCpuCount(ResourceProvider candidate, int needed, ScheduledTask task) {
        // A single process is checked without asking whether the provider reports TotalCpuCount;
        // more than one requires it. Example: needed 4 with a total of 3 is rejected.
        if (needed > 1 && !XmlHelper.FAD_supportsTotalCpuCount(candidate.getFactoryAttributes())) {
            log.debug("Provider " + candidate + " does not support TotalCpuCount. Rejecting task " + task);
            return false;
        }
        int available = XmlHelper.FAD_get_total_cpu_count(candidate.getFactoryAttributes());
        boolean result = needed <= available;

        if (result) {
            log.trace("Provider " + candidate + " has " + available + " cpus, task " + task + " needs " + needed);
        } else {
            log.debug("Provider " + candidate + " has only " + available + " cpus, task" + task + "needs " + needed);
        }

        return result;
    }

    private boolean executionProcessesMap(ResourceProvider candidate, int nodes, int cpuPerNode, ScheduledTask task) {
        List<Integer> resourcePpn = new ArrayList<Integer>();

        /* get cpu counts from contained resources */
        for (BasicResourceAttributesDocumentType bad : XmlHelper.FAD_get_contained_resources_up(candidate.getFactoryAttributes())) {
            resourcePpn.add(bad.getCPUCount().intValue());
        }

        /* sort descending */
        Collections.sort(resourcePpn);
        Collections.reverse(resourcePpn);

        // Checked before get(nodes - 1) and subList(0, nodes) so that both stay in range.
        if (resourcePpn.size() < nodes) {
            log.debug("Resource " + candidate + " has not enough nodes for " + task);
            return false;
        }

        if (resourcePpn.get(nodes - 1) < cpuPerNode) {
            log.debug("Resource " + candidate + " does not have " + nodes + " nodes with at least " + cpuPerNode + " cpus for " + task
                    + "(nodes with most cpus: " + Arrays.toString(resourcePpn.subList(0, nodes).toArray()) + ")");
            return false;
        }

        log.trace("Resource " + candidate + " has enough nodes with at least " + cpuPerNode + " cpus for " + task);
        return true;
    }

}
