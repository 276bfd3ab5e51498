/*
 * Schedules one execution (non-reservation) task onto a single resource provider. schedule() first
 * runs prepare(), which reads the job description into the shared fields candidateProviders,
 * resourceRequirements, topology, processes and reservation. findProviders() then passes those
 * fields to the resource discovery module, and makeAllocation() builds the scheduled Task for the
 * first provider it returns. prepare() fills the fields the later steps read, so it must run
 * before them, and an exception it throws becomes a rejected task. Missing elements of the
 * description are handled by catching NullPointerException around each getter chain and leaving
 * the field null.
 */
package org.solneno.broker.scheduling.PLGrid;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.solneno.broker.scheduling.PLGrid.modules.ResourceProvider;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ResourceDiscovery;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.broker.schemas.jobdesc.ProcessesMapType;
import org.solneno.broker.schemas.jobdesc.RequirementsType;
import org.solneno.broker.schemas.jobdesc.ReservationType;
import org.solneno.broker.schemas.jobdesc.ResourceRequirementsType;
import org.solneno.broker.schemas.jobdesc.Topology;
import org.solneno.broker.schemas.jobdesc.types.ReservationsTypes;
import org.solneno.broker.schemas.schedulingplan.Allocation;
import org.solneno.broker.schemas.schedulingplan.AllocationChoice;
import org.solneno.broker.schemas.schedulingplan.BrokerId;
import org.solneno.broker.schemas.schedulingplan.Identifiers;
import org.solneno.broker.schemas.schedulingplan.ProcessesMap;
import org.solneno.broker.schemas.schedulingplan.Reservation;
import org.solneno.broker.schemas.schedulingplan.Task;
import org.solneno.broker.schemas.schedulingplan.types.AllocationStatus;

public class ExecutionScheduler extends SingleTaskScheduler
{
	private static Log log = LogFactory.getLog(ExecutionScheduler.class);

	/**
	 * Host names the task may run on; null means no restriction was given. A processes element's
	 * own candidate list replaces the task-level one.
	 */
	private List<String> candidateProviders;
	private ResourceRequirementsType resourceRequirements;
	private Topology topology = null;
	private Processes processes = null;
	private ReservationType reservation = null;

	@Override
	public Task scheaduledTask()
	{
		return super.scheaduledTask();
	}

	public ExecutionScheduler(ScheduledTask task, ResourceDiscovery resourceDiscovery)
	{
		super(task, resourceDiscovery);
	}

	/**
	 * Each lookup sits in its own try block, so one absent element (for example no requirements at
	 * all) only leaves its own field null instead of stopping the rest. Process-level requirements
	 * and candidates, when present, take precedence over the task-level ones.
	 */
	public void prepare() throws IllegalArgumentException
	{
		RequirementsType requirements = null;
		resourceRequirements = null;
		topology = null;
		candidateProviders = null;

		try {
			requirements = task.task.getRequirements();
		} catch (NullPointerException e) {
		}
		try {
			resourceRequirements = requirements.getResourceRequirements();
		} catch (NullPointerException e) {
		}
		try {
			topology = requirements.getTopology();

			if (topology != null) {
				// Only one processes element is supported. Any other count throws
				// IllegalArgumentException, which the NullPointerException catch below does not
				// absorb, so schedule() reports it as the rejection reason.
				if (topology.getProcessesCount() != 1)
					throw new IllegalArgumentException("Multiple processes specified");
				processes = topology.getProcesses()[0];
				log.trace("Topology present in " + task);
			}
		} catch (NullPointerException e) {
		}
		try {
			String[] hostName = getHostNames(task.task.getCandidateHosts().getHostName());
			// An empty host list leaves candidateProviders null, so discovery is not restricted by
			// host.
			if (hostName.length > 0) {
				candidateProviders = Arrays.asList(hostName);
				log.trace("Candidate providers for task " + task + ": " + candidateProviders);
			}
		} catch (NullPointerException e) {
			log.trace("No candidate providers for task " + task);
		}
		reservation = task.task.getReservation();

		// Without a topology the task-level requirements and candidates read above are final.
		if (topology == null) {
			log.trace("Task " + task + " has no topology, assuming it needs one cpu on one node");
			return;
		}
		ResourceRequirementsType processResourceRequirements = null;
		List<String> processCandidates = null;
		try {
			processResourceRequirements = processes.getResourceRequirements();
		} catch (NullPointerException e) {
		}
		try {
			// getHostNames returns an empty array when the host list is null, so this can yield an
			// empty list rather than null, and that empty list still replaces the task-level
			// candidates below.
			processCandidates = Arrays.asList(getHostNames(processes.getCandidateHosts().getHostName()));
			log.trace("Candidate providers for processes in task " + task + ": " + processCandidates);
		} catch (NullPointerException ex) {
			log.trace("No candidate providers for processes in task " + task);
		}
		if (processResourceRequirements != null)
			resourceRequirements = processResourceRequirements;
		if (processCandidates != null)
			candidateProviders = processCandidates;
	}

	private List<ResourceProvider> findProviders()
	{
		return findProviders(null);
	}

	/**
	 * The rejected map is handed to discovery as given; schedule() inspects it afterwards to
	 * explain an empty result.
	 */
	private List<ResourceProvider> findProviders(HashMap<ResourceProvider, String> rejected)
	{
		if (candidateProviders != null)
			log.trace("Candidate providers for task " + task + " are " + candidateProviders);
		else
			log.trace("Task " + task + " has no candidate providers");
		if (resourceRequirements != null)
			log.trace("Resource requirements for task " + task + " are " + resourceRequirements);
		else
			log.trace("Task " + task + " has no resource requirements");
		return resourceDiscovery.getProviders(task, processes, candidateProviders, resourceRequirements, rejected);

	}

	/**
	 * Starts from a SCHEDULED Task and attaches one allocation. It returns a REJECTED task instead
	 * when a topology exists but its processes element has neither a count nor a processes map.
	 */
	private Task makeAllocation(ResourceProvider provider)
	{
		Task result = scheaduledTask();

		Allocation allocation = getAllocation(provider);

		AllocationChoice allocationChoice = new AllocationChoice();
		if (topology == null) {
			log.trace("Returning topology-less allocation for " + task);
			// A task without a topology is treated as a single process.
			allocationChoice.setProcessesCount(1);
		} else {
			try {
				// We have processes count to use
				int count = XmlHelper.Processes_get_processesCount(processes);
				allocationChoice.setProcessesCount(count);
				log.trace("Using process count (" + count + ") for " + task);
			} catch (NullPointerException e) {
				// We don't have processes count, have to use proccesses map
				int[] ppn = null;
				ProcessesMapType processesMapType;

				try {
					processesMapType = processes.getProcessesChoice().getProcessesMap();
					ppn = processesMapType.getProcessesPerNode();
				} catch (NullPointerException f) {
					log.trace("Rejecting task with empty topology " + task);
					return rejectedTask("Some processes tag has neither proc map nor proc count, but has a topology.");
				}

				ProcessesMap processesMap = new ProcessesMap();
				processesMap.setProcessesPerNode(ppn);

				if (processesMapType.hasSlotsPerNode())
					processesMap.setSlotsPerNode(processesMapType.getSlotsPerNode());

				allocationChoice.setProcessesMap(processesMap);
				log.trace("Using process map (" + Arrays.toString(ppn) + ") for " + task);
			}
			if (processes.getProcessesId() != null)
				allocation.setProcessGroupId(processes.getProcessesId());
		}
		if (reservation != null) {
			Reservation res = new Reservation();
			res.setType(org.solneno.broker.schemas.schedulingplan.types.ReservationType.USER);
			Identifiers identifiers = new Identifiers();
			// A QCG-type reservation is referenced by broker identifier and any other type by
			// local identifier. Both are marked as USER reservations.
			if (reservation.getType() == ReservationsTypes.QCG)
				identifiers.setBrokerId(new BrokerId(reservation.getContent()));
			else
				identifiers.setLocalId(reservation.getContent());
			res.setIdentifiers(identifiers);
			allocation.setReservation(res);
		}
		allocation.setAllocationChoice(allocationChoice);
		result.addAllocation(allocation);
		return result;
	}

	@Override
	public Task schedule()
	{
		Task t;
		ResourceProvider provider;

		log.info("Scheduling with ExecutionScheduler " + task);

		try {
			prepare();
		} catch (Exception e) {
			log.warn("Task " + task + " rejected due to " + e.getMessage());
			return rejectedTask(e.getMessage());
		}

		HashMap<ResourceProvider, String> rejected = new HashMap<ResourceProvider, String>();
		List<ResourceProvider> providers = findProviders(rejected);
		log.trace("Providers for " + task + ": " + providers);
		String reason = null;
		// An empty rejected map means discovery returned nothing and recorded no rejection, so the
		// reason blames the requested hosts. Otherwise every recorded rejection reason is included
		// in the message.
		if (providers.isEmpty()) {
			log.warn("Task " + task + " rejected due to no suitable resources found");
			if (rejected.isEmpty())
				reason = "The requested hosts do not exist or are unavailable!";
			else
				reason = "All candidate hosts were rejected! Rejection reasons: " + rejected;
			return rejectedTask(reason);
		}

		// The first provider in discovery's order is chosen; no further ranking happens here.
		provider = providers.get(0);
		log.trace("Chosen provider " + provider + " for " + task);

		t = makeAllocation(provider);
		log.info("Task " + task + " scheduling finished with " + t.getStatus() + (t.getStatusDescription() == null ? "" : " " + t.getStatusDescription()));
		// makeAllocation can return a rejected task, so discovery is told about the choice only
		// when the status is SCHEDULED.
		if (t.getStatus() == AllocationStatus.SCHEDULED)
			resourceDiscovery.notifyProviderChosen(provider, task);
		return t;
	}

}
