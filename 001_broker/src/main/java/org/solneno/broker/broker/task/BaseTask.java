/*
 * Defines the abstract broker task that sits between the job registry and the coallocations placed
 * on execution hosts. The static factories pick a concrete subclass from the task's application
 * type; rebuildBrokerTask also reloads the per-coallocation statuses and reservation ids from the
 * registry. Status changes go through changeStatus, which saves the new status and then calls the
 * matching onStatus hook. Cancel, refetch and cleanup check the task state, set a request status,
 * and then start a thread that locks each coallocation through Registry, acts on it and unlocks
 * it. When that thread ends, it locks the task again to set the request status back to IDLE.
 */
package org.solneno.broker.broker.task;

import java.io.StringWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.ietf.jgss.GSSCredential;
import org.solneno.broker.broker.coallocation.BrokerCoallocation;
import org.solneno.broker.broker.events.QCGBrokerEvents;
import org.solneno.broker.broker.files.FilesConverter;
import org.solneno.broker.broker.files.TaskFilesFilterSelector;
import org.solneno.broker.broker.job.JobDescription;
import org.solneno.broker.broker.registry.Context;
import org.solneno.broker.broker.registry.Registry;
import org.solneno.broker.broker.registry.cache.AllocationCache;
import org.solneno.broker.broker.registry.cache.TaskInfoCache;
import org.solneno.broker.broker.status.StatusChangeService;
import org.solneno.broker.broker.task.mapper.MapperTask;
import org.solneno.broker.broker.task.mpi.MpiTask;
import org.solneno.broker.broker.task.multiple.MultipleTask;
import org.solneno.broker.broker.task.openmpi.OpenMpiTask;
import org.solneno.broker.broker.task.proactive.ProActiveTask;
import org.solneno.broker.broker.task.single.SingleTask;
import org.solneno.broker.eventsreg.QCGBrokerEventType;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.JobRegistry;
import org.solneno.broker.jobreg.TaskCoallocation;
import org.solneno.broker.jobreg.TaskInfo;
import org.solneno.broker.jobreg.filter.TaskCoallocationFilter;
import org.solneno.broker.jobreg.filter.TaskCoallocationFilter.Field;
import org.solneno.broker.scheduling.Scheduler;
import org.solneno.broker.schemas.jobdesc.ExecFile;
import org.solneno.broker.schemas.jobdesc.Executable;
import org.solneno.broker.schemas.jobdesc.ExecutionType;
import org.solneno.broker.schemas.jobdesc.FileType;
import org.solneno.broker.schemas.jobdesc.Location;
import org.solneno.broker.schemas.jobdesc.LocationProperties;
import org.solneno.broker.schemas.jobdesc.LocationProperty;
import org.solneno.broker.schemas.jobdesc.StageInOut;
import org.solneno.broker.schemas.jobdesc.StageInOutItem;
import org.solneno.broker.schemas.jobdesc.Task;
import org.solneno.broker.schemas.jobdesc.types.BaseFileTypeTypeType;
import org.solneno.broker.schemas.jobdesc.types.LocationTypes;
import org.solneno.broker.schemas.schedulingplan.Allocation;
import org.solneno.broker.shared.constants.ApplicationType;
import org.solneno.broker.shared.constants.CoallocationStatus;
import org.solneno.broker.shared.constants.FileProperty;
import org.solneno.broker.shared.constants.TaskRequestStatus;
import org.solneno.broker.shared.constants.TaskStatus;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;
import org.solneno.broker.shared.statistics.TimingStats;
import org.solneno.broker.types.ProxyRegistryAccess;

/**
 * Holds the task's cached registry state through TaskInfoCache and adds the coallocation and
 * reservation bookkeeping that the lifecycle hooks and the asynchronous operations read.
 */
public abstract class BaseTask extends TaskInfoCache implements BrokerTask
{
    private static Logger logger = Logger.getLogger(BaseTask.class.getName());

    /**
     * Lazily filled by getJobReg on first use; other methods in this class call
     * JobRegistry.getInstance() directly instead.
     */
    private JobRegistry jobReg = null;
    /**
     * Filled on the first getMyProxyAccess call and returned unchanged after that, so a later
     * change in TaskInfo is not picked up by that getter.
     */
    private ProxyRegistryAccess mpAccess;
    /**
     * Proxy credential last fetched by updateCredential; getCredential returns it while it is
     * younger than five seconds.
     */
    private GSSCredential credential = null;
    /**
     * Time in milliseconds of the last successful updateCredential call, compared against the
     * current time by getCredential.
     */
    private long credentialUpdateTime;
    /**
     * Maps each coallocation id to its last known status. It is filled by rebuildBrokerTask,
     * initializeCoallocations and coallocationStatusChanged, and read by getActiveCoallocations,
     * refetch and cleanup.
     */
    private Map<String, CoallocationStatus> coallocationStatuses = new HashMap<String, CoallocationStatus>();
    /**
     * Allocation ids of reservations used by this task's coallocations; finishReservations walks
     * this list when the task reaches FINISHED, FAILED or CANCELED.
     */
    private List<String> reservations = new LinkedList<String>();
    /**
     * Parsed form of the stored task description, filled on the first getDescription call.
     */
    private Task description = null;

    /**
     * Builds a fresh task object of the subclass that matches the stored application type, with no
     * coallocation or reservation state restored; use rebuildBrokerTask when that state is needed.
     */
    public static BrokerTask getBrokerTask(TaskInfo taskInfo)
            throws QCGException
    {
        ApplicationType appType = taskInfo.getApplicationType();
        switch (appType) {
        case SINGLE:
            return new SingleTask(taskInfo);
        case MULTIPLE:
            return new MultipleTask(taskInfo);
        case MPI:
            return new MpiTask(taskInfo);
        case MPI_MP:
        // MPI_MP falls through to OPENMPI, so both application types are handled by OpenMpiTask.
        case OPENMPI:
            return new OpenMpiTask(taskInfo);
        case PROACTIVE:
            return new ProActiveTask(taskInfo);
        case MAPPER:
            return new MapperTask(taskInfo);
        // Reached only for an enum constant that has no case above. The error is reported as a job
        // description problem rather than a registry one.
        default:
            logger.error("Unknown application type [" + appType.name() + "]"
                    + " of task [" + taskInfo.getJobId() + ":" + taskInfo.getTaskId() + "]");
            throw new QCGException(QCGErrors.BROKER.JOB_DESC,
                    "Unknown application type (", appType.name(), ")");
        }
    }

    /**
     * Reconstructs a task from the registry: it reads the TaskInfo, creates the subclass, and then
     * refills coallocationStatuses and reservations from the stored coallocation records. Registry
     * read failures are rethrown as JOBREG_ACCESS errors.
     */
    public static BrokerTask rebuildBrokerTask(String jobId, String taskId)
            throws QCGException
    {
        // times[0] is the start, times[1] is after the TaskInfo read and times[2] is after the
        // coallocations are restored; all three are passed to TimingStats.
        long[] times = new long[3];
        times[0] = System.currentTimeMillis();

        JobRegistry jobReg = JobRegistry.getInstance();

        logger.debug("rebuilding [" + taskId + "] task from job [" + jobId + "]");

        TaskInfo taskInfo;
        try {
            // The third argument is false; this passes false to getTaskInfo, as the other lookups
            // in this class do not.
            taskInfo = jobReg.getTaskInfo(jobId, taskId, false);
        } catch (Exception ex) {
            logger.error("Failed to get task info: " + ex, ex);
            throw new QCGException(QCGErrors.JOBREG.JOBREG_ACCESS, ex.getMessage());
        }
        times[1] = System.currentTimeMillis();

        ApplicationType appType = taskInfo.getApplicationType();
        BaseTask result = null;
        // Same mapping as getBrokerTask, but it is kept as a BaseTask so the private maps of the
        // result can be filled below.
        switch (appType) {
        case SINGLE:
            result = new SingleTask(taskInfo);
            break;
        case MULTIPLE:
            result = new MultipleTask(taskInfo);
            break;
        case MPI:
            result = new MpiTask(taskInfo);
            break;
        case MPI_MP:
        case OPENMPI:
            result = new OpenMpiTask(taskInfo);
            break;
        case PROACTIVE:
            result = new ProActiveTask(taskInfo);
            break;
        case MAPPER:
            result = new MapperTask(taskInfo);
            break;
        default:
            logger.error("Unknown application type [" + appType.name() + "]"
                    + " of task [" + taskInfo.getJobId() + ":" + taskInfo.getTaskId() + "]");
            throw new QCGException(QCGErrors.BROKER.JOB_DESC,
                    "Unknown application type (", appType.name(), ")");
        }

        /* restore coallocation statuses and reservations */
        try {
            // Field.OBJECT makes the filter return whole TaskCoallocation records, not just ids,
            // because both the status and the allocation id are needed.
            TaskCoallocationFilter filter = new TaskCoallocationFilter(Field.OBJECT);
            filter.addJobId(jobId);
            filter.setTaskId(taskId);

            // A task that is not final still has its coallocations in the active store, so the
            // search is limited to it. For a final task, the filter searches the full store.
            if (!taskInfo.getTaskStatus().isFinal()) {
                filter.setActiveDbOnly(true);
            }

            Collection<TaskCoallocation> coallocations = JobRegistry.getInstance().getObjects(filter);
            logger.debug("found #" + coallocations.size() + " of rebuilding task");

            // A coallocation id that appears twice keeps the status of the last record read, while
            // its allocation id is appended to reservations each time.
            for (TaskCoallocation coallocation : coallocations) {
                result.coallocationStatuses.put(coallocation.getCoallocationId(),
                        coallocation.getCoallocationStatus());

                // Only coallocations that carry an allocation id are added to reservations, so
                // those are the only ones whose reservations are released later by
                // finishReservations.
                if (coallocation.getAllocationId() != null) {
                    result.reservations.add(coallocation.getAllocationId());
                    logger.debug("coallocation [" + coallocation.getCoallocationId()
                            + "] contain reservation [" + coallocation.getAllocationId() + "]");
                }
                else {
                    logger.debug("coallocation [" + coallocation.getCoallocationId()
                            + "] doesn't contain reservation");
                }
            }
        } catch (Exception ex) {
            logger.error("Failed to get task's coallocations: " + ex, ex);
            throw new QCGException(QCGErrors.JOBREG.JOBREG_ACCESS, ex.getMessage());
        }

        times[2] = System.currentTimeMillis();
        TimingStats.getInstance().taskRebuild(jobId, taskId, times);

        return result;
    }

    /**
     * Only the subclasses and the factories above create instances; the coallocation maps start
     * empty until rebuild or initializeCoallocations fills them.
     */
    protected BaseTask(TaskInfo taskInfo) {
        super(taskInfo);
    }
    /**
     * Submits the single coallocation that this base class supports, using the first allocation of
     * the scheduling plan task. The coallocation is registered locally before it is committed.
     */
    public void submitCoallocations(
            org.solneno.broker.schemas.schedulingplan.Task task, Context ctx)
            throws QCGException {
        /* check if task was canceled during scheduling */
        if (getTaskInfo().isCanceled()) {
            // A cancel request that arrived during scheduling has already set the canceled flag.
            // The status is moved to CANCELED only if it is not already there, to avoid sending a
            // second change.
            if (getTaskInfo().getTaskStatus() != TaskStatus.CANCELED) {
                StatusChangeService.getInstance().taskStatusChangedAsync(
                        task.getJobId(), task.getTaskId(), TaskStatus.CANCELED);
            }
            return;
        }
       
        // The reserved slot is recorded as the schedule time only when it has a start; a slot
        // without a start leaves the schedule time unchanged.
        if (task.getReservedTimeSlot() != null && task.getReservedTimeSlot().getStart() != null) {
            this.setScheduleTime(task.getReservedTimeSlot());
        }

        // Any allocations after index 0 are ignored here; subclasses that use several allocations
        // must override this method.
        Task coallocDesc = prepareCoallocationDescription(getTaskInfo().getDescription(), task.getAllocation(0));
        BrokerCoallocation coallocation = BrokerCoallocation.submit(this, task, task.getAllocation(0), coallocDesc, ctx);
        Vector<BrokerCoallocation> coallocations = new Vector<BrokerCoallocation>(1);
        coallocations.add(coallocation);
        // The coallocation's status and reservation are recorded before commit, so they are
        // already tracked if commit throws.
        this.initializeCoallocations(coallocations);

        logger.debug("comitting coallocation ...");
        // Commits only after submit and local registration succeed; an exception from either step
        // propagates before commit is called.
        coallocation.commit();
    }
    public void initializeCoallocations(Collection<BrokerCoallocation> coallocations) {
        // Records each coallocation's status and, if present, its allocation id. An exception at
        // any coallocation is swallowed, so the coallocations after it are silently left out.
        try {
            for (BrokerCoallocation coallocation : coallocations) {
                this.coallocationStatuses.put(coallocation.getCoallocationId(),
                        coallocation.getTaskCoallocation().getCoallocationStatus());

                if (coallocation.getTaskCoallocation().getAllocationId() != null) {
                    logger.debug("appending reservation [" + coallocation.getTaskCoallocation().getAllocationId() + "] to list");
                    this.reservations.add(coallocation.getTaskCoallocation().getAllocationId());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The task object is its own TaskInfoCache; callers that get a BrokerTask from the registry
     * use this to reach setRequestStatus.
     */
    public TaskInfoCache getTaskInfoCache() {
        return this;
    }

    /**
     * Parses the stored description only once; later calls return the same Task object, so any
     * change made to it is seen by every caller.
     */
    public Task getDescription() throws QCGException {
        if (this.description == null) {
            this.description = JobDescription.parseTaskDescription(getTaskInfo().getDescription(), false);
        }

        return this.description;
    }

    /**
     * Refetches the proxy when none has been loaded yet or when the cached one is more than 5000
     * ms old. For example, if the proxy was fetched at t=10000, calls up to t=15000 reuse it and a
     * call at t=15001 fetches a new one.
     */
    public GSSCredential getCredential() throws QCGException
    {
        /* reuse credential if update time is not expired (5 seconds) */
        if ((this.credential == null)
                || (System.currentTimeMillis() - this.credentialUpdateTime > 5000)) {
            this.updateCredential();
        }
        return this.credential;
    }
    /**
     * Second step of two-phase commit: it is allowed only in UNCOMMITTED, and it only queues the
     * move to UNSUBMITTED.
     */
    public void commit() throws QCGException
    {
        if (getTaskInfo().getTaskStatus() != TaskStatus.UNCOMMITTED) {
            throw new QCGException(QCGErrors.BROKER.TASK_COMMIT, "Task in status (",
                    getTaskInfo().getTaskStatus().name(),
                    ") can't be commited");
        }

        logger.debug("sending task status change to UNSUBMITTED");
        // The change is delivered asynchronously, so the status is still UNCOMMITTED when this
        // method returns.
        StatusChangeService.getInstance().taskStatusChangedAsync(getJobId(), getTaskId(),
                TaskStatus.UNSUBMITTED);
    }

    /**
     * Validates and marks the task synchronously, then cancels its active coallocations on a
     * background thread. The caller returns before any coallocation has actually been canceled.
     */
    public void cancel(GSSCredential alternativeCredential) throws QCGException
    {
        // Filled with a copy taken before the thread starts, so status changes made after that
        // point do not change which coallocations the thread cancels.
        final Set<String> activeCoallocations;

        QCGBrokerEvents.getInstance().taskMessage(this.getJobId(), this.getTaskId(),
                QCGBrokerEventType.INFO, "canceling task");

        /* check if task is not in final status */
        TaskStatus currentStatus;
        try {
            currentStatus = getTaskInfo().getTaskStatus();
            // Final tasks cannot be canceled, and the check below also refuses the request while a
            // refetch, cleanup or another cancel is running.
            if (currentStatus.isFinal()) {
                throw new QCGException(QCGErrors.BROKER.TASK_CANCEL, "Task in status (",
                        currentStatus.name(),
                        ") can't be canceled");
            }
    
            /* refuse to cancel task if other operation is in progress */
            if (getTaskInfo().getTaskRequestStatus() != TaskRequestStatus.IDLE) {
                // Both rejections are reported as task events before being rethrown, so the caller
                // and the event log see the same reason.
                throw new QCGException(QCGErrors.BROKER.TASK_CANCEL, "Task currently processed");
            }
        }
        catch (QCGException ex) {
            QCGBrokerEvents.getInstance().taskMessage(this.getJobId(), this.getTaskId(),
                    QCGBrokerEventType.ERROR, "failed to cancel task: " + ex.getMessage());
            throw ex;
        }

        // CANCELING blocks other requests until the background thread sets the request status back
        // to IDLE.
        setRequestStatus(TaskRequestStatus.CANCELING);
        // The canceled flag is what submitCoallocations checks, so a task that is still being
        // scheduled stops before it submits.
        this.setCanceled();

        // A queued task has no coallocations yet, so the scheduler is told to drop it from its
        // queue.
        if (currentStatus == TaskStatus.QUEUED) {
            logger.debug("add cancel status to scheduler queue for task [" + this.getTaskId() + "]");
            Scheduler.getInstance().addCanceledTask(this.getJobId(), this.getTaskId());
        }

        // Only coallocations in UNCOMMITTED, PREPROCESSING, SUBMISSION, PENDING or RUNNING are
        // canceled; those already finished are left alone.
        activeCoallocations = this.getActiveCoallocations();

        logger.debug("# coallocations to cancel: " + activeCoallocations.size());
        QCGBrokerEvents.getInstance().taskMessage(this.getJobId(), this.getTaskId(),
                QCGBrokerEventType.INFO, "canceling #" + activeCoallocations.size() + " active coallocations");

        /* verify supplied credential */
        GSSCredential potentialCredential = alternativeCredential;
        try {
            if (potentialCredential != null) {
                // The alternative credential is used only if its name matches the task owner's DN,
                // ignoring case. Any other credential is discarded.
                if (!getTaskInfo().getUserDn().equalsIgnoreCase(
                        potentialCredential.getName().toString())) {
                    potentialCredential = null;
                }
            }
        } catch (Exception e) {
            // If the credential name cannot be read, the credential is discarded rather than used.
            potentialCredential = null;
        }
        // These finals exist so the anonymous thread below can capture the checked credential and
        // the ids.
        final GSSCredential newCredential = potentialCredential;

        final String jobId = this.getJobId();
        final String taskId = this.getTaskId();

        /* cancel in async mode */
        new Thread() {
            // Runs on its own thread. Each coallocation is handled in its own try block, so one
            // failure is reported as a warning and the loop moves on to the next coallocation.
            public void run() {
                // times[1] sums the time spent waiting for coallocation locks, times[2] sums the
                // cancel work, and times[3] is set at the end.
                long[] times = new long[4];
                times[0] = System.currentTimeMillis();
                times[1] = 0; // time for locking coallocations
                times[2] = 0; // time for cancelling coallocations

                try {
                    // With no active coallocations there is nothing to wait for, so the task is
                    // moved straight to CANCELED. Otherwise, the per-coallocation status changes
                    // drive the task status.
                    if (activeCoallocations.size() == 0) {
                        StatusChangeService.getInstance().taskStatusChangedAsync(
                                getJobId(), getTaskId(), TaskStatus.CANCELED);
                    }
                    else {
                        for (String id : activeCoallocations) {
                            logger.debug("Trying to cancel coallocation [" + id + "] ...");
    
                            BrokerCoallocation coallocation = null;
                            try {
                                long start = System.currentTimeMillis();
                                coallocation = 
                                    Registry.getInstance().lockCoallocation(id);

                                long mid = System.currentTimeMillis();
                                /* set original dn credential to renew proxy */
                                if (newCredential != null && coallocation.isCredentialExpired()) {
                                    // The user's fresh credential is lent to the coallocation only
                                    // when its own proxy has expired.
                                    coallocation.setTemporaryCredential(newCredential);
                                }
                                // If cancel throws, the time spent is not added to times[1] and
                                // times[2], so the stats count only successful cancels.
                                coallocation.cancel();
                                long end = System.currentTimeMillis();

                                times[1] += mid - start;
                                times[2] += end - mid;
                            } catch (Exception ex) {
                                QCGBrokerEvents.getInstance().taskMessage(getJobId(), getTaskId(),
                                        QCGBrokerEventType.WARNING, "failed to cancel child coallocation [" + id + "]: " + ex.getMessage());
                                logger.error("Failed to cancel coallocation [" + id + "]: " + ex, ex);
                            }
                            finally {
                                if (coallocation != null) {
                                    // The borrowed credential is cleared before the unlock, so it
                                    // does not stay on the shared coallocation object after this
                                    // request.
                                    coallocation.setTemporaryCredential(null);
                                    Registry.getInstance().unlockCoallocation(coallocation);
                                }
                            }
                        }
                    }
                }
                catch (Exception ex) {
                    QCGBrokerEvents.getInstance().taskMessage(getJobId(), getTaskId(), QCGBrokerEventType.WARNING, "failed to cancel task: " + ex.getMessage());
                    logger.error("Failed to cancel task [" + getTaskId() +
                        " from job [" + getJobId() + "]: " + ex, ex);
                } finally {
                    // The task is looked up and locked again by its ids instead of using this
                    // object, so the request status is reset on the instance the registry
                    // currently holds.
                    Registry registry = Registry.getInstance();
                    BrokerTask task = null;
                    try {
                        // If locking fails, the request status stays CANCELING, and every later
                        // cancel, refetch or cleanup is then refused as "currently processed".
                        task = registry.lockTask(jobId, taskId);
                        task.getTaskInfoCache().setRequestStatus(TaskRequestStatus.IDLE);
                    } catch (Exception e) {

                    } finally {
                        if (task != null)
                            registry.unlockTask(task);
                    }

                    // Timing is recorded whether or not the cancel succeeded.
                    times[3] = System.currentTimeMillis();
                    TimingStats.getInstance().taskCancel(BaseTask.this.getJobId(), BaseTask.this.getTaskId(), times);
                }
            }
        }.start();
    }
    /**
     * Stages out the output files of a finished task again. It runs the same way as cancel: checks
     * are synchronous, and the work runs on a background thread that resets the request status to
     * IDLE at the end.
     */
    public void refetch(GSSCredential alternativeCredential) throws QCGException
    {
        /* verify task status */
        if (!getTaskInfo().getTaskStatus().isFinal()) {
            QCGBrokerEvents.getInstance().taskMessage(this.getJobId(), this.getTaskId(),
                    QCGBrokerEventType.ERROR, "failed to stageout files for non-finished task");
            throw new QCGException(QCGErrors.BROKER.STAGEOUT, "Failed to stageout files for non-finished task");
        }

        /* refuse to stageout files if other operation is in progress */
        if (getTaskInfo().getTaskRequestStatus() != TaskRequestStatus.IDLE) {
            QCGBrokerEvents.getInstance().taskMessage(this.getJobId(), this.getTaskId(),
                    QCGBrokerEventType.ERROR, "task currently processed");
            throw new QCGException(QCGErrors.BROKER.TASK_CANCEL, "Task currently processed");
        }

        // A created working directory count of zero means no coallocation directory is left to
        // stage files from.
        if (getTaskInfo().getCreatedWds() == 0) {
            QCGBrokerEvents.getInstance().taskMessage(this.getJobId(), this.getTaskId(),
                    QCGBrokerEventType.ERROR, "all task's working directories removed");
            throw new QCGException(QCGErrors.BROKER.STAGEOUT, "All task's working directories removed");
        }
        
        // Sets the REFETCHING request status, which blocks cancel and cleanup until the thread
        // finishes.
        setRequestStatus(TaskRequestStatus.REFETCHING);

        // Covers every known coallocation, not only the active ones, since the task is already
        // final. The loop reads the map's own key view, not a copy.
        final Set<String> coallocations = coallocationStatuses.keySet();
        logger.debug("# coallocations to refetch: " + coallocations.size());

        /* verify supplied credential */
        GSSCredential potentialCredential = alternativeCredential;
        // Unlike in cancel, an exception while reading the credential name leaves the supplied
        // credential in place.
        try {
            if (potentialCredential != null) {
                if (!getTaskInfo().getUserDn().equalsIgnoreCase(
                        potentialCredential.getName().toString())) {
                    potentialCredential = null;
                }
            }
        } catch (Exception e) {
        }
        final GSSCredential newCredential = potentialCredential;

        final String jobId = this.getJobId();
        final String taskId = this.getTaskId();

        /* refetch in async mode */
        new Thread() {
            // times[1] sums lock waits and times[2] sums stage-out work; coallocations that are
            // skipped add only to times[1].
            public void run() {
                long[] times = new long[4];
                times[0] = System.currentTimeMillis();
                times[1] = 0; // time for locking coallocations
                times[2] = 0; // time for stageout coallocations

                try {
                    // Each coallocation gets an INFO event before the attempt, so the event log
                    // shows which one a later warning belongs to.
                    for (String id : coallocations) {
                        QCGBrokerEvents.getInstance().taskMessage(getJobId(), getTaskId(),
                                QCGBrokerEventType.INFO, "traing to stageout files from coallocation [" + id + "]");

                        logger.debug("Trying to refetch coallocation [" + id + "] ...");
    
                        BrokerCoallocation coallocation = null;
                        try {
                            long start = System.currentTimeMillis();

                            coallocation = 
                                    Registry.getInstance().lockCoallocation(id);

                            long mid = System.currentTimeMillis();
                            times[1] += mid - start;

                            /* set original dn credential only if proxy of 
                             * existing coallocation expired */
                            if (newCredential != null && coallocation.isCredentialExpired()) {
                                coallocation.setTemporaryCredential(newCredential);
                            }

                            /* if coallocation was at least partialy executed - 
                             * try to stageout files */
                            if (coallocation.getTaskCoallocation().getCreatedWds() != 0) {
                                // Only coallocations that created a working directory are staged
                                // out; the others never ran far enough to produce files.
                                coallocation.stageOutFiles();

                                long end = System.currentTimeMillis();
                                times[2] += end - mid;
                            }
                        }
                        catch (Exception ex) {
                            QCGBrokerEvents.getInstance().taskMessage(getJobId(), getTaskId(),
                                    QCGBrokerEventType.WARNING, 
                                    "failed to stageout child coallocation [" + id + "] files: " + ex.getMessage());
                            logger.error("Failed to refetch coallocation [" + id + "]: " + ex, ex);
                        }
                        finally { 
                            // The borrowed credential is cleared and the lock released whether the
                            // stage-out succeeded or failed.
                            if (coallocation != null) {
                                coallocation.setTemporaryCredential(null);
                                Registry.getInstance().unlockCoallocation(coallocation);
                            }
                        }
                    }
                }
                catch (Exception ex) {
                    QCGBrokerEvents.getInstance().taskMessage(getJobId(), getTaskId(), QCGBrokerEventType.WARNING, "failed to stageout files: " + ex.getMessage());
                    logger.error("Failed to refetch task [" + getTaskId() +
                        " from job [" + getJobId() + "]: " + ex, ex);
                }
                finally {
                    // As in cancel, the task is locked again by id to set IDLE; if that fails, the
                    // request status stays REFETCHING.
                    Registry registry = Registry.getInstance();
                    BrokerTask task = null;
                    try {
                        task = registry.lockTask(jobId, taskId);
                        task.getTaskInfoCache().setRequestStatus(TaskRequestStatus.IDLE);
                    } catch (Exception e) {

                    } finally {
                        if (task != null)
                            registry.unlockTask(task);
                    }

                    times[3] = System.currentTimeMillis();
                    TimingStats.getInstance().taskRefetch(getJobId(), getTaskId(), times);
                }
            }
        }.start();

    }
    /**
     * Removes the working directories of a finished task's coallocations. The checks match
     * refetch, and the removal runs on a background thread.
     */
    public void cleanup(GSSCredential alternativeCredential) throws QCGException
    {
        /* check if task is in final status */
        if (!getTaskInfo().getTaskStatus().isFinal()) {
            QCGBrokerEvents.getInstance().taskMessage(this.getJobId(), this.getTaskId(),
                    QCGBrokerEventType.ERROR, "failed to remove working directory for non-finished task");
            throw new QCGException(QCGErrors.BROKER.STAGEOUT, "Failed to cleanup for non-finished task");
        }

        /* refuse to cleanup if other operation is in progress */
        if (getTaskInfo().getTaskRequestStatus() != TaskRequestStatus.IDLE) {
            QCGBrokerEvents.getInstance().taskMessage(this.getJobId(), this.getTaskId(),
                    QCGBrokerEventType.ERROR, "task currently processed");
            throw new QCGException(QCGErrors.BROKER.TASK_CANCEL, "Task currently processed");
        }

        if (getTaskInfo().getCreatedWds() == 0) {
            QCGBrokerEvents.getInstance().taskMessage(this.getJobId(), this.getTaskId(),
                    QCGBrokerEventType.ERROR, "all task's working directories already removed");
            throw new QCGException(QCGErrors.BROKER.STAGEOUT, "All task's working directories already removed");
        }

        // Assigned but not read by the thread, which resets the task through the registry instead.
        final BrokerTask currentTask = this;
        // Cleanup uses the same REFETCHING request status as refetch; no separate request status
        // is set for cleanup.
        setRequestStatus(TaskRequestStatus.REFETCHING);

        // Every coallocation of the task is visited, whether it created a directory or not;
        // coallocation.cleanup decides what to remove.
        final Set<String> coallocations = coallocationStatuses.keySet();
        logger.debug("# coallocations to cleanup: " + coallocations.size());

        /* verify supplied credential */
        GSSCredential potentialCredential = alternativeCredential;
        try {
            if (potentialCredential != null) {
                if (!getTaskInfo().getUserDn().equalsIgnoreCase(
                        potentialCredential.getName().toString())) {
                    potentialCredential = null;
                }
            }
        } catch (Exception e) {
        }
        final GSSCredential newCredential = potentialCredential;

        final String jobId = this.getJobId();
        final String taskId = this.getTaskId();

        /* cleanup in async mode */
        new Thread() {
            public void run() {
                long[] times = new long[4];
                times[0] = System.currentTimeMillis();
                times[1] = 0; // time for locking coallocations
                times[2] = 0; // time for cleanup coallocations

                try {
                    for (String id : coallocations) {
                        logger.debug("Trying to cleanup coallocation [" + id + "] ...");
    
                        BrokerCoallocation coallocation = null;
                        long start = System.currentTimeMillis();

                        try {
                            coallocation = Registry.getInstance().lockCoallocation(id);
                            long mid = System.currentTimeMillis();

                            times[1] += mid - start;

                            // The user's credential is borrowed only when the coallocation's own
                            // proxy has expired, and it is cleared in the finally block below.
                            if (newCredential != null && coallocation.isCredentialExpired()) {
                                coallocation.setTemporaryCredential(newCredential);
                            }

                            // A failure here is reported as an ERROR event, not a WARNING, and the
                            // loop continues with the next coallocation.
                            coallocation.cleanup();

                            long end = System.currentTimeMillis();
                            times[2] += end - mid;
                        }
                        catch (Exception ex) {
                            QCGBrokerEvents.getInstance().taskMessage(getJobId(), getTaskId(),
                                    QCGBrokerEventType.ERROR, "failed to remove child coallocations [" + id + "] working directory: " + ex.getMessage());
                            logger.error("Failed to cleanup coallocation [" + id + "]: " + ex, ex);
                        }
                        finally {
                            if (coallocation != null) {
                                coallocation.setTemporaryCredential(null);
                                Registry.getInstance().unlockCoallocation(coallocation);
                            }
                        }
                    }
                }
                catch (Exception ex) {
                    QCGBrokerEvents.getInstance().taskMessage(getJobId(), getTaskId(), QCGBrokerEventType.WARNING, "failed to remove task's working directories: " + ex.getMessage());
                    logger.error("Failed to cleanup task [" + getTaskId() +
                        " from job [" + getJobId() + "]: " + ex, ex);
                }
                finally {
                    // Sets the request status back to IDLE on the registry's copy of the task so a
                    // later cancel, refetch or cleanup can be accepted.
                    Registry registry = Registry.getInstance();
                    BrokerTask task = null;
                    try {
                        task = registry.lockTask(jobId, taskId);
                        task.getTaskInfoCache().setRequestStatus(TaskRequestStatus.IDLE);
                    } catch (Exception e) {

                    } finally {
                        if (task != null)
                            registry.unlockTask(task);
                    }
                    times[3] = System.currentTimeMillis();
                    TimingStats.getInstance().taskCleanup(getJobId(), getTaskId(), times);
                }
            }
        }.start();
    }
    /**
     * Called when a coallocation reports a new status. It updates the local map and adds a note
     * for failures and cancellations, but does not change the task status itself.
     */
    public void coallocationStatusChanged(BrokerCoallocation coallocation,
            CoallocationStatus status) throws QCGException
    {
        // This put also adds a coallocation that was never recorded before, so the map can grow
        // beyond what initializeCoallocations registered.
        this.coallocationStatuses.put(coallocation.getCoallocationId(), status);

        // Only FAILED and CANCELED add text to the task's status description, naming the frontend
        // host so the user can see which part failed.
        if (status == CoallocationStatus.FAILED) {
            appendStatusDescription("Subtask from host '"
                    + coallocation.getTaskCoallocation().getFrontendHostName()
                    + "' failed");
        }
        else if (status == CoallocationStatus.CANCELED) {
            appendStatusDescription("Subtask from host '"
                    + coallocation.getTaskCoallocation().getFrontendHostName()
                    + "' canceled");
        }
    }
    /**
     * Saves the new status first and then runs the hook for it, so each hook sees the new status
     * both in TaskInfo and in the stored copy.
     */
    public void changeStatus(TaskStatus status, long time) throws QCGException
    {
        TaskStatus oldStatus = this.getTaskInfo().getTaskStatus();

        logger.debug("status change " + oldStatus + " -> " + status);

        /* set new task status */
        setTaskStatus(status);
        // The flush comes before the hook because hooks such as onStatusQueued hand the task to
        // other components that may read the stored status.
        flush();

        // Each status has its own hook that subclasses can override; the base hooks for
        // UNSUBMITTED, PENDING, RUNNING, POSTPROCESSING and BROKEN do nothing.
        if (status == TaskStatus.UNSUBMITTED) {
            this.onStatusUnsubmitted();
        }
        else if (status == TaskStatus.QUEUED) {
            this.onStatusQueued();
        }
        else if (status == TaskStatus.PREPROCESSING) {
            this.onStatusPreprocessing();
        }
        else if (status == TaskStatus.PENDING) {
            this.onStatusPending();
        }
        else if (status == TaskStatus.RUNNING) {
            this.onStatusRunning();
        }
        else if (status == TaskStatus.STOPPED) {
            this.onStatusStopped();
        }
        else if (status == TaskStatus.POSTPROCESSING) {
            this.onStatusPostprocessing();
        }
        else if (status == TaskStatus.FINISHED) {
            this.onStatusFinished();
        }
        else if (status == TaskStatus.BROKEN) {
            this.onStatusBroken();
        }
        else if (status == TaskStatus.FAILED) {
            this.onStatusFailed();
        }
        else if (status == TaskStatus.CANCELED) {
            this.onStatusCanceled();
        }
        else if (status == TaskStatus.UNCOMMITTED) {
            this.onStatusUncommitted();
        }
        else {
            logger.error("Unknown state ["+ status + "]");
        }
    }
    /**
     * Without two-phase commit the task moves on to UNSUBMITTED at once; with it, the task waits
     * in UNCOMMITTED until commit() is called.
     */
    public void onStatusUncommitted() throws QCGException
    {
        /* if not using 2phase commit - proceed with submission */
        if (!getTaskInfo().isTwoPhaseCommit()) {
            // Delivered asynchronously, so this hook returns before the UNSUBMITTED hook runs.
            StatusChangeService.getInstance().taskStatusChangedAsync(getJobId(), getTaskId(), TaskStatus.UNSUBMITTED);
        }
    }
    public void onStatusUnsubmitted() throws QCGException
    {
    }
    /**
     * Stamps the submission time and hands the task to the scheduler; if the scheduler rejects it,
     * the task is moved to FAILED.
     */
    public void onStatusQueued() throws QCGException
    {
        logger.debug("onStatusQueued");
        /* set submission time */
        this.setSubmissionTime(System.currentTimeMillis());

        /* schedule job (add it's id to scheduler's queue) */
        try {
            // Adds the whole task object to the scheduler queue.
            Scheduler.getInstance().addTask(this);
        } catch (QCGException ex) {
            // The FAILED change is queued and the original error is rethrown, so the caller of
            // changeStatus also sees the failure.
            StatusChangeService.getInstance().taskStatusChangedAsync(getJobId(), getTaskId(), TaskStatus.FAILED);
            throw ex;
        }
    }
    /**
     * A start time of zero means it has not been set yet. Only the first entry into PREPROCESSING
     * sets it, so passing through PREPROCESSING again keeps the original value.
     */
    public void onStatusPreprocessing() throws QCGException
    {
        /* set start time */
        if (this.getTaskInfo().getStartTime() == 0) {
            this.setStartTime(System.currentTimeMillis());
        }
    }
    public void onStatusPending() throws QCGException
    {
    }
    public void onStatusRunning() throws QCGException
    {
    }
    /**
     * Unlike the start and finish times, the stop time is overwritten on every entry into STOPPED.
     */
    public void onStatusStopped() throws QCGException
    {
        this.setStopTime(System.currentTimeMillis());
    }
    public void onStatusPostprocessing() throws QCGException
    {
    }
    /**
     * The first time the task reaches FINISHED, FAILED or CANCELED, its finish time is stamped;
     * its reservations are then offered for release.
     */
    public void onStatusFinished() throws QCGException
    {
        /* set finish time */
        if (this.getTaskInfo().getFinishTime() == 0) {
            this.setFinishTime(System.currentTimeMillis());
        }

        // finishReservations decrements each allocation's use count and returns the ones that
        // should be canceled; the scheduler then cancels those.
        if (this.reservations.size() > 0) {
            try {
                // Errors while releasing reservations are only logged, so the status change itself
                // still succeeds.
                Scheduler.getInstance().cancelReservations(this.finishReservations());
            }
            catch (Exception ex) {
                logger.error("failed to add reservations to cancel: " + ex, ex);
            }
        }
    }
    public void onStatusBroken() throws QCGException
    {
    }
    /**
     * Same end-of-life handling as onStatusFinished: the finish time is set only if it is still
     * zero, and reservations are released on a best-effort basis.
     */
    public void onStatusFailed() throws QCGException
    {
        /* set finish time */
        if (this.getTaskInfo().getFinishTime() == 0) {
            this.setFinishTime(System.currentTimeMillis());
        }

        // Releases reservations only when at least one was recorded for this task.
        if (this.reservations.size() > 0) {
            try {
                Scheduler.getInstance().cancelReservations(this.finishReservations());
            }
            catch (Exception ex) {
                logger.error("failed to add reservations to cancel: " + ex, ex);
            }
        }
    }
    /**
     * Same as the other final hooks, with an extra log of how many reservations the task holds.
     */
    public void onStatusCanceled() throws QCGException
    {
        /* set finish time */
        if (this.getTaskInfo().getFinishTime() == 0) {
            this.setFinishTime(System.currentTimeMillis());
        }

        logger.debug("onStatusCanceled: #" + reservations.size() + " reservations");
        // A task canceled while QUEUED normally has no reservations yet, so this branch is usually
        // skipped for it.
        if (this.reservations.size() > 0) {
            try {
                Scheduler.getInstance().cancelReservations(this.finishReservations());
            }
            catch (Exception ex) {
                logger.error("failed to add reservations to cancel: " + ex, ex);
            }
        }
    }
    /**
     * Removes the environments of coallocations marked auto persistent but not persistent. Each
     * coallocation is locked for the check and unlocked afterwards.
     */
    public void cleanupAutoPersistentEnvironments() throws QCGException {
        // times[1] is after the id query, times[2] and times[3] sum lock waits and cleanup work,
        // and times[4] is set in the finally block.
        long[] times = new long[5];
        times[0] = System.currentTimeMillis();

        try {
            logger.debug("Cleaning coallocation's auto persistent environments ...");

            // Field.IDENTIFIER returns only the coallocation ids; the current objects are then
            // obtained by locking them through Registry.
            TaskCoallocationFilter filter = new TaskCoallocationFilter(Field.IDENTIFIER);
            filter.addJobId(this.getJobId());
            filter.setTaskId(this.getTaskId());

            /* optimalization of getting a list of coallocation identifiers - 
             * if task is in final status only entries in full database can be 
             * found, so, we don't have to check active db */
            if (!getTaskInfo().getTaskStatus().isFinal())
                filter.setActiveDbOnly(true);

            // A failure of this query is wrapped as JOBREG_ACCESS by the outer catch; failures for
            // a single coallocation are only logged inside the loop.
            Collection<String> coallocIds = JobRegistry.getInstance().getObjects(filter);
            times[1] = System.currentTimeMillis();

            logger.debug("Checking #" + coallocIds.size() + " coallocations");
            BrokerCoallocation coalloc = null;
            Registry reg = Registry.getInstance();
            times[2] = 0;
            times[3] = 0;

            // The coallocations are processed one after another; each is unlocked in the finally
            // block before the next lock is taken.
            for (String coallocId : coallocIds) {
                try {
                    long start = System.currentTimeMillis(); 
                    // If the lock throws, coalloc is still null from the previous iteration's
                    // reset, so the finally block does not unlock anything.
                    coalloc = reg.lockCoallocation(coallocId);
                    long mid = System.currentTimeMillis();

                    times[2] += mid - start;

                    logger.debug("Coallocation [" + coallocId + "] "
                            + (coalloc.getTaskCoallocation().isAutoPersistent()?"is":"isn't") +
                            " auto persistent");
                    // An environment flagged persistent is kept even when it is also auto
                    // persistent; only auto persistent and not persistent ones are removed.
                    if (coalloc.getTaskCoallocation().isAutoPersistent()
                            && !coalloc.getTaskCoallocation().isPersistent()) {

                        logger.debug("removing coallocation's [" + coallocId + "] environment");
                        coalloc.getHandler().cleanupEnvironment();
                    }
                    times[3] += System.currentTimeMillis() - mid;
                }
                catch (Exception ex) {
                    logger.error("Failed to remove coallocation's [" + coallocId + "] environment", ex);
                }
                finally {
                    if (reg != null && coalloc != null) {
                        reg.unlockCoallocation(coalloc);
                        // Set to null after the unlock so a failed lock in the next iteration
                        // cannot unlock this coallocation a second time.
                        coalloc = null;
                    }
                }
            }
        }
        catch (Exception ex) {
            // Only the message is kept; the original exception is not chained into the
            // QCGException.
            throw new QCGException(QCGErrors.JOBREG.JOBREG_ACCESS, ex.getMessage());
        }
        finally {
            times[4] = System.currentTimeMillis();
            TimingStats.getInstance().taskCleanupAutoPersistent(getJobId(), this.getTaskId(), times);
        }
    }
    /**
     * Caches the registry singleton on first use.
     */
    protected JobRegistry getJobReg()
    {
        if (this.jobReg == null)
            this.jobReg = JobRegistry.getInstance();

        return this.jobReg;
    }
    /**
     * Picks the executable variant for the allocation's host. With no host details it takes the
     * first one; otherwise it filters by machine parameters and lets the selector choose among the
     * files that pass.
     */
    protected ExecFile selectExecFile(Allocation allocation, ExecFile[] execFiles)
            throws QCGException {

        // A task without any exec file cannot be run, so this is reported as a job description
        // error.
        if (execFiles == null || execFiles.length < 1) {
            throw new QCGException(QCGErrors.BROKER.JOB_DESC, "Task doesn't contain exec file");
        }

        if (allocation.getHost() == null
                || allocation.getHost().getMachineParameters() == null) {
            /* when no host for allocation defined - can't choose, return first */
            logger.debug("Allocation doesn't contain host element or machine parameters in host element. Selecting first ExecFile.");
            // For example, with exec files for two architectures and an allocation without machine
            // parameters, the first file in the array is used without any check.
            return execFiles[0];
        }

        // The selector is built from the target host's machine parameters and is used both to
        // filter the files and to choose among the accepted ones.
        TaskFilesFilterSelector selector = new TaskFilesFilterSelector(
                allocation.getHost().getMachineParameters());

        Vector<ExecFile> accepted = new Vector<ExecFile>();
        // Keeps the original order. For example, if three files are given and only the second and
        // third match the host, those two are passed to the selector.
        for (ExecFile file : execFiles) {
            if (selector.acceptExecFile(file)) {
                accepted.add(file);
            }
        }
        
        if (accepted.size() < 1) {
            throw new QCGException(QCGErrors.BROKER.JOB_DESC, "Task doesn't contain acceptable exec file");
        }
        
        ExecFile[] acceptedFiles = new ExecFile[accepted.size()];
        accepted.toArray(acceptedFiles);
        
        // The selector may still return null among accepted files, which is treated like having no
        // acceptable file.
        ExecFile selected = selector.selectExecFile(acceptedFiles);
        
        if (selected == null) {
            throw new QCGException(QCGErrors.BROKER.JOB_DESC, "Task doesn't contain acceptable exec file");
        }
        
        return selected;
    }
    /**
     * Replaces reference locations in the description with real URLs taken from the job registry;
     * the description object is changed in place.
     */
    protected void resolveTaskReferences(Task description) throws QCGException
    {
        ExecutionType execution = description.getExecution();
        JobRegistry jobRegistry = JobRegistry.getInstance();

        /* if executable was passed as reference - resolve it */
        Executable exec = execution.getExecutable();
        // Every exec file whose location is a REFERENCE is resolved. In
        // prepareCoallocationDescription this runs after selection has trimmed the list to one
        // file.
        if (exec.getExecFileCount() > 0) {
            for (ExecFile execFile : exec.getExecFile()) {
                if (execFile.getFile().getLocation().getType() == LocationTypes.REFERENCE) {
                    resolveFileLocation(jobRegistry, execFile.getFile().getLocation());
                }
            }
        }

        /* resolve reservation references in stageins */
        if (execution.getStageInOut() != null) {
            for (StageInOutItem item : execution.getStageInOut().getStageInOutItem()) {
                FileType fileItem = null;

                // A stage item holds either a file or a directory; the directory is used when no
                // file is set.
                if (item.getFile() != null) {
                    fileItem = item.getFile();
                }
                else {
                    fileItem = item.getDirectory();
                }

                // Only input items are resolved; output items with a reference location are left
                // unchanged.
                if (fileItem.getType() == BaseFileTypeTypeType.IN
                        && fileItem.getLocation().getType() == LocationTypes.REFERENCE) {
                    resolveFileLocation(jobRegistry, fileItem.getLocation());
                }
            }
        }
    }
    /**
     * Looks up the name stored in the location within this task's job and rewrites the location to
     * that URL.
     */
    protected void resolveFileLocation(JobRegistry jobReg, Location location) throws QCGException 
    {
        // For a REFERENCE location, the content holds the reference name, not a path or URL.
        String refName = location.getContent();
        try {
            String refUrl = jobReg.getReferenceUrl(this.getJobId(), refName);
            // The type is switched to URL only after the lookup succeeds; on failure the location
            // keeps its REFERENCE type and content.
            location.setType(LocationTypes.URL);
            location.setContent(refUrl);
        }
        catch (Exception ex) {
            logger.error("Failed to find reservation ["
                    + refName + "] url for job ["
                    + this.getJobId() + "]: " + ex, ex);
            // The cause is logged above but not attached; the error shown to the caller names the
            // reference and the job.
            throw new QCGException(QCGErrors.BROKER.INTERNAL,
                    "Unknown reservation [" + refName
                            + "] in job [" + this.getJobId() + "]");
        }
    }
    /**
     * Parses a separate copy of the task description and adapts it for one allocation: it turns on
     * commit-wait, keeps only the selected exec file, and prepares how a local exec file reaches
     * the host.
     */
    protected Task buildCoallocationDescription(String taskDescription, Allocation allocation) throws QCGException
    {
        // times[0] is the start, times[1] is after parsing and times[2] is after the description
        // is adapted.
        long[] times = new long[3];
        times[0] = System.currentTimeMillis();

        /* parse job description */
        Task coallocDesc = JobDescription.parseTaskDescription(taskDescription, false);

        // The parsed copy is separate from the one cached by getDescription, so the edits below do
        // not touch the cached Task.
        times[1] = System.currentTimeMillis();

        /* set commit-wait */
        coallocDesc.setCommitWait(true);

        /* prepare stagein element if not exists */
        Vector<StageInOutItem> stageFiles = new Vector<StageInOutItem>();

        /* get executable content */
        if (coallocDesc.getExecution().getExecutable().getApplication() == null) {
            // An exec file is chosen only when no application element is set; with an application
            // element the exec files are left as they are.
            ExecFile execFile = selectExecFile(
                    allocation,
                    coallocDesc.getExecution().getExecutable().getExecFile());

            // The location content is the raw URL or path, before any rewriting below.
            String execUrl = execFile.getFile().getLocation().getContent();

            if (execFile.getFile().getLocation().getType() == LocationTypes.URL) {
                if (!execUrl.contains("://")
                        || execFile.getFile().getLocation().getContent().startsWith("file://")) {

                    if (QCGProperties.getPropertyAsBool(QCGProperty.COPY_EXEC_FILE)) {
                        // With COPY_EXEC_FILE on, the local file is staged in under the name
                        // "exec-file" with mode 777, and the executable then refers to that copy.
                        stageFiles.add(FilesConverter.createStageInItem("exec-file", execUrl, "777"));

                        // Name and content are both rewritten so the executable points at the
                        // staged-in copy rather than the submit-side path.
                        execFile.getFile().setName("exec-file");
                        execFile.getFile().getLocation().setContent("exec-file");
                    }
                    else {
                        /* if exec file url starts with file://, use locale file without stagein */
                        if (execUrl.startsWith("file://"))
                            execFile.getFile().getLocation().setContent(execUrl.substring(7));
                        execFile.getFile().setName(execFile.getFile().getLocation().getContent());
                    }

                    // Every local exec file, copied or not, gets the PARSE_MODE property set to
                    // "noparse".
                    LocationProperty prop = new LocationProperty();
                    prop.setName(FileProperty.PARSE_MODE.key());
                    prop.setContent("noparse");

                    LocationProperties props = new LocationProperties();
                    props.addLocationProperty(prop);

                    execFile.getFile().setLocationProperties(props);
                }
            }

            // The selected file replaces the whole exec file array, so the coallocation sees one
            // executable.
            coallocDesc.getExecution().getExecutable().setExecFile(new ExecFile[] {execFile});
        }

        /* append stagein files if given */
        if (stageFiles != null) {
            // stageFiles is always non-null here, so a StageInOut element is always set on the
            // description, even if it stays empty.
            StageInOut stageInOut = coallocDesc.getExecution().getStageInOut();
            if (stageInOut == null) {
                stageInOut = new StageInOut();
            }

            for (StageInOutItem item : stageFiles) {
                stageInOut.addStageInOutItem(item);
            }

            // Setting it again is needed when a new StageInOut was created above; for an existing
            // one it is the same object.
            coallocDesc.getExecution().setStageInOut(stageInOut);
        }

        times[2] = System.currentTimeMillis();
        TimingStats.getInstance().taskBuildCoallocation(getJobId(), getTaskId(), times);

        return coallocDesc;
    }
    /**
     * Builds the per-allocation description first and then resolves references in it, so only the
     * selected exec file and the stage-in items are resolved.
     */
    protected Task prepareCoallocationDescription(String taskDescription, Allocation allocation) throws QCGException {
        Task coallocDesc = buildCoallocationDescription(taskDescription, allocation);

        // Runs after build because selection has already dropped the exec files that were not
        // chosen, so their references are never looked up.
        resolveTaskReferences(coallocDesc);

        return coallocDesc;
    }
	/**
	 * Returns the proxy registry access, cached after the first call; updateCredential reads
	 * TaskInfo directly and does not use this cache.
	 */
	public ProxyRegistryAccess getMyProxyAccess() throws QCGException 
	{
	    if (this.mpAccess == null) {
	        this.mpAccess = getTaskInfo().getMyProxyAccess();
	    }
	    return this.mpAccess;
	}

    /**
     * Returns the frontend host of the task's main coallocation. The master coallocation is
     * preferred, then the first one found, and a task not yet submitted is refused.
     */
    public String getExecutionHostName() throws QCGException {
        // A task that is not yet submitted has no coallocation record, so the request is refused
        // with a WORKFLOW extension error.
        if (getTaskInfo().getTaskStatus().isNotYetSubmitted()) {
            throw new QCGException(QCGErrors.WORKFLOW.EXTENSION, 
                    "Extending task '" + this.getTaskId() + "' not yet submitted");
        }

        try {
            TaskCoallocationFilter filter = new TaskCoallocationFilter(Field.OBJECT);
            filter.addJobId(getJobId());
            filter.setTaskId(this.getTaskId());

            // As in rebuildBrokerTask, a task that is not final is looked up in the active store
            // only.
            if (!this.getTaskInfo().getTaskStatus().isFinal()) {
                filter.setActiveDbOnly(true);
            }

            Collection<TaskCoallocation> coallocations = JobRegistry.getInstance().getObjects(filter);
            TaskCoallocation mainCoallocation = null;

            // With one coallocation, that one is used whether or not it is flagged master.
            if (coallocations.size() == 1)
                mainCoallocation = coallocations.iterator().next();
            else if (coallocations.size() > 1) {
                for (TaskCoallocation coallocation : coallocations) {
                    if (coallocation.isMaster()) {
                        mainCoallocation = coallocation;
                        break;
                    }
                }
                // With several coallocations and none flagged master, the first returned by the
                // collection's iterator is used.
                if (mainCoallocation == null)
                    mainCoallocation = coallocations.iterator().next();
            }
            else {
                // This exception is caught by the catch below and rethrown as a JOBREG_ACCESS
                // error with the same message.
                throw new QCGException(QCGErrors.WORKFLOW.EXTENSION, 
                        "Missing submited coallocation");
            }

            return mainCoallocation.getFrontendHostName();

        } catch (Exception ex) {
            logger.error("Failed to get task's coallocations: " + ex, ex);
            // Every failure in the block, including a missing coallocation, reaches the caller
            // with the JOBREG_ACCESS code.
            throw new QCGException(QCGErrors.JOBREG.JOBREG_ACCESS, ex.getMessage());
        }
    }

    /**
     * Works like getExecutionHostName, but returns the main coallocation's working directory
     * instead of its host name.
     */
    public String getExecutionDirectory() throws QCGException {
        if (getTaskInfo().getTaskStatus().isNotYetSubmitted()) {
            throw new QCGException(QCGErrors.WORKFLOW.EXTENSION, 
                    "Extending task '" + this.getTaskId() + "' not yet submitted");
        }
        
        try {
            TaskCoallocationFilter filter = new TaskCoallocationFilter(Field.OBJECT);
            filter.addJobId(getJobId());
            filter.setTaskId(this.getTaskId());

            if (!this.getTaskInfo().getTaskStatus().isFinal()) {
                filter.setActiveDbOnly(true);
            }

            Collection<TaskCoallocation> coallocations = JobRegistry.getInstance().getObjects(filter);
            TaskCoallocation mainCoallocation = null;

            if (coallocations.size() == 1)
                mainCoallocation = coallocations.iterator().next();
            else if (coallocations.size() > 1) {
                for (TaskCoallocation coallocation : coallocations) {
                    if (coallocation.isMaster()) {
                        mainCoallocation = coallocation;
                        break;
                    }
                }
                if (mainCoallocation == null)
                    mainCoallocation = coallocations.iterator().next();
            }
            else {
                throw new QCGException(QCGErrors.WORKFLOW.EXTENSION, 
                        "Missing submited coallocation");
            }

            return mainCoallocation.getWorkingDirectory();

        } catch (Exception ex) {
            logger.error("Failed to get task's coallocations: " + ex, ex);
            throw new QCGException(QCGErrors.JOBREG.JOBREG_ACCESS, ex.getMessage());
        }
    }

	/**
	 * Returns a new set of ids whose last known status means the coallocation may still be running
	 * or still needs to be committed.
	 */
	protected Set<String> getActiveCoallocations()
	{
		Set<String> result = new HashSet<String>();
		
		for (Entry<String, CoallocationStatus> entry : coallocationStatuses.entrySet())
		{
			// FINISHED, FAILED, CANCELED and any other status not listed here count as inactive,
			// so cancel skips those coallocations.
			if ((entry.getValue() == CoallocationStatus.UNCOMMITTED)
					|| (entry.getValue() == CoallocationStatus.PREPROCESSING)
					|| (entry.getValue() == CoallocationStatus.SUBMISSION)
					|| (entry.getValue() == CoallocationStatus.PENDING)
					|| (entry.getValue() == CoallocationStatus.RUNNING))
			{
				result.add(entry.getKey());
			}
		}
		
		// The set is a separate copy, so the caller can keep it while the status map changes.
		return result;
	}
	/**
	 * Returns the map's live values view, so it reflects later status changes and may hold
	 * duplicates.
	 */
	protected Collection<CoallocationStatus> getCoallocationsStatuses()
	{
	    return this.coallocationStatuses.values();
	}
    /**
     * Fetches a new proxy through the MyProxy access stored in TaskInfo and stamps the fetch time
     * that getCredential checks.
     */
    public void updateCredential() throws QCGException {

        // Reads TaskInfo directly instead of the mpAccess cache used by getMyProxyAccess.
        ProxyRegistryAccess taskAccess = getTaskInfo().getMyProxyAccess();
        try {
            this.credential = taskAccess.getProxy();
            // The time is updated only after getProxy succeeds, so after a failure the next
            // getCredential call tries again.
            this.credentialUpdateTime = System.currentTimeMillis();
        } catch (Exception ex) {
            throw new QCGException(QCGErrors.BROKER.MYPROXY, ex.getMessage());
        }
    }
    /**
     * Releases this task's hold on each recorded allocation and returns the ids that should now be
     * canceled. The caller gives that list to the scheduler.
     */
    private List<String> finishReservations() {
        long[] times = new long[4];
        times[0] = System.currentTimeMillis();

        List<String> list = new LinkedList<String>();
        Registry reg = Registry.getInstance();
        JobRegistry jobReg = JobRegistry.getInstance();

        logger.debug("finishing task reservations");
        // Each allocation is locked, handled and unlocked on its own; a failure is logged and the
        // loop moves on to the next id.
        for (String id : this.reservations) {
            AllocationCache cache = null;
            boolean deleted = false;

            try {
                logger.debug("checking [" + id + "] allocation ...");
                // After locking, the allocation's use count is decremented once for this task,
                // whether or not it is then canceled.
                cache = reg.lockAllocation(id);

                org.solneno.broker.jobreg.Allocation alloc = cache.getAllocation();

                /* decrement usage counter */
                cache.decInUse();
                logger.debug("allocation [" + alloc.getAllocationId()
                        + "]: isFinished[" + alloc.isFinished()
                        + "], canBeCanceled[" + alloc.shouldBeCanceled()
                        + "], in_use[" + alloc.getInUse()
                        + "], status[" + alloc.getStatus()
                        + "], origin[" + alloc.getOrigin()
                        + "], ends[" + alloc.getEnds()
                        + "]");

                /* if it's possible to cancel this allocation - cancel it */
                if (!alloc.isFinished() && alloc.shouldBeCanceled()) {
                    // An allocation is released only if it is not finished and shouldBeCanceled
                    // allows it; others stay reserved for their remaining users.
                    logger.debug("reservation [" + id + "] will be released");
                    QCGBrokerEvents.getInstance().taskMessage(this.getJobId(),
                            this.getTaskId(),
                            QCGBrokerEventType.INFO,
                            "canceling reservation: " + id);

                    // The list holds alloc.getId(), while the lookup and the move use the
                    // reservation id taken from the list.
                    list.add(alloc.getId());
                    try {
                        // A failed move out of the active store is only logged as a warning, and
                        // the allocation still stays in the list for cancellation.
                        jobReg.moveAllocationFromActive(id);
                    }
                    catch (Exception e) {
                        logger.warn("Failed to move allocation from active db");
                    }
                    deleted = true;
                }
            } catch (Exception ex) {
                logger.error("Failed to get reservation [" + id
                        + "] from registry");
            } finally {
                // The allocation lock is released even when decrementing or moving throws.
                if (cache != null)
                    reg.unlockAllocation(cache);
            }
        }
        times[1] = System.currentTimeMillis();

        TimingStats.getInstance().taskFinishReservations(getJobId(), getTaskId(), times);

        // The list is empty when nothing may be canceled; the reservations field itself is not
        // cleared.
        return list;
    }
    /**
     * Logs the allocation and the coallocation description as marshalled XML, each line prefixed
     * with the given number.
     */
    protected void debugCoallocation(int number, Allocation allocation, Task coallocationDescription) {
        StringWriter allocationWriter = new StringWriter();
        try {
            allocation.marshal(allocationWriter);
        } catch (Exception ex) {
            logger.error(number + ": Wrong allocation - can't serialize: " + ex, ex);
        }
        // If marshalling fails, the error is logged and whatever was written to the buffer so far
        // is still logged.
        logger.debug(number + ": allocation: " + allocationWriter.getBuffer().toString());

        StringWriter taskWriter = new StringWriter();
        try {
            coallocationDescription.marshal(taskWriter);
        } catch (Exception ex) {
            logger.error(number + ": Wrong task description - can't serialize: " + ex, ex);
        }
        logger.debug(number + ": task description: " + taskWriter.getBuffer().toString());
    }
}
