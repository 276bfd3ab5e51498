package org.solneno.broker.broker.registry;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.coallocation.BrokerCoallocation;
import org.solneno.broker.broker.job.BrokerJob;
import org.solneno.broker.broker.registry.cache.AllocationCache;
import org.solneno.broker.broker.reservation.BrokerReservation;
import org.solneno.broker.broker.task.BaseTask;
import org.solneno.broker.broker.task.BrokerTask;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.JobRegistry;
import org.solneno.broker.jobreg.filter.TaskCoallocationFilter;
import org.solneno.broker.jobreg.filter.TaskFilter;
import org.solneno.broker.schemas.jobdesc.Task;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.shared.statistics.TimingStats;
import org.solneno.broker.shared.synchronization.BaseLockManager;
import org.solneno.broker.util.TimeUtil;

/**
 * Registry manage broker objects: jobs, tasks, coallocations, allocations and reservations.
 * Keys values is id: jobId, "t#" + jobId + "#" + taskId, coallocationId, allocationId
 * and reservationId respectively.
 *
 * Methods: 
 * - write/read operation on registry
 * - delete from registry
 * - lock/unlock entry object; entry info are fetched 
 *   from job registry when first time locked
 *   and flushed before unlocking.
 * - add new entry to registry
 * 
 */
public class Registry extends BaseLockManager
{
    /**
     * Static fields initialize in textual order, so this constructor runs while logger is still
     * null. The constructor may only hand logger to code that runs later, as the scheduled cleanup
     * does.
     */
    private static Registry instance = new Registry();
    
    private static Logger logger = Logger.getLogger(Registry.class.getName());
    
    /**
     * number of currently held locks
     */
    private Integer lockedCnt = new Integer(0);
    
    /**
     * monitor guarding lockedCnt
     */
    private final Object lockedCntMonitor = new Object();
    
    /**
     * flag value indicating that all new locks should be blocked.
     */
    private boolean blocked = false;
    
    /**
     * semaphore for managing locks
     */
    private Semaphore blockSemaphore = new Semaphore(1);
    
    /**
     * registry containing jobs and lock flag
     */
    private Map<String, BrokerJob> jobs = new HashMap<String, BrokerJob>();
    
    /**
     * registry containing tasks and lock flag
     */
    private Map<String, BrokerTask> tasks = new HashMap<String, BrokerTask>();
    
    /**
     * registry containing coallocations and lock flag
     */
    private Map<String, BrokerCoallocation> coallocations = new HashMap<String, BrokerCoallocation>();
    
    /**
     * registry containing allocations and lock flag
     */
    private Map<String, AllocationCache> allocations = new HashMap<String, AllocationCache>();
    
    /**
     * registry containing reservations and lock flag
     */
    private Map<String, BrokerReservation> reservations = new HashMap<String, BrokerReservation>();
    
    
    /**
     * Starting thread removing stale registry entries, which are not modified
     * for some time and have no lock. 
     */
    private Registry() {
        ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
        // One scheduler thread runs all five passes every 15 minutes, the first 15 minutes after
        // construction. The scheduler uses only run() of this Thread object; the Thread itself is
        // never started.
        scheduler.scheduleAtFixedRate(new Thread() 
        {
            @Override
            public void run()
            {
                // cleanup jobs
                try {
                    // Each pass has its own try block. A failure in one is logged and the rest
                    // still run. No exception leaves run(), which would stop all later runs of a
                    // fixed-rate task.
                    cleanupJobs();
                } catch (Exception ex) {
                    logger.error("Failed to cleanup jobs: " + ex, ex);
                }
                // cleanup task
                try {
                    cleanupTasks();
                } catch (Exception ex) {
                    logger.error("Failed to cleanup tasks: " + ex, ex);
                }
                // cleanup coallocations
                try {
                    cleanupCoallocations();
                } catch (Exception ex) {
                    logger.error("Failed to cleanup coallocations: " + ex, ex);
                }
                // cleanup allocations
                try {
                    cleanupAllocations();
                } catch (Exception ex) {
                    logger.error("Failed to cleanup allocations: " + ex, ex);
                }      
                // cleanup reservations
                try {
                    cleanupReservations();
                } catch (Exception ex) {
                    logger.error("Failed to cleanup reservations: " + ex, ex);
                }                
            }
        }, 15, 15, TimeUnit.MINUTES);
    }
    

    public static Registry getInstance()
    {
        // The map sizes are read without the map monitors and feed only the debug log.
        logger.debug("registry storage: jobs(" + instance.jobs.size() + "), tasks(" + instance.tasks.size() + 
        	"), coallocations (" + instance.coallocations.size() + ")");
        return instance;
    }

    /**
     * Makes every later lockSemaphore call wait. Callers already past that check, and unlocks, go
     * on as before.
     */
    public void block()
    {
        blocked = true;
    }

    /**
     * Returns once the count of held locks reads zero. A thread queued for a named lock counts as
     * held.
     */
    public void waitForAllLocks()
    {
        while (true)
        {
            synchronized(lockedCntMonitor)
            {
                if (lockedCnt == 0)
                    return;
            }
            
            // Sleeps until some unlock releases a permit, then loops to re-read the count. A pass
            // may return at once without blocking, because the semaphore starts with one permit
            // and permits left by earlier unlocks remain.
            blockSemaphore.acquireUninterruptibly();
        }
    }
    
    /**
     * Same wait as waitForAllLocks, but sets the block flag inside the same synchronized block in
     * which the count was read as zero.
     */
    public void waitForAllLocksAndBlock()
    {
        while (true)
        {
            synchronized(lockedCntMonitor)
            {
                if (lockedCnt == 0)
                {
                    block();
                    return;
                }
            }
            
            blockSemaphore.acquireUninterruptibly();
        }
        
    }
    
    /**
     * Locks job identified by jobId and returns lock job object.
     *
     * @param jobId identifier of the job to be locked
     * @return
     *   locked job info
     * @throws
     *   exception when DB error occurred
     */
    public BrokerJob lockJob(String jobId) throws QCGException
    {
		// times[0] is the call time, times[1] is when the named lock was granted, and times[2] is
		// when the job was ready. For example 1000, 1250, 1260 means 250 ms waiting for the lock
		// and 10 ms loading.
		long[] times = new long[3];
		times[0] = System.currentTimeMillis();
        
        // The named lock is taken before the lookup. Loading the job from the job registry and
        // setting its flag therefore happen only in the thread that holds the name.
        String id = lockJobSemaphore(jobId);
        
        times[1] = System.currentTimeMillis();
        
        BrokerJob job;
        try {
            job = this.checkJob(jobId);
        } catch (QCGException | RuntimeException ex) {
            // The named lock just taken is given back when the job cannot be loaded.
            this.unlockSemaphore(id, null);
            throw ex;
        }
        // This flag is what the cleanup pass checks to keep the job cached; unlockSemaphore clears
        // it.
        job.setLocked(true);
        
		times[2] = System.currentTimeMillis();
        TimingStats.getInstance().regLockJob(jobId, times);
        
        logger.debug("job [" + jobId + "] locked");
        
        return job;
    }
    
    /**
     * Locks task identified by jobId and taskId and returns lock task object.
     *
     * @param jobId identifier of the job of task
     * @param taskId identifier of the task to be locked
     * @return
     *   locked task object
     * @throws
     *   exception when DB error occurred
     */
    public BrokerTask lockTask(String jobId, String taskId) throws QCGException
    {
		long[] times = new long[3];
		times[0] = System.currentTimeMillis();
        
        // The returned id is both the semaphore name and the key of the task in the tasks map. For
        // job J1 and task T2 it is "t#J1#T2".
        String id = this.lockTaskSemaphore(jobId, taskId);
        
        times[1] = System.currentTimeMillis();
        
        BrokerTask task;
        try {
            task = this.checkTask(jobId, taskId, id);
        } catch (QCGException | RuntimeException ex) {
            this.unlockSemaphore(id, null);
            throw ex;
        }
        task.getTaskInfoCache().setLocked(true);
        
		times[2] = System.currentTimeMillis();
        TimingStats.getInstance().regLockTask(jobId, taskId, times);
        
        logger.debug("task [" + taskId + "] locked");
        
        return task;
    }
    
    /**
     * Locks coallocation identified by coallocationId and returns lock coallocation object.
     * 
     * @param coallocationId identifier of the coallocation to be locked
     * @return requested coaloacation object
     * @throws QCGException thrown in case of error
     */
    public BrokerCoallocation lockCoallocation(String coallocationId) throws QCGException
    {
		long[] times = new long[3];
		times[0] = System.currentTimeMillis();
        
        String id = this.lockCoallocationSemaphore(coallocationId);
        
        times[1] = System.currentTimeMillis();
        
        BrokerCoallocation coallocation;
        try {
            coallocation = this.checkCoallocation(coallocationId);
        } catch (QCGException | RuntimeException ex) {
            this.unlockSemaphore(id, null);
            throw ex;
        }
        coallocation.setLocked(true);
        
		times[2] = System.currentTimeMillis();
        TimingStats.getInstance().regLockCoallocation(coallocationId, times);
        
        logger.debug("coallocation [" + coallocationId + "] locked");
        
        return coallocation;
    }

    /**
     * Returns object containing data from registry. Return object is not blocked.
     *
     * @param coallocationId identifier of the coallocation whose data should be returned
     *
     * @return requested coallocation object
     *
     * @throws QCGException
     *
     */
    public BrokerCoallocation getReadOnlyCoallocation(String coallocationId) throws QCGException
    {
        // No named lock is taken. The object returned is the same cached instance that lock
        // holders modify, and it is loaded into the cache if absent. Read-only holds only as far
        // as the caller leaves it unchanged.
        return this.checkCoallocation(coallocationId);
    }
    
    /**
     * Returns readonly task description
     * 
     * @param jobId
     * 		identifier of the job of task
     * @param taskId
     * 		identifier of the task to be returned
     * @return 
     * 		task description
     * @throws QCGException
     */
    public Task getReadonlyTaskDescription(String jobId, String taskId) throws QCGException
    {
        // Loads the task into the cache if it is missing, without taking its named lock.
        return this.checkTask(jobId, taskId, this.getTaskSemaphoreName(jobId, taskId)).getDescription();
    }
    
    /**
     * Locks allocation identified by allocationId and returns lock allocation object.
     *
     * @param allocationId identifier of the allocation to be locked
     *
     * @return locked allocation object
     *
     * @throws QCGException
     *
     */
    public AllocationCache lockAllocation(String allocationId) throws QCGException
    {
		long[] times = new long[3];
		times[0] = System.currentTimeMillis();
        
        String id = this.lockAllocationSemaphore(allocationId);
        
        times[1] = System.currentTimeMillis();
        
        AllocationCache allocation;
        try {
            allocation = this.checkAllocation(allocationId);
        } catch (QCGException | RuntimeException ex) {
            this.unlockSemaphore(id, null);
            throw ex;
        }
        allocation.setLocked(true);
        
		times[2] = System.currentTimeMillis();
        TimingStats.getInstance().regLockAllocation(allocationId, times);
        
        logger.debug("allocation [" + allocationId + "] locked");
        
        return allocation;
    }
    
    /**
     * Locks reservation identified by reservationId and returns lock reservation object.
     * 
     * @param reservationId identifier of the reservation to be locked
     * @return locked reservation object
     * @throws QCGException thrown in case of error
     */
    public BrokerReservation lockReservation(String reservationId) throws QCGException
    {
		long[] times = new long[3];
		times[0] = System.currentTimeMillis();
        
        String id = this.lockReservationSemaphore(reservationId);
        
        times[1] = System.currentTimeMillis();
        
        BrokerReservation reservation;
        try {
            reservation = this.checkReservation(reservationId);
        } catch (QCGException | RuntimeException ex) {
            this.unlockSemaphore(id, null);
            throw ex;
        }
        reservation.setLocked(true);
        
		times[2] = System.currentTimeMillis();
        TimingStats.getInstance().regLockReservation(reservationId, times);
        
        logger.debug("reservation [" + reservationId + "] locked");
        
        return reservation;
    }
    
    /**
     * Unlocks job and writes content to DB.
     *
     * @param job 
     * 			object to be unlocked
     *
     */
    public void unlockJob(BrokerJob job) 
    {
        logger.debug("unlocking job [" + job.getJobId() + "] ..."); 
        this.unlockSemaphore(this.getJobSemaphoreName(job.getJobId()), job);
        logger.debug("job [" + job.getJobId() + "] unlocked");
    }
    
    /**
     * Unlocks task and writes content to DB.
     *
     * @param task 
     * 			object to be unlocked
     *
     */
    public void unlockTask(BrokerTask task) 
    {
        logger.debug("unlocking task [" + task.getTaskId() + "] ..."); 
        this.unlockSemaphore(this.getTaskSemaphoreName(task.getJobId(), task.getTaskId()), task.getTaskInfoCache());
        logger.debug("task [" + task.getTaskId() + "] unlocked");
    }
    
    /**
     * Unlocks coallocation and writes content to DB.
     * 
     * @param c object to unlock
     */
    public void unlockCoallocation(BrokerCoallocation c)
    {
        logger.debug("unlocking coallocation [" + c.getCoallocationId() + "] ...");
        this.unlockSemaphore(this.getCoallocationSemaphoreName(c.getCoallocationId()), c);
        logger.debug("coallocation [" + c.getCoallocationId() + "] unlocked");
    }
    
    /**
     * Unlocks allocation and writes content to DB.
     * 
     * @param a
     * 			allocation to unlock
     */
    public void unlockAllocation(AllocationCache a)
    {
        logger.debug("unlocking allocation [" + a.getId() + "] ...");
        this.unlockSemaphore(this.getAllocationSemaphoreName(a.getId()), a);
        logger.debug("allocation [" + a.getId() + "] unlocked");
    }
    
    /**
     * Removes reservation from registry, unlocks it and writes content to DB.
     * 
     * @param reservation
     * 		reservation to unlock
     */
    public void unlockReservation(BrokerReservation reservation)
    {
        logger.debug("unlocking reservation [" + reservation.getId() + "]");
        // The reservation is dropped from the cache before unlocking. The next lockReservation
        // waits on the same name until the flush below is done, then reloads from the job registry
        // instead of reusing this instance.
        this.removeReservation(reservation.getId());
        this.unlockSemaphore(this.getReservationSemaphoreName(reservation.getId()), reservation);
        logger.debug("reservation [" + reservation.getId() + "] unlocked");
    }
    
    /**
     * Locks job object and registers it in registry.
     *
     * @param job
     * 		job to register
     *
     * @throws QCGException
     *
     */
    public void registerJob(BrokerJob job) throws QCGException
    {
		long[] times = new long[3];
		times[0] = System.currentTimeMillis();
        
        // On success the named lock stays held, and the caller must later call unlockJob. On a
        // duplicate id the lock is released and a QCGException with BROKER.INTERNAL is thrown.
        String id = this.lockJobSemaphore(job.getJobId());
        
        times[1] = System.currentTimeMillis();
        
        try
        {   
            this.addJob(job);
        }
        catch (Exception ex)
        {
            // Releases the named lock taken above, so a rejected registration leaves nothing held.
            this.unlockSemaphore(id, null);
            throw new QCGException(QCGErrors.BROKER.INTERNAL, ex.getMessage()); 
        }
        
		times[2] = System.currentTimeMillis();
        TimingStats.getInstance().regRegJob(job.getJobId(), times);
        
        logger.debug("job [" + job.getJobId() + "] registered");
    }
    
    /**
     * Locks task object and registers it in registry.
     *
     * @param task
     * 		task to register
     *
     * @throws QCGException thrown when task is already registered
     */
    public void registerTask(BrokerTask task) throws QCGException
    {
		long[] times = new long[3];
		times[0] = System.currentTimeMillis();
        
        // Same contract as registerJob: the lock stays held on success and is released on a
        // duplicate key.
        String id = this.lockTaskSemaphore(task.getJobId(), task.getTaskId());
        
        times[1] = System.currentTimeMillis();
        
        try
        {    
            this.addTask(task, id);
        }
        catch (Exception ex)
        {
            this.unlockSemaphore(id, null);
            throw new QCGException(QCGErrors.BROKER.INTERNAL, ex.getMessage()); 
        }
        
		times[2] = System.currentTimeMillis();
        TimingStats.getInstance().regRegTask(task.getJobId(), task.getTaskId(), times);
        
        logger.debug("task [" + task.getJobId() + ":" + task.getTaskId() + "] registered");
    }
    
    /**
     * Locks coallocation object and registers it in registry.
     * 
     * @param coallocation coallocation to register
     * @throws QCGException thrown when coallocation is already registered
     */
    public void registerCoallocation(BrokerCoallocation coallocation) throws QCGException
    {
		long[] times = new long[3];
		times[0] = System.currentTimeMillis();
        
        String id = this.lockCoallocationSemaphore(coallocation.getCoallocationId());
        
        times[1] = System.currentTimeMillis();
        
        try
        {
            this.addCoallocation(coallocation);
        }
        catch (Exception ex)
        {
            this.unlockSemaphore(id, null);
            throw new QCGException(QCGErrors.BROKER.INTERNAL, ex.getMessage()); 
        }
        
		times[2] = System.currentTimeMillis();
        TimingStats.getInstance().regRegCoallocation(coallocation.getCoallocationId(), times);
        
        logger.debug("coallocation [" + coallocation.getCoallocationId() + "] registered");
    }
    
    /**
     * Locks allocation object and registers it in registry
     * 
     * @param allocation
     * 		allocation to register
     * @throws QCGException
     */
    public void registerAllocation(AllocationCache allocation) throws QCGException
    {
		long[] times = new long[3];
		times[0] = System.currentTimeMillis();
        
        String id = this.lockAllocationSemaphore(allocation.getId());
        
        times[1] = System.currentTimeMillis();
        
        try
        {
            this.addAllocation(allocation);
        }
        catch (Exception ex)
        {
            this.unlockSemaphore(id, null);
            throw new QCGException(QCGErrors.BROKER.INTERNAL, ex.getMessage());
        }
        
		times[2] = System.currentTimeMillis();
        TimingStats.getInstance().regRegAllocation(allocation.getId(), times);
        
        logger.debug("allocation [" + allocation.getId() + "] registered");
    }
    
    /**
     * Locks reservation object and registers it in registry.
     * 
     * @param reservation
     * 		object describing reservation
     * @throws 
     * 		exception thrown when reservation is already registered
     */
    public void registerReservation(BrokerReservation reservation) throws QCGException
    {
		long[] times = new long[3];
		times[0] = System.currentTimeMillis();
        
        // Same contract as registerJob: the lock stays held on success and is released on a
        // duplicate id.
        String id = this.lockReservationSemaphore(reservation.getId());
        
        times[1] = System.currentTimeMillis();
        
        try
        {
            this.addReservation(reservation);
        }
        catch (Exception ex)
        {
        	unlockSemaphore(id, null);
        	throw new QCGException(QCGErrors.BROKER.INTERNAL, ex.getMessage());
        }
        
		times[2] = System.currentTimeMillis();
        TimingStats.getInstance().regRegReservation(reservation.getId(), times);
        
        logger.debug("reservation [" + reservation.getId() + "] registered");
    }
    
    /**
     * Removes job from registry.
     *
     * @param jobId
     */
    public void removeJob(String jobId)
    {
		long[] times = new long[3];
		times[0] = System.currentTimeMillis();
        
        logger.debug("removing job [" + jobId + "]");
        
        synchronized(jobs)
        {
            // Only the map monitor is taken, not the job's named lock. A thread that already holds
            // the job keeps its instance, and a later lockJob reloads the job from the job
            // registry.
            jobs.remove(jobId);
        }      
        
        times[1] = System.currentTimeMillis();

        // remove all descendants - tasks and coallocations
        this.removeJobDescendant(jobId);
        
		times[2] = System.currentTimeMillis();
        TimingStats.getInstance().regRemoveJob(jobId, times);
    }
    
    /**
     * Removes task from registry.
     *
     * @param jobId
     * @param taskId
     */
    public void removeTask(String jobId, String taskId)
    {
		long[] times = new long[2];
		times[0] = System.currentTimeMillis();
        
        logger.debug("removing task [" + taskId + "] from job [" + jobId + "]");
        
        synchronized(tasks)
        {
            tasks.remove(this.getTaskSemaphoreName(jobId, taskId));
        }
        
		times[1] = System.currentTimeMillis();
        TimingStats.getInstance().regRemoveTask(jobId, taskId, times);
    }

    /**
     * Removes coallocation from registry.
     * 
     * @param cId coallocation id of coallocation to remove
     */
    public void removeCoallocation(String cId)
    {
		long[] times = new long[2];
		times[0] = System.currentTimeMillis();
        
        logger.debug("removing coallocation [" + cId + "]");
        
        synchronized(coallocations)
        {
            coallocations.remove(cId);
        }
        
		times[1] = System.currentTimeMillis();
        TimingStats.getInstance().regRemoveCoallocation(cId, times);
    }
    
    /**
     * Removes allocation from registry.
     * 
     * @param aId
     * 		id of allocated allocation
     */
    public void removeAllocation(String aId)
    {
		long[] times = new long[2];
		times[0] = System.currentTimeMillis();
        
        logger.debug("removing allocation [" + aId + "]");
        
        synchronized(allocations)
        {
            allocations.remove(aId);
        }
        
		times[1] = System.currentTimeMillis();
        TimingStats.getInstance().regRemoveAllocation(aId, times);
    }
    
    /**
     * Removes reservation from registry.
     * 
     * @param reservationId 
     * 		id of the reservation to be removed
     */
    public void removeReservation(String reservationId)
    {
		long[] times = new long[2];
		times[0] = System.currentTimeMillis();
        
        logger.debug("removing reservation [" + reservationId + "]");
        
        synchronized(reservations)
        {
            reservations.remove(reservationId);
        }
        
		times[1] = System.currentTimeMillis();
        TimingStats.getInstance().regRemoveReservation(reservationId, times);
    }
    
    /**
     * Moves the job out of the active database, then each of its tasks, then each of its
     * coallocations. Each step is tried on its own: a failure is logged and the next step still
     * runs. The job itself is moved without taking its named lock here. Tasks and coallocations
     * are each locked around their move.
     */
    public void moveJobFromActiveDB(BrokerJob job) {
		// times slots: [0] start, [1] job moved, [2] task ids fetched, [3] tasks moved, [4]
		// coallocation ids fetched, [5] end. If an id query throws, its slot stays 0.
		long[] times = new long[6];
		times[0] = System.currentTimeMillis();
        
        logger.debug("moving job ["+job.getJobId() + "] from active db");
                
        JobRegistry jobReg = JobRegistry.getInstance();
        
        try {
            	// move job
            	jobReg.moveJobFromActive(job.getJobId());
        	} catch (Exception ex) {
        		logger.warn("Failed to lock job: " + ex, ex);
        	}
        		
            
        // move all task from active DB
		times[1] = System.currentTimeMillis();            

        try {
		        // get task ids
		        TaskFilter taskFilter = new TaskFilter( TaskFilter.Field.IDENTIFIER );
		        taskFilter.addJobId(job.getJobId());
		        // Only tasks still in the active database are listed, so tasks moved earlier are
		        // not locked again.
		        taskFilter.setActiveDbOnly(true);
		
		        Collection<String> taskIds = jobReg.getObjects( taskFilter );
				times[2] = System.currentTimeMillis();
		        
		        for (String taskId : taskIds) {
		        	BrokerTask task = null;
		        	try {
		        		// Locking loads the task into the cache if missing. The finally block
		        		// flushes it back and releases the name even when the move fails.
		        		task = this.lockTask(job.getJobId(), taskId);
		        		jobReg.moveTaskFromActive(job.getJobId(), taskId);
		        	} catch (Exception ex) {
		        		logger.warn("Failed to move task from active db: " + ex, ex);
		        	} finally {
		        		if (task != null)
		        			this.unlockTask(task);
		        	}
		        }
		        
        } catch (Exception ex) {
        	logger.warn("Error during moving job tasks " + ex, ex);
        }
        
		times[3] = System.currentTimeMillis();

		// move all coallocations from active db
        try {
		        // get coallocation ids
        		TaskCoallocationFilter coallocFilter = new TaskCoallocationFilter( TaskCoallocationFilter.Field.IDENTIFIER );
        		coallocFilter.addJobId(job.getJobId());
        		coallocFilter.setActiveDbOnly(true);
		
		        Collection<String> coallocIds = jobReg.getObjects( coallocFilter );
				times[4] = System.currentTimeMillis();
		        
		        for (String coallocId : coallocIds) {
		        	BrokerCoallocation coalloc = null;
		        	try {
		        		coalloc = this.lockCoallocation(coallocId);
		        		// Files are moved before the coallocation record itself.
		        		jobReg.moveFilesFromActive(coallocId);
		        		jobReg.moveCoallocationFromActive(coallocId);
		        	} catch (Exception ex) {
		        		logger.warn("Failed to move task from active db: " + ex, ex);
		        	} finally {
		        		if (coalloc != null)
		        			this.unlockCoallocation(coalloc);
		        	}
		        }
		        
        } catch (Exception ex) {
        	logger.warn("Error during moving job tasks " + ex, ex);
        }
        
		times[5] = System.currentTimeMillis();
        TimingStats.getInstance().regMoveJob(job.getJobId(), times);
    }
    
    /**
     * Looks for job in map and if it is not contained there gets job info
     * from job registry and puts it to map.
     *
     * @param jobId identifier of the job to registry
     *
     * @return
     *   requested job info
     *
     * @throws
     *   QCGException
     *
     */
    private BrokerJob checkJob(String jobId) throws QCGException
    {
        // The load from the job registry happens inside the map monitor. That guarantees one
        // instance per id, but every other lookup, add, removal and cleanup of jobs waits for the
        // read. If loading fails, nothing is cached and the QCGException propagates.
        synchronized(jobs)
        {
            BrokerJob job = jobs.get(jobId);
            if (job == null)
            {
                job = this.createBrokerJob(jobId);
                // Stored under the id reported by the loaded job, not under the requested jobId.
                jobs.put(job.getJobId(), job);
            }
            
            return job;
        }
    }
    
    /**
     * Looks for task in map and if it is not contained there rebuilds task
     * from job registry and puts it to map.
     *
     * @param jobId identifier of the job of task
     * @param taskId identifier of the task to registry
     * @param id key of the task in registry
     *
     * @return
     *   requested task
     *
     * @throws
     *   QCGException
     *
     */
    private BrokerTask checkTask(String jobId, String taskId, String id) throws QCGException
    {
        // Same pattern as checkJob. The key is the full "t#" name passed in as id, not taskId.
        synchronized(tasks)
        {
            BrokerTask task = tasks.get(id);
            if (task == null)
            {
                task = this.createBrokerTask(jobId, taskId);
                tasks.put(id, task);
            }
            
            return task;
        }
    }
    
    /**
     * Looks for coallocation in map and if it is not contained there gets coallocation info
     * from job registry and puts it to map.
     * 
     * @param coallocationId
     * @return
     * 	requested coallocation
     * @throws QCGException
     */
    private BrokerCoallocation checkCoallocation(String coallocationId) throws QCGException
    {
        synchronized(coallocations)
        {
            BrokerCoallocation coallocation = coallocations.get(coallocationId);
            if (coallocation == null)
            {
                coallocation = this.createBrokerCoallocation(coallocationId);
                coallocations.put(coallocationId, coallocation);
            }
            
            return coallocation;
        }
    }
    
    /**
     * Looks for allocation in map and if it is not contained there gets allocation info
     * from job registry. Remembers allocation in registry.
     * 
     * @param allocationId
     * 		identifier of requested allocation
     * @return
     * 	requested allocation
     * @throws QCGException
     */
    private AllocationCache checkAllocation(String allocationId) throws QCGException
    {
        synchronized(allocations)
        {
            AllocationCache allocation= allocations.get(allocationId);
            if (allocation == null)
            {
                allocation = this.createAllocation(allocationId);
                allocations.put(allocationId, allocation);
            }
            
            return allocation;
        }
    }

    /**
     * Checks if reservation is in memory. If not loads it from db.
     * 
     * @param reservationId
     * 		id of the reservation to be loaded
     * @return
     * 		loaded reservation object
     * @throws QCGException
     * 		thrown in case of error
     */
    private BrokerReservation checkReservation(String reservationId) throws QCGException
    {
        synchronized(reservations)
        {
        	BrokerReservation reservation= reservations.get(reservationId);
            if (reservation == null)
            {
            	reservation = this.createReservation(reservationId);
                reservations.put(reservationId, reservation);
            }
            
            return reservation;
        }
        
    }
    
    /**
     * Puts job to registry.
     *
     * @param job
     * 		job to add
     *
     * @throws
     *   RegistryException thrown when job is already registered
     */
    private void addJob(BrokerJob job) throws RegistryException
    {
        synchronized(jobs)
        {
            // The duplicate check and the put share one monitor hold, so two concurrent
            // registrations of one id cannot both succeed.
            if (jobs.containsKey(job.getJobId()))
                throw new RegistryException(QCGErrors.BROKER.INTERNAL);
            
            jobs.put(job.getJobId(), job);
        }
    }
    
    /**
     * Puts task to registry.
     *
     * @param task
     * 		task to add
     * @param id
     * 		key of the task in registry
     *
     * @throws
     *   RegistryException thrown when task is already registered
     */
    private void addTask(BrokerTask task, String id) throws RegistryException
    {
        synchronized(tasks)
        {
            if (tasks.containsKey(id))
                throw new RegistryException(QCGErrors.BROKER.INTERNAL);
            
            tasks.put(id, task);
        }
    }
    
    /**
     * Puts coallocation to registry.
     * 
     * @param c
     * @throws RegistryException thrown when coallocation is already registered
     */
    private void addCoallocation(BrokerCoallocation c) throws RegistryException
    {
        synchronized(coallocations)
        {
            if (coallocations.containsKey(c.getCoallocationId()))
                throw new RegistryException(QCGErrors.BROKER.INTERNAL);
            
            coallocations.put(c.getCoallocationId(), c);
        }
    }
    
    /**
     * Puts allocation to registry.
     * 
     * @param c
     * @throws RegistryException thrown when allocation is already registered
     */
    private void addAllocation(AllocationCache c) throws RegistryException
    {
        synchronized(allocations)
        {
            if (allocations.containsKey(c.getId()))
            	throw new RegistryException(QCGErrors.BROKER.INTERNAL);
            
            allocations.put(c.getId(), c);
        }
    }
    
    /**
     * Puts reservation to registry.
     * 
     * @param r
     * 		reservation object to put to registry
     * @throws RegistryException
     * 		exception threw when reservation is already registered
     */
    private void addReservation(BrokerReservation r) throws RegistryException
    {
        synchronized(reservations)
        {
            if (reservations.containsKey(r.getId()))
                throw new RegistryException(QCGErrors.BROKER.INTERNAL);
            
            reservations.put(r.getId(), r);
        }
    }
    
    /**
     * Creates job from job info stored in job registry.
     *
     * @param jobId
     *   identifier of the job
     *
     * @return
     *   requested job
     *
     * @throws QCGException
     */
    private BrokerJob createBrokerJob(String jobId) throws QCGException
    {
        try
        {
            logger.debug("creating job from registry");
            // Any failure while loading, a missing job included, becomes a QCGException with
            // JOBREG.NOJOBID.
            return new BrokerJob(JobRegistry.getInstance().getJobInfo(jobId, false));
        }
        catch (Exception ex)
        {
            logger.error("Failed to rebuild job: " + ex, ex);
            throw new QCGException(QCGErrors.JOBREG.NOJOBID, ex.getMessage());
        }
    }
    
    /**
     * Creates task info from DB object.
     *
     * @param jobId identifier of the job of task
     * @param taskId identifier of task to be made
     *
     * @return
     *   requested task object from database
     *
     * @throws QCGException
     */
    private BrokerTask createBrokerTask(String jobId, String taskId) throws QCGException
    {
        try
        {
            logger.debug("creating task from registry");
            // Task load failures are reported with JOBREG.NOJOBID, the same code as a missing job.
            return BaseTask.rebuildBrokerTask(jobId, taskId);
        }
        catch (Exception ex)
        {
            logger.error("Failed to rebuild job: " + ex, ex);
            throw new QCGException(QCGErrors.JOBREG.NOJOBID, ex.getMessage());
        }
    }
    
    /**
     * Creates coallocation info from DB object
     * 
     * @param coallocationId identifier of the coallocation to create
     * @return requested coallocation
     * @throws QCGException thrown in case of error
     */
    private BrokerCoallocation createBrokerCoallocation(String coallocationId) throws QCGException
    {
        try
        {
            BrokerCoallocation coallocation = new BrokerCoallocation(JobRegistry.getInstance().getCoallocation(coallocationId, false));
            return coallocation;
        }
        catch (Exception ex)
        {
            throw new QCGException(QCGErrors.JOBREG.NOJOBID, ex.getMessage());
        }
    }
    
    /**
     * Creates allocation object for given id
     * 
     * @param allocationId identifier of the allocation to create
     * @return requested allocation
     * @throws QCGException thrown in case of error
     */
    private AllocationCache createAllocation(String allocationId) throws QCGException
    {
        try
        {
            AllocationCache allocation = new AllocationCache(JobRegistry.getInstance().getAllocation(allocationId, false));
            return allocation;
        }
        catch (Exception ex)
        {
            // Allocation load failures map to JOBREG.NOALLOCID.
            throw new QCGException(QCGErrors.JOBREG.NOALLOCID, ex.getMessage());
        }
    }
    
    /**
     * Creates reservation object
     * 
     * @param reservationId
     * 		id of the reservation to create
     * @return
     * 		created reservation object
     * @throws QCGException
     * 		thrown in case of error
     */
    private BrokerReservation createReservation(String reservationId) throws QCGException
    {
        try
        {
            BrokerReservation reservation = new BrokerReservation(JobRegistry.getInstance().getReservation(reservationId, false));
            return reservation;
        }
        catch (Exception ex)
        {
            // Reservation load failures use JOBREG.NOALLOCID as well.
            throw new QCGException(QCGErrors.JOBREG.NOALLOCID, ex.getMessage());
        }
    }
    
    
    /**
     * Each kind of object gets its own prefix, so equal ids of different kinds are different lock
     * names: job "5" locks "j#5", while coallocation "5" locks "c#5". Only the task name doubles
     * as a map key. The other maps are keyed by the plain id.
     */
    private String getJobSemaphoreName(String jobId) {
    	return "j#"+jobId;
    }
    
    private String getTaskSemaphoreName(String jobId, String taskId) {
    	return "t#"+jobId+"#"+taskId;
    }

    private String getCoallocationSemaphoreName(String cId) {
    	return "c#"+cId;
    }
    
    private String getAllocationSemaphoreName(String aId) {
    	return "a#"+aId;
    }
    
    private String getReservationSemaphoreName(String rId) {
    	return "r#"+rId;
    }

    private String lockJobSemaphore(String jobId)
    {
        String id = this.getJobSemaphoreName(jobId);
        this.lockSemaphore(id);
        return id;
    }
    
    private String lockTaskSemaphore(String jobId, String taskId)
    {
        String id = this.getTaskSemaphoreName(jobId, taskId);
        this.lockSemaphore(id);
        return id;
    }
    
    private String lockCoallocationSemaphore(String cId)
    {
        String id = this.getCoallocationSemaphoreName(cId);
        this.lockSemaphore(id);
        return id;
    }
    
    private String lockAllocationSemaphore(String aId)
    {
        String id = this.getAllocationSemaphoreName(aId);
        this.lockSemaphore(id);
        return id;
    }
    
    private String lockReservationSemaphore(String rId)
    {
        String id = this.getReservationSemaphoreName(rId);
        this.lockSemaphore(id);
        return id;
    }
    
    private void lockSemaphore(String semaphoreName)
    {
        // wait while new locks are blocked
        while (blocked)
        {
            // Polls once a second while new locks are blocked. An interrupt is swallowed and the
            // loop keeps waiting, so a caller here cannot be woken early.
            try {
                Thread.sleep(1000);
            } 
            catch (Exception e) {
            }
        }
        
        // The count goes up before the named lock is taken. A thread still waiting inside lock()
        // therefore already counts as held, and waitForAllLocks waits for it too.
        synchronized(lockedCntMonitor)
        {
            lockedCnt = lockedCnt + 1;
        }
        
        lock(semaphoreName);
    }
    
    /**
     * Any exception here is caught and logged. If flush throws, the lock is still given back. A
     * null object (one that could not be loaded) only gives back its named lock.
     */
    private void unlockSemaphore(String semaphoreName, Registrable r)
    {
        try
        {
            // Content is written to the job registry while the named lock is still held. No other
            // thread can lock the same name and change the object before it is stored.
            try
            {
                if (r != null)
                    r.flush();
            }
            finally
            {
                synchronized(lockedCntMonitor)
                {
                    lockedCnt = lockedCnt - 1;
                }
                
                // Each unlock adds one permit. Threads in waitForAllLocks take a permit to wake up and
                // then re-read the count. Permits can build up beyond the initial one, so a waiter may
                // loop several times without blocking.
                blockSemaphore.release();
                
                // The locked flag is cleared before the named lock is released. The cleanup pass skips
                // only entries whose flag is set, so from here on it may drop this object from the
                // cache.
                if (r != null)
                    r.setLocked(false);
                unlock(semaphoreName);
            }
        }
        catch (Exception ex)
        {
            logger.error("Failed to unlock semaphore '" +semaphoreName , ex);
        }
    }
    
    /**
     * Removes stale jobs from registry. Method called every 15 minutes by
     * registry cleanup thread. Locked jobs are kept. Unlocked jobs are removed
     * if they are in final state or were last used more than 15 minutes ago.
     *
     */
    private void cleanupJobs()
    {
        logger.debug("cleaning registry from jobs ...");
        
        // The map monitor is held for the whole scan, so job lookups and registrations wait until
        // it ends. A removed job is loaded again from the job registry on its next lock.
        synchronized(jobs)
        {
            
            Iterator<java.util.Map.Entry<String, BrokerJob>> it = jobs.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry<java.lang.String, BrokerJob> entry = it.next();
                String jobId = entry.getKey();
                BrokerJob brokerJob = entry.getValue();
                
                // A locked job is always skipped, however long ago it was last used.
                if (brokerJob.isLocked())
                    continue;

                if  (brokerJob.getJobInfo().getJobStatus().isFinal() ||
                     TimeUtil.earlierThan(brokerJob.getLastUsed(), 15, TimeUtil.MomentUnit.MINUTE))
                {
                    it.remove();
                    logger.debug("job [" + jobId + "] removed from registry cache");
                }
            }
        }
    }

    /**
     * Removes unlocked tasks which are in final state or were last used
     * more than 15 minutes ago.
     *
     */
    private void cleanupTasks()
    {
        logger.debug("cleaning registry from tasks ...");
        
        synchronized(tasks)
        {
            
            Iterator<Map.Entry<String, BrokerTask>> it = tasks.entrySet().iterator();
            while (it.hasNext())
            {
            	Map.Entry<String, BrokerTask> entry = it.next();
                String taskId = entry.getKey();
                BrokerTask brokerTask = entry.getValue();

                if (brokerTask.getTaskInfoCache().isLocked())
                	continue;

                if  (brokerTask.getTaskInfo().getTaskStatus().isFinal() ||
                     TimeUtil.earlierThan(brokerTask.getTaskInfoCache().getLastUsed(), 15, TimeUtil.MomentUnit.MINUTE))
                {
                    it.remove();
                    logger.debug("task [" + taskId + "] removed from registry cache");
                }
            }
        }
    }
    
    /**
     * Removes unlocked coallocations which are in final state or were last used
     * more than 15 minutes ago.
     *
     */
    private void cleanupCoallocations()
    {
        logger.debug("cleaning registry from coallocations ...");
        
        synchronized(coallocations)
        {
        	Iterator<Map.Entry<String, BrokerCoallocation>> it = coallocations.entrySet().iterator();
            while (it.hasNext())
            {
            	Map.Entry<String, BrokerCoallocation> entry = it.next();
                String coallocationId = entry.getKey();
                BrokerCoallocation brokerCoallocation = entry.getValue();
                
                if (brokerCoallocation.isLocked())
                {
                    continue;
                }

                if  (brokerCoallocation.getTaskCoallocation().getCoallocationStatus().isFinal() ||
                     TimeUtil.earlierThan(brokerCoallocation.getLastUsed(), 15, TimeUtil.MomentUnit.MINUTE))
                {
                    it.remove();
                    logger.debug("coallocation [" + coallocationId + "] removed from registry cache");
                }
            }
        }
    }
    
    /**
     * Removes unlocked allocations which were last used more than 15 minutes ago.
     * 
     */
    private void cleanupAllocations()
    {
        logger.debug("cleaning registry from allocations ...");
        synchronized(allocations)
        {
            Iterator<java.util.Map.Entry<String, AllocationCache>> it = allocations.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry<java.lang.String, AllocationCache> entry = it.next();
                String allocationId = entry.getKey();
                AllocationCache brokerAllocation = entry.getValue();

                if (brokerAllocation.isLocked())
                {
                    continue;
                }

                // Allocations have no status check; age is the only reason for removal.
                if  (TimeUtil.earlierThan(brokerAllocation.getLastUsed(), 15, TimeUtil.MomentUnit.MINUTE))
                {
                    it.remove();
                    logger.debug("allocation [" + allocationId + "] removed from registry cache");
                }
            }
        }
    }
    
    
    /**
     * Removes unlocked reservations last used more than 15 minutes ago. Like allocations, they
     * have no status check.
     */
    private void cleanupReservations() 
    {
        logger.debug("cleaning registry from reservations ...");
        synchronized(reservations)
        {
            Iterator<java.util.Map.Entry<String, BrokerReservation>> it = reservations.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry<java.lang.String, BrokerReservation> entry = it.next();
                String reservationId = entry.getKey();
                BrokerReservation brokerReservation = entry.getValue();

                if (brokerReservation.isLocked())
                {
                    continue;
                }

                if  (TimeUtil.earlierThan(brokerReservation.getLastUsed(), 15, TimeUtil.MomentUnit.MINUTE))
                {
                    it.remove();
                    logger.debug("reservation [" + reservationId + "] removed from registry cache");
                }
            }
        }
    }
    
    /**
     * Removes coallocations and tasks of the given job from registry.
     */
    private void removeJobDescendant(String jobId) {
    	
        JobRegistry jobReg = JobRegistry.getInstance();
        
        try {
	        // get coallocation ids
        	TaskCoallocationFilter filter = new TaskCoallocationFilter( TaskCoallocationFilter.Field.IDENTIFIER );
        	filter.addJobId(jobId);
	
	        // Ids come from the job registry, not from the cache. Every coallocation and task of
	        // the job is dropped whether cached or not, and removing an id that is not cached
	        // changes nothing. A null result from either query counts as no descendants.
	        Collection<String> childCoallocations = jobReg.getObjects( filter );
	        
	        // remove all child coallocations
	        if (childCoallocations != null) {
	        	for (String coallocId : childCoallocations) {    
	        		logger.debug("removing coallocation ["+coallocId+"] as descendant of job ["+jobId+"]");           
	        		this.removeCoallocation(coallocId);
	        	}
	        }
	
	        // remove all child tasks
	        TaskFilter taskFilter = new TaskFilter( TaskFilter.Field.IDENTIFIER );
	        taskFilter.addJobId(jobId);
	        
	        Collection<String> childTasks = jobReg.getObjects( taskFilter );
	        
	        if (childTasks != null) {
	        	for (String taskId : childTasks) {    
	        		logger.debug("removing task ["+taskId+"] as descendant of job ["+jobId+"]");           
	        		this.removeTask(jobId, taskId);
	        	}
	        }
	        
        } 
        catch (Exception ex) {
        	// Any job registry failure ends the method after logging. Coallocations already
        	// removed stay removed, and tasks are left cached if the task query was not reached.
        	logger.warn("JobRegistry exception: " + ex, ex);
        }
        
    }
        
    
}
