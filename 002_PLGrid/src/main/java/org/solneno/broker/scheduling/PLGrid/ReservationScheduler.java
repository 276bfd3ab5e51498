/*
 * Schedules a single task by searching a time window for a slot in which every process group can
 * be reserved on resource providers. It returns either a task with allocations and a reserved slot
 * or a rejected task. schedule first calls prepareTime to derive the walltime and the range of
 * allowed slot starts. It then runs checkIfSystemSatisfiesReqirements as a rough CPU-count
 * feasibility check, and after that steps the slot start forward, calling tryScheduleInSlot at
 * each step. tryScheduleInSlot reserves each group through reserveAndPrepareAllocation, which
 * branches to count-based or node-map reservations via ReservationManager and cancels earlier
 * reservations when a later group fails. An UnfeasibleTaskException ends the search with a
 * rejection, while other failures move on to the next slot; the tunables are static fields set by
 * loadProperties and shared by every instance.
 */
package org.solneno.broker.scheduling.PLGrid;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.solneno.broker.scheduling.PLGrid.modules.ResourceProvider;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.QcgResourceProvider;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ResourceDiscovery;
import org.solneno.broker.scheduling.PLGrid.modules.reservations.ReservationManager;
import org.solneno.broker.schemas.jobdesc.CountType;
import org.solneno.broker.schemas.jobdesc.CountValue;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.broker.schemas.jobdesc.ProcessesChoice;
import org.solneno.broker.schemas.jobdesc.ProcessesMapType;
import org.solneno.broker.schemas.jobdesc.RequirementsType;
import org.solneno.broker.schemas.jobdesc.ResourceRequirementsType;
import org.solneno.broker.schemas.jobdesc.Topology;
import org.solneno.broker.schemas.jobdesc.types.ReservationsTypes;
import org.solneno.broker.schemas.schedulingplan.Allocation;
import org.solneno.broker.schemas.schedulingplan.AllocationChoice;
import org.solneno.broker.schemas.schedulingplan.Identifiers;
import org.solneno.broker.schemas.schedulingplan.Node;
import org.solneno.broker.schemas.schedulingplan.ProcessesMap;
import org.solneno.broker.schemas.schedulingplan.Reservation;
import org.solneno.broker.schemas.schedulingplan.ReservedTimeSlot;
import org.solneno.broker.schemas.schedulingplan.Task;
import org.solneno.broker.schemas.schedulingplan.types.ReservationType;

public class ReservationScheduler extends SingleTaskScheduler {

    private static Log log = LogFactory.getLog(ReservationScheduler.class);

    /**
     * Property keys give the step, step_max and setup time in seconds, and the duration limit and
     * horizon in hours; loadProperties converts all of them to milliseconds.
     */
    public static final String PROP_KEY_RESERVATION_TIME_STEP_SECS = "reservation.time.step";
    /**
     * Gap in milliseconds between consecutive candidate slot starts before any growth; default
     * five minutes.
     */
    protected static long timeStep = 5 * 60 * 1000L;

    public static final String PROP_KEY_RESERVATION_TIME_STEP_FACTOR = "reservation.time.step_factor";
    /**
     * Multiplier applied to the gap on every search step, before the gap is used; 1 keeps the gap
     * constant and 2 doubles it each time.
     */
    protected static long timeStepFactor = 1L;

    public static final String PROP_KEY_RESERVATION_TIME_STEP_MAX = "reservation.time.step_max";
    /**
     * Upper bound in milliseconds for the growing gap; 0 means no bound.
     */
    protected static long timeStepMax = 0L;

    /**
     * Read in hours; 0 disables the check in prepareTime that rejects tasks whose walltime is
     * longer than the limit.
     */
    public static final String PROP_KEY_RESERVATION_DURATION_LIMIT = "reservation.duration.limit";
    /** Duration limit for reservations in milliseconds */
    protected static long durationLimit = 0L;

    public static final String PROP_KEY_SCHEDULING_SETUP_TIME_SECS = "scheduling.setup.time";
    /**
     * Minimum lead in milliseconds between now and the earliest slot start.
     */
    protected static long schedulingSetupTime = 0L;

    public static final String PROP_KEY_SCHEDULING_HORIZON_HOURS = "scheduling.horizon";
    /**
     * Limits how far past the search start a slot may begin; default seven days.
     */
    protected static Duration schedulingHorizon = new org.joda.time.Duration(7 * 24 * 60 * 60 * 1000L);

    /**
     * Any failure returns the default, including a missing key (parseLong fails on null) or a
     * non-numeric value.
     */
    private static long getLongProp(Properties props, String key, long def) {
        try {
            return Long.parseLong(props.getProperty(key));
        } catch (Throwable e) {
            return def;
        }
    }

    /**
     * Because the tunables are static, a call affects every scheduler, including ones already
     * built, from their next schedule call.
     */
    public static void loadProperties(Properties props) {
        log.debug("Initializing Reservation Scheduler tunables");
        // The default for a missing step is the current step converted back to seconds, so a
        // missing key keeps the present value: 300000 ms becomes 300, then 300000 again.
        timeStep = getLongProp(props, PROP_KEY_RESERVATION_TIME_STEP_SECS, (timeStep / 1000L)) * 1000L;
        // A missing key resets the factor and step_max to their neutral values instead of keeping
        // earlier ones.
        timeStepFactor = getLongProp(props, PROP_KEY_RESERVATION_TIME_STEP_FACTOR, 1L);
        timeStepMax = getLongProp(props, PROP_KEY_RESERVATION_TIME_STEP_MAX, 0L) * 1000L;
        durationLimit = getLongProp(props, PROP_KEY_RESERVATION_DURATION_LIMIT, 0L) * 60L * 60L * 1000L;

        schedulingSetupTime = getLongProp(props, PROP_KEY_SCHEDULING_SETUP_TIME_SECS, schedulingSetupTime) * 1000L;
        // The default hours come from the current horizon, so a seven-day horizon gives 168 when
        // the key is absent.
        long oldHorizon = schedulingHorizon.getMillis() / 3600000L;
        long newHorizon = getLongProp(props, PROP_KEY_SCHEDULING_HORIZON_HOURS, oldHorizon);
        schedulingHorizon = new Duration(newHorizon * 60 * 60 * 1000L);
        
        log.debug("ReservationScheduler timeStep[ms]: " + timeStep);
        log.debug("ReservationScheduler timeStampFactor: " + timeStepFactor);
        log.debug("ReservationScheduler schedulingSetupTime[ms]: " + schedulingSetupTime);
        log.debug("ReservationScheduler schedulingHorizon[ms]: " + schedulingHorizon);
    }

    private final ReservationManager reservationManager;

    /**
     * Set by prepareTime: searchTimeStart is the earliest slot start, searchTimeEnd the latest
     * slot start (window end minus walltime), and walltime the requested execution duration.
     */
    private DateTime searchTimeStart;
    private DateTime searchTimeEnd = null;
    private Duration walltime;

    /**
     * Task-level values filled in by extractTaskFields and null when absent; each process group
     * falls back to these when it has no requirements or candidate hosts of its own.
     */
    private ResourceRequirementsType resourceRequirements = null;
    private Topology topology = null;
    private RequirementsType requirements = null;
    private List<String> taskCandidates = null;

    public ReservationScheduler(ScheduledTask task, ResourceDiscovery resourceDiscovery, 
                ReservationManager reservationManager) {
        super(task, resourceDiscovery);
        this.reservationManager = reservationManager;

        // The task fields are read once at construction, not on each schedule call.
        extractTaskFields();
    }

    /**
     * Each lookup has its own NullPointerException guard, so a missing element leaves only that
     * field null; when requirements is null, the two following lookups also fail and leave their
     * fields null.
     */
    private void extractTaskFields() {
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
        } catch (NullPointerException e) {
        }

        try {
            // taskCandidates stays null rather than becoming an empty list when no host names are
            // given.
            String[] hostName = getHostNames(task.task.getCandidateHosts().getHostName());
            if (hostName.length > 0) {
                taskCandidates = Arrays.asList(hostName);
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Never returns null: a null from tryScheduleInSlot only means "try the next start", and an
     * exhausted window ends in a rejected task.
     */
    @Override
    public Task schedule() {
        log.info("Scheduling with ReservationScheduler " + task);
        try {
            // Over-limit walltimes and windows in which no start fits surface as
            // IllegalArgumentException and become rejections.
            prepareTime();
        } catch (IllegalArgumentException ex) {
            log.warn("Task " + task + " rejected due to " + ex.getMessage());
            return rejectedTask(ex.getLocalizedMessage());
        }
        try {
            // A rough check against total CPU counts that ignores time, so passing it does not
            // guarantee that any slot can be reserved.
            if (!checkIfSystemSatisfiesReqirements())
                return rejectedTask("The providers do not have enough CPUs for the task");
        } catch (UnfeasibleTaskException ex) {
            return rejectedTask(ex.getLocalizedMessage());
        }

        // The gap grows before its first use: with a 300000 ms step and factor 2, the starts are
        // t, t+10min, t+30min, t+70min and so on, capped by timeStepMax when it is non-zero.
        long timeShift = timeStep;

        DateTime slotStart = searchTimeStart;

        do {
            log.debug("TIME SHIFT = " + timeShift);

            timeShift = timeShift * timeStepFactor;
            if (timeStepMax != 0 && timeShift > timeStepMax) {
                timeShift = timeStepMax;
            }

            // The start is truncated to whole minutes, and the end is start plus walltime,
            // truncated, plus one minute: start 10:00:40 becomes 10:00, and a walltime of 90 s
            // gives 10:01:30, then 10:01, then 10:02.
            slotStart = slotStart.withSecondOfMinute(0).withMillisOfSecond(0);

            DateTime slotEnd = slotStart.plus(walltime);
            slotEnd = slotEnd.withSecondOfMinute(0).withMillisOfSecond(0);
            slotEnd = slotEnd.plusMinutes(1);

            // A non-null result means the search is finished, either scheduled or rejected as
            // unfeasible; null means this slot failed and the next start is tried.
            Task result = tryScheduleInSlot(slotStart, slotEnd);

            if (result != null) {
                log.info("Task " + task + " scheduling finished with " + result.getStatus() + 
                            (result.getStatusDescription() == null ? "" : " " + result.getStatusDescription()));

                return result;
            }

            // The loop runs at least once and stops after the first start beyond searchTimeEnd,
            // which already has the walltime subtracted.
            slotStart = slotStart.plus(timeShift);
        } while (!slotStart.isAfter(searchTimeEnd));

        // Reached only when every slot start in the window has failed.
        StringBuilder builder = new StringBuilder();
        builder.append("Could not create reservation for the task! ");
        Task t = rejectedTask(builder.toString());
        
        log.warn("Task " + task + "  rejected: " + t.getStatusDescription());
        
        return t;
    }

    /**
     * Without a topology, the task is treated as one group with a single process and no map,
     * candidates or requirements, so task-level values apply; the group is built fresh on every
     * call, so the feasibility check and each slot attempt see distinct objects.
     */
    private Processes[] getProcessesGroups() {
        if (topology == null) {
            CountValue countValue = new CountValue();
            countValue.setContent(new BigDecimal(1));

            CountType processesCount = new CountType();
            processesCount.setCountValue(countValue);

            ProcessesChoice processesChoice = new ProcessesChoice();
            processesChoice.setProcessesCount(processesCount);

            Processes[] proc = new Processes[1];
            proc[0] = new Processes();
            proc[0].setProcessesChoice(processesChoice);
            return proc;
        } else {
            return topology.getProcesses();
        }
    }

    /**
     * Each group's provider list is mapped to the CPU count it needs, in separate maps for
     * divisible and indivisible groups. Providers then greedily remove the entries they can cover,
     * and any entry left over means infeasible. The check uses total CPU counts, not free capacity
     * over time.
     */
    protected boolean checkIfSystemSatisfiesReqirements() throws UnfeasibleTaskException {
        log.info("Checking if " + task + " is feasible");

        HashMap<List<ResourceProvider>, Integer> cpuCountToProviders = new HashMap<List<ResourceProvider>, Integer>();
        HashMap<List<ResourceProvider>, Integer> cpuCountToProvidersDivisable = new HashMap<List<ResourceProvider>, Integer>();

        // Groups with their own LOCAL reservation return without adding an entry, so their CPUs
        // are not counted.
        for (Processes processes : getProcessesGroups()) {
            readCpuCountFromProcesses(processes, cpuCountToProviders, cpuCountToProvidersDivisable);
        }

        // Union of all candidate providers; the HashSet iteration order decides which provider
        // consumes groups first, and so affects the greedy result.
        HashSet<ResourceProvider> providers = new HashSet<ResourceProvider>();
        for (List<ResourceProvider> providersForProcesses : cpuCountToProviders.keySet()) {
            providers.addAll(providersForProcesses);
        }
        for (List<ResourceProvider> providersForProcesses : cpuCountToProvidersDivisable.keySet()) {
            providers.addAll(providersForProcesses);
        }
        log.trace("Providers that may take this task: " + providers);

        for (ResourceProvider provider : providers) {
            int availableCpuCount = 0;

            try {
                availableCpuCount = XmlHelper.FAD_get_total_cpu_count(provider.getFactoryAttributes());
                log.trace("Provider " + provider + " has " + availableCpuCount + " cpus");
            } catch (Exception e) {
                // A QCG provider without a readable CPU count is just skipped, leaving its groups
                // to other providers; any other provider type goes through removeUnknownProvider.
                if (provider instanceof QcgResourceProvider) {
                    log.error(provider + " does not have CPU count set !!! (" + e.getMessage() + ")");
                } else {
                    log.trace("Provider " + provider + " is of unknown type, taking care of that");
                    removeUnknownProvider(cpuCountToProviders, cpuCountToProvidersDivisable, provider);
                }

                continue;
            }

            tryFitCpusToProvider(cpuCountToProviders, cpuCountToProvidersDivisable, provider, availableCpuCount);
        }

        // Any group left in either map could not be covered by the providers' CPU totals.
        if (!cpuCountToProviders.isEmpty()) {
            log.debug("Could not fit indivisible: " + cpuCountToProviders);
            return false;
        }
        if (!cpuCountToProvidersDivisable.isEmpty()) {
            log.debug("Could not fit divisible: " + cpuCountToProvidersDivisable);
            return false;
        }

        return true;
    }

    /**
     * Validates one group and records its CPU need; throws UnfeasibleTaskException when the group
     * can never be served, which schedule turns into a rejection.
     */
    private void readCpuCountFromProcesses(Processes processes, HashMap<List<ResourceProvider>, Integer> cpuCountToProviders, 
                HashMap<List<ResourceProvider>, Integer> cpuCountToProvidersDivisable) throws UnfeasibleTaskException {
        int cpus = 1;
        List<String> processCandidates = null;
        ResourceRequirementsType processResourceRequirements = null;

        try {
            // The chained call throws a NullPointerException, which is swallowed, when the group
            // has no process map; a map with processesPerNode is accepted only together with the
            // group's own reservation.
            processes.getProcessesChoice().getProcessesMap().getProcessesPerNode().hashCode();
            if (processes.getReservation() == null) {
                log.warn("Rejecting reservation task with process map");
                throw new UnfeasibleTaskException("Process map in reservation is not supported");
            }
        } catch (NullPointerException e) {
        }

        try {
            // When the count cannot be read (IllegalArgumentException), the group counts as 1 CPU;
            // a count too large for int makes it unfeasible.
            cpus = XmlHelper.Processes_extract_processesCount(processes);
        } catch (ArithmeticException e) {
            log.warn("Process count does not fit in integer, assuming this cannot be satisfied", e);
            throw new UnfeasibleTaskException(
                        "Process count does not fit in integer, assuming this cannot be satisfied");
        } catch (IllegalArgumentException e) {
        }

        // Group candidates and requirements take precedence over the task-level ones; a missing or
        // empty candidate list falls back to taskCandidates.
        try {
            processCandidates = Arrays.asList(getHostNames(processes.getCandidateHosts().getHostName()));
        } catch (NullPointerException e) {
        }

        try {
            processResourceRequirements = processes.getResourceRequirements();
        } catch (NullPointerException e) {
        }

        if (processResourceRequirements == null) {
            processResourceRequirements = resourceRequirements;
        }

        if (processCandidates == null || processCandidates.size() == 0) {
            processCandidates = taskCandidates;
        }

        // getProviders fills rejected with per-provider reasons, which are used only in messages.
        HashMap<ResourceProvider, String> rejected = new HashMap<ResourceProvider, String>();
        List<ResourceProvider> providers = resourceDiscovery.getProviders(task, processes, processCandidates,
                processResourceRequirements, rejected);

        if (providers.isEmpty()) {
            throw new UnfeasibleTaskException("No provider may satisfy processes group " + processes.getProcessesId()
                        + " Rejection reasons: " + rejected);
        } else {
            if (processes.getReservation() != null) {
                log.debug("Processes " + processes.getProcessesId() + " have own reservation "
                            + processes.getReservation().getContent());
                // A group with its own reservation must be LOCAL and pinned to exactly one
                // candidate host that matches exactly one provider; such a group is accepted
                // without adding anything to the CPU maps.
                if (processes.getReservation().getType() != ReservationsTypes.LOCAL) {
                    throw new UnfeasibleTaskException("Processes " + processes.getProcessesId()
                                + " have reservations that are not LOCAL");
                } else if (processCandidates != null && processCandidates.size() == 1) {
                    if (providers.size() != 1) {
                        throw new UnfeasibleTaskException("No provider can satisfy " + processCandidates.get(0));
                    } else {
                        return;
                    }
                } else {
                    throw new UnfeasibleTaskException(
                                "Process with user reservation does not have a single candidate provider");
                }
            }

            // Divisible groups may later be split across several providers in
            // tryFitCpusToProvider, while indivisible ones must fit whole on one provider.
            if (processes.isDivisible()) {
                log.debug("Processes " + processes.getProcessesId() + " need " + cpus + " divisable cores on "
                            + providers);
                cpuCountToProvidersDivisable.put(groupKey(providers), cpus);
            } else {
                log.debug("Processes " + processes.getProcessesId() + " need " + cpus + " indivisible cores on "
                            + providers);
                cpuCountToProviders.put(groupKey(providers), cpus);
            }
        }
    }

    /**
     * Map key for one process group: a copy of its provider list that is equal only to itself, so
     * groups with equal lists stay apart and removing a provider keeps the hash.
     */
    private static List<ResourceProvider> groupKey(List<ResourceProvider> providers) {
        return new ArrayList<ResourceProvider>(providers) {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean equals(Object o) {
                // Only the list's own equality is identity-based; contains and remove on the list
                // still compare ResourceProvider elements by their equals.
                return this == o;
            }

            @Override
            public int hashCode() {
                return System.identityHashCode(this);
            }
        };
    }

    /**
     * Handles a provider whose CPU count could not be read. A group whose only candidate is this
     * provider is dropped from the map and so counted as fitting. In other groups, the provider is
     * removed from the list, so those groups must fit elsewhere; a single-provider list naming a
     * different provider is left unchanged.
     */
    private void removeUnknownProvider(HashMap<List<ResourceProvider>, Integer> cpuCountToProviders, 
                HashMap<List<ResourceProvider>, Integer> cpuCountToProvidersDivisable, ResourceProvider provider) {
        // Keys are collected first and removed after the loop, because removing from a HashMap
        // during entrySet iteration would throw ConcurrentModificationException.
        Set<List<ResourceProvider>> toRemove = new HashSet<List<ResourceProvider>>();

        for (Map.Entry<List<ResourceProvider>, Integer> entry : cpuCountToProviders.entrySet()) {
            if (entry.getKey().size() == 1 && entry.getKey().get(0).equals(provider)) {
                toRemove.add(entry.getKey());
                log.trace("Unknown provider " + provider + " will not take " + entry.getKey()
                            + "cpus, as others providers may take this group");
            } else {
                log.trace("Assuming that unknown provider " + provider + " will have " + entry.getKey() + "cpus");
                entry.getKey().remove(provider);
            }
        }

        for (List<ResourceProvider> key : toRemove) {
            cpuCountToProviders.remove(key);
        }

        toRemove.clear();

        for (Map.Entry<List<ResourceProvider>, Integer> entry : cpuCountToProvidersDivisable.entrySet()) {
            if (entry.getKey().size() == 1 && entry.getKey().get(0).equals(provider)) {
                toRemove.add(entry.getKey());
                log.trace("Unknown provider " + provider + " will not take " + entry.getKey()
                            + "cpus, as others providers may take this group");
            } else {
                log.trace("Assuming that unknown provider " + provider + " will have " + entry.getKey() + "cpus");
                entry.getKey().remove(provider);
            }
        }

        for (List<ResourceProvider> key : toRemove) {
            cpuCountToProvidersDivisable.remove(key);
        }
    }

    /**
     * Greedy pass for one provider. Indivisible groups listing it are taken whole while they fit
     * the remaining CPUs; then divisible groups listing it absorb what is left. Example: with 16
     * CPUs, indivisible needs of 8 and 12 seen in that order, and a divisible need of 10, the 8 is
     * taken (8 left), the 12 is skipped, and the divisible need is reduced to 2 and stays for
     * other providers. Iteration order follows identity hashes, so which group comes first varies.
     */
    private void tryFitCpusToProvider(HashMap<List<ResourceProvider>, Integer> cpuCountToProviders, 
                HashMap<List<ResourceProvider>, Integer> cpuCountToProvidersDivisable, ResourceProvider provider,
                int availableCpuCount) {
        log.trace("tryFitCpusToProvider: " + provider);

        log.trace("init: " + cpuCountToProviders);

        HashSet<List<ResourceProvider>> toRemove = new HashSet<List<ResourceProvider>>();
        for (Map.Entry<List<ResourceProvider>, Integer> e : cpuCountToProviders.entrySet()) {
            if (e.getKey().contains(provider) && e.getValue() <= availableCpuCount) {
                log.trace("Provider " + provider + " might take " + e.getValue() + " cpu individsable process group");
                availableCpuCount -= e.getValue();
                toRemove.add(e.getKey());
            }
        }
        log.trace("toRemove: " + toRemove);
        for (Object o : toRemove) {
            cpuCountToProviders.remove(o);
        }
        log.trace("final: " + cpuCountToProviders);
        toRemove.clear();

        for (Map.Entry<List<ResourceProvider>, Integer> e : cpuCountToProvidersDivisable.entrySet()) {
            if (!e.getKey().contains(provider)) {
                continue;
            }
            // When a divisible group needs more than remains, it takes the remainder, the
            // available count drops to 0, and later divisible groups are left for other providers.
            if (e.getValue() > availableCpuCount) {
                log.trace("Provider " + provider + " might take part of " + e.getValue()
                            + "cpu dividsable process group - " + (e.getValue() - availableCpuCount) + "cups");
                e.setValue(e.getValue() - availableCpuCount);
                availableCpuCount = 0;
                break;
            } else {
                log.trace("Provider " + provider + " might take " + e.getValue() + "cpu dividsable process group");
                availableCpuCount -= e.getValue();
                toRemove.add(e.getKey());
            }
        }
        for (Object o : toRemove) {
            cpuCountToProvidersDivisable.remove(o);
        }
    }

    /**
     * Sets walltime and the range of allowed slot starts; throws IllegalArgumentException when the
     * walltime exceeds durationLimit or when no start fits.
     */
    private void prepareTime() throws IllegalArgumentException {
        DateTime now = new DateTime();

        // The Duration constructor takes the execution duration as milliseconds.
        walltime = new Duration(task.task.getExecutionTime().getExecutionDuration().toLong());
        log.trace("Walltime for " + task + ": " + walltime);

        if (durationLimit > 0 && walltime.getMillis() > durationLimit) {
            log.debug("Reservation duration excedes the defined limit: "
                        + new org.joda.time.Duration(durationLimit).toString());
            throw new IllegalArgumentException("Reservation duration excedes the defined system limit: "
                        + new org.joda.time.Duration(durationLimit).toString());
        }

        Date periodStart = null;
        try {
            periodStart = task.task.getExecutionTime().getTimePeriod().getPeriodStart();
        } catch (Exception e) {
        }
        // The start is the requested period start, or now plus setup time, and is then raised so
        // it is never earlier than now plus setup time.
        if (periodStart != null) {
            log.trace("Start time for " + task + " : " + searchTimeStart);
            searchTimeStart = new DateTime(periodStart);
        } else {
            log.trace("Start time for " + task + " null, so chosen now + schedulingSetupTime: " + searchTimeStart);
            searchTimeStart = now.plus(schedulingSetupTime);
        }
        if (searchTimeStart.isBefore(now.plus(schedulingSetupTime))) {
            searchTimeStart = now.plus(schedulingSetupTime);
            log.debug("Task " + task + " slot begins too early, setting start:" + searchTimeStart);
        }

        // The window end comes from periodEnd first, then start plus periodDuration, then start
        // plus the horizon; a null periodEnd is forced into the NullPointerException path so the
        // next choice applies.
        org.joda.time.Duration duration = null;
        try {
            duration = new org.joda.time.Duration(task.task.getExecutionTime().getTimePeriod().getTimePeriodChoice()
                        .getPeriodDuration().toLong());
            log.trace("Duration of reservation window: " + duration);
        } catch (NullPointerException e) {
        }
        try {
            Date periodEnd = task.task.getExecutionTime().getTimePeriod().getTimePeriodChoice().getPeriodEnd();
            if (periodEnd == null) {
                throw new NullPointerException();
            }
            searchTimeEnd = new DateTime(periodEnd);
            log.trace("End time for " + task + " : " + searchTimeEnd);
        } catch (NullPointerException e) {
        }
        if (searchTimeEnd == null) {
            if (duration != null) {
                searchTimeEnd = searchTimeStart.plus(duration);
            } else {
                searchTimeEnd = searchTimeStart.plus(schedulingHorizon);
            }
        }

        // Turns the window end into the latest slot start: for a 10:00–12:00 window and a 3 h
        // walltime, the latest start is 09:00, which is before 10:00, so the check below rejects
        // the task.
        searchTimeEnd = searchTimeEnd.minus(walltime);
        log.debug("SearchEndTime (minus Walltime) is: " + searchTimeEnd);

        // The horizon caps the latest start, not the slot end: with start S, window end S+200h and
        // walltime 2h, the latest start is S+198h, cut to S+168h under the default horizon.
        if (searchTimeEnd.isAfter(searchTimeStart.plus(schedulingHorizon))) {
            log.info("Cut time from scheduling reservation as it exceeds the horizon by "
                        + new Duration(searchTimeStart.plus(schedulingHorizon), searchTimeEnd).toString());
            searchTimeEnd = searchTimeStart.plus(schedulingHorizon);
        }

        log.trace("Final end time for " + task + " : " + searchTimeEnd);

        if (searchTimeStart.isAfter(searchTimeEnd)) {
            throw new IllegalArgumentException("Task cannot fit in time slot");
        }
        // Rejects a window whose latest start has already passed.
        if (searchTimeEnd.isBeforeNow()) {
            throw new IllegalArgumentException("Should never happen #5864 'Best before' timer expired");
        }
    }

    /**
     * Marks a group that cannot be served in any slot; it leads to a rejection instead of trying
     * later slots.
     */
    private static class UnfeasibleTaskException extends Exception {
        private static final transient long serialVersionUID = 1L;

        public UnfeasibleTaskException(String msg) {
            super(msg);
        }
    }

    /**
     * Marks a shortage in the current slot only; tryScheduleInSlot returns null for it, so
     * schedule tries the next start.
     */
    private static class NotEnoughResourcesException extends Exception {
        private static final transient long serialVersionUID = 1L;
    }

    /**
     * Reserves every group for one slot, collecting the allocations into a new scheduled task;
     * either all groups succeed or everything reserved here is undone.
     */
    private Task tryScheduleInSlot(DateTime start, DateTime end) {
        log.debug("Trying to fit " + task + " in slot starting from " + start + " to " + end);

        Task resultTask = scheaduledTask();

        // Gets one entry per reservation made, so a provider used by several groups appears, and
        // is notified, once for each.
        List<ResourceProvider> usedProviders = new ArrayList<ResourceProvider>();
        for (Processes processes : getProcessesGroups()) {
            try {
                List<Allocation> allocations = reserveAndPrepareAllocation(processes, start, end, usedProviders);
                // A null list from reserveAndPrepareAllocation makes this loop throw
                // NullPointerException, which the catch below handles like a shortage.
                for (Allocation alloc : allocations) {
                    resultTask.addAllocation(alloc);
                }
            } catch (Throwable t) {
                // Reservations from earlier groups are cancelled, except USER ones, which only
                // reference the group's own reservation and were not created through the manager.
                // The count-based path has already cancelled its own partial reservations before
                // throwing.
                for (Allocation alloc : resultTask.getAllocation()) {
                    try {
                        if (alloc.getReservation().getType() != ReservationType.USER) {
                            reservationManager.cancel(alloc.getReservation());
                        }
                    } catch (Throwable h) {
                        log.error("Cancalling reservation fail", h);
                    }
                }

                if (t instanceof UnfeasibleTaskException) {
                    return rejectedTask((t.getLocalizedMessage() + (t.getCause() == null ? "" : t.getCause()
                                .toString())));
                } else {
                    return null;
                }
            }
        }

        // The recorded slot is the minute-rounded start..end, which can extend up to a minute past
        // start plus walltime.
        ReservedTimeSlot scheduledTime = new ReservedTimeSlot();
        scheduledTime.setStart(start.toDate());
        scheduledTime.setEnd(end.toDate());
        resultTask.setReservedTimeSlot(scheduledTime);

        log.info("Reserved all needed resurces for task " + task + " in time slot " + start + " - "
                    + start.plus(walltime));
        log.debug("Providers chosen for " + task + ": " + usedProviders);
        // Providers are notified only after all groups have succeeded.
        for (ResourceProvider provider : usedProviders) {
            resourceDiscovery.notifyProviderChosen(provider, task);
        }

        return resultTask;
    }

    /**
     * Groups with a process map get node reservations and groups with a count get slot
     * reservations; with neither, null is returned.
     */
    private List<Allocation> reserveAndPrepareAllocation(Processes processes, DateTime start, DateTime end,
                List<ResourceProvider> usedProviders) throws IllegalArgumentException, 
                UnfeasibleTaskException, NotEnoughResourcesException {

        log.debug("reserveAndPrepareAllocation");

        if (processes.getProcessesChoice().getProcessesMap() != null) {
            return reserveNodesAndPrepareAllocation(processes, start, end, usedProviders);
        } else if (processes.getProcessesChoice().getProcessesCount() != null) {
            return reserveSlotsAndPrepareAllocation(processes, start, end, usedProviders);
        }
        return null;
    }

    /**
     * Reserves CPUs for a count-based group, either by referencing the group's own reservation or
     * by creating reservations across providers until the count is covered.
     */
    private List<Allocation> reserveSlotsAndPrepareAllocation(Processes processes, DateTime start, DateTime end,
                List<ResourceProvider> usedProviders) throws IllegalArgumentException, 
                UnfeasibleTaskException, NotEnoughResourcesException {

        log.debug("reserveSlotsAndPrepareAllocation");

        List<String> processCandidates = null;
        ResourceRequirementsType processResourceRequirements = null;

        try {
            processCandidates = Arrays.asList(getHostNames(processes.getCandidateHosts().getHostName()));
        } catch (NullPointerException e) {
        }

        try {
            processResourceRequirements = processes.getResourceRequirements();
        } catch (NullPointerException e) {
        }

        if (processResourceRequirements == null) {
            processResourceRequirements = resourceRequirements;
        }

        if (processCandidates == null || processCandidates.size() == 0) {
            processCandidates = taskCandidates;
        }
    
        // A count that cannot be read leaves 1; a count too large for int makes the group
        // unfeasible.
        int cpus = 1;
        try {
            cpus = XmlHelper.Processes_extract_processesCount(processes);
        } catch (ArithmeticException e) {
            log.error("Process count does not fit in integer, assuming this cannot be satisfied", e);
            throw new UnfeasibleTaskException("'why would it happen?' no. 15916");
        } catch (IllegalArgumentException e1) {
        }
        log.trace("CPUs required by " + task + " procId " + processes.getProcessesId() + ": " + cpus);

        // With the group's own reservation, nothing is created: the allocation points to the
        // single matching provider and carries a USER reservation whose local id is the group's
        // reservation content, so tryScheduleInSlot never cancels it.
        if (processes.getReservation() != null) {
            HashMap<ResourceProvider, String> rejected = new HashMap<ResourceProvider, String>();
            List<ResourceProvider> providers = resourceDiscovery.getProviders(task, processes, processCandidates,
                    processResourceRequirements, rejected);
            if (providers.size() == 0) {
                throw new UnfeasibleTaskException("No provider satisfies requirements. Rejection reasons: "
                            + rejected);
            }
            if (providers.size() != 1) {
                throw new UnfeasibleTaskException("User reservation cannot be mapped to one provider");
            }

            Identifiers identifiers = new Identifiers();
            identifiers.setLocalId(processes.getReservation().getContent());
            Reservation reservation = new Reservation();
            reservation.setType(ReservationType.USER);
            reservation.setIdentifiers(identifiers);

            AllocationChoice allocationChoice = new AllocationChoice();

            // The allocation mirrors the group's choice: the count when the group has one, and a
            // copied map when it has one.
            if (processes.getProcessesChoice() != null) {
                if (processes.getProcessesChoice().getProcessesCount() != null) {
                    allocationChoice.setProcessesCount(cpus);
                }
                ProcessesMapType processesMapType = processes.getProcessesChoice().getProcessesMap();
                if (processesMapType != null) {
                    ProcessesMap processesMap = new ProcessesMap();
                    processesMap.setProcessesPerNode(processesMapType.getProcessesPerNode());
                    if (processesMapType.hasSlotsPerNode())
                        processesMap.setSlotsPerNode(processesMapType.getSlotsPerNode());
                    allocationChoice.setProcessesMap(processesMap);
                }
            } else {
                allocationChoice.setProcessesCount(1);
            }

            Allocation alloc = getAllocation(providers.get(0));
            alloc.setProcessGroupId(processes.getProcessesId());
            alloc.setReservation(reservation);
            alloc.setAllocationChoice(allocationChoice);

            log.trace("Using processes user reservation for procId " + processes.getProcessesId() + " for " + task);

            return Collections.singletonList(alloc);
        }
        
        HashMap<ResourceProvider, String> rejected = new HashMap<ResourceProvider, String>();
        List<ResourceProvider> providers = resourceDiscovery.getProviders(task, processes, processCandidates,
                processResourceRequirements, rejected);
        
        log.trace("Possible providers for " + task + " procId " + processes.getProcessesId() + ": " + providers);
        if (providers.isEmpty()) {
            String reason = null;
            if (rejected.isEmpty()) {
                reason = "The requested hosts do not exist or are unavailable!";
            } else {
                reason = "All candidate hosts were rejected! Rejection reasons: " + rejected;
            }
            throw new UnfeasibleTaskException(reason);
        }


        List<Allocation> allocations = new ArrayList<Allocation>();
        
        // Memory stays -1 when XmlHelper.getMemory fails, and that value is passed as is to
        // ReservationManager.create.
        double memory = -1;
        try {
        	memory = XmlHelper.getMemory(processes);
        } catch(Exception e) {}
        
        int totalReservedCpus = 0;

        // Providers are tried in getProviders order, each asked only for what is still missing,
        // and a provider whose create call fails is skipped. For example, if 32 are needed, A
        // reserves 20, then B is asked for 12 and reserves 12; the total of 32 ends the loop.
        for (ResourceProvider provider : providers) {
            Reservation reservation;
            try {
                log.trace("Trying to create reservation on " + provider + " for " + task + " procId "
                            + processes.getProcessesId() + " in time slot " + start + " - " + end);
                reservation = reservationManager.create(provider, start, end, cpus - totalReservedCpus,
                            processes.isDivisible(), memory, task);
            } catch (Exception e) {
                log.trace("Failed to create reservation on " + provider + " for " + task + " procId "
                            + processes.getProcessesId() + ": "
                            + (e.getCause() == null ? e.getMessage() : e.getCause().getMessage()));
                continue;
            }

            usedProviders.add(provider);

            int reservedCpus = 0;
            // The reserved amount is summed from the node counts of the returned reservation, not
            // taken from the request.
            for (Node n : reservation.getNodes().getNode()) {
                reservedCpus += n.getCount();
            }

            AllocationChoice allocChoice = new AllocationChoice();
            allocChoice.setProcessesCount(reservedCpus);

            Allocation alloc = getAllocation(provider);
            alloc.setProcessGroupId(processes.getProcessesId());
            alloc.setReservation(reservation);
            alloc.setAllocationChoice(allocChoice);

            allocations.add(alloc);
            totalReservedCpus += reservedCpus;
            log.trace("Reservation succeeded, have cumulative " + totalReservedCpus + " out of " + cpus + " for task "
                        + task + " procId " + processes.getProcessesId());

            if (totalReservedCpus >= cpus) {
                break;
            }
        }

        // Partial reservations are cancelled here before NotEnoughResourcesException, so
        // tryScheduleInSlot only has to undo earlier groups.
        if (totalReservedCpus < cpus) {
            log.debug("Reserved only " + totalReservedCpus + " out of " + cpus + " for task " + task + " procId "
                        + processes.getProcessesId() + ", aborting");
            for (Allocation alloc : allocations) {
                try {
                    reservationManager.cancel(alloc.getReservation());
                } catch (Exception e) {
                    log.error("Failed to cancel reservation!!!", e);
                }
            }
            throw new NotEnoughResourcesException();
        }

        log.trace("Reserved all needed resources for " + task + " procId " + processes.getProcessesId());

        return allocations;
    }

    /**
     * Reserves a node-map group as a single allocation on the first provider that succeeds, and
     * returns null when every provider fails.
     */
    private List<Allocation> reserveNodesAndPrepareAllocation(Processes processes, DateTime start, DateTime end,
    			List<ResourceProvider> usedProviders) throws IllegalArgumentException, UnfeasibleTaskException,
    			NotEnoughResourcesException {

        log.debug("reserveNodesAndPrepareAllocation");

        List<String> processCandidates = null;
        ResourceRequirementsType processResourceRequirements = null;

        try {
            processCandidates = Arrays.asList(getHostNames(processes.getCandidateHosts().getHostName()));
        } catch (NullPointerException e) {
        }

        try {
            processResourceRequirements = processes.getResourceRequirements();
        } catch (NullPointerException e) {
        }

        if (processResourceRequirements == null) {
            processResourceRequirements = resourceRequirements;
        }

        if (processCandidates == null || processCandidates.size() == 0) {
            processCandidates = taskCandidates;
        }

        // The node count is the number of processesPerNode entries, and ppn is the slots-per-node
        // value from the same map.
        int nodes = processes.getProcessesChoice().getProcessesMap().getProcessesPerNodeCount();
        int ppn = processes.getProcessesChoice().getProcessesMap().getSlotsPerNode();
        
        log.trace("Nodes required by " + task + " procId: " + processes.getProcessesId() + ": " + nodes + " : " + ppn);

        HashMap<ResourceProvider, String> rejected = new HashMap<ResourceProvider, String>();
        List<ResourceProvider> providers = resourceDiscovery.getProviders(task, processes, processCandidates,
                processResourceRequirements, rejected);

        log.trace("Possible providers for " + task + " procId " + processes.getProcessesId() + ": " + providers);
        if (providers.isEmpty()) {
            String reason = null;
            if (rejected.isEmpty()) {
                reason = "The requested hosts do not exist or are unavailable!";
            } else {
                reason = "All candidate hosts were rejected! Rejection reasons: " + rejected;
            }
            throw new UnfeasibleTaskException(reason);
        }

        List<Allocation> allocations = new ArrayList<Allocation>();
        
        double memory = -1;
        try {
        	memory = XmlHelper.getMemory(processes);
        } catch(Exception e) {}

        Reservation reservation = null; 
        
        // With the group's own reservation, the first provider in the list is used and a USER
        // reservation is built without calling the manager.
        for (ResourceProvider provider : providers) {
            try {
            	if (processes.getReservation() != null) {
                    reservation = new Reservation();
                    reservation.setType(ReservationType.USER);
                    
                    Identifiers ids = new Identifiers();
                    ids.setLocalId(processes.getReservation().getContent());
                    reservation.setIdentifiers(ids);
                } else {
	                log.trace("Trying to create reservation on " + provider + " for " + task + " procId "
	                            + processes.getProcessesId() + " in time slot " + start + " - " + end);
	                reservation = reservationManager.create(provider, start, end, nodes, ppn, memory, task);
                }
                
                log.debug("Create Allocation ...");

                ProcessesMapType processesMapType = processes.getProcessesChoice().getProcessesMap();
                
                AllocationChoice allocChoice = new AllocationChoice();
                ProcessesMap processesMap = new ProcessesMap();
                processesMap.setProcessesPerNode(processesMapType.getProcessesPerNode());
                if (processesMapType.hasSlotsPerNode())
                    processesMap.setSlotsPerNode(processesMapType.getSlotsPerNode());
                allocChoice.setProcessesMap(processesMap);
               
                Allocation alloc = getAllocation(provider);
                alloc.setProcessGroupId(processes.getProcessesId());
                alloc.setReservation(reservation);
                alloc.setAllocationChoice(allocChoice);
                    
                allocations.add(alloc);
                // Returns after the first success, so at most one provider receives the group.
                return allocations;
            } catch (Exception e) {
                log.trace("Failed to create reservation on " + provider + " for " + task + " procId "
                            + processes.getProcessesId() + ": "
                            + (e.getCause() == null ? e.getMessage() : e.getCause().getMessage()));
            }
        }
        // A null return makes tryScheduleInSlot fail this slot and move on to the next start.
        return null;
    }
}
