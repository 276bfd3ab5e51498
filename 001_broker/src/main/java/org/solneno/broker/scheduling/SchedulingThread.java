/*
 * Runs one scheduling loop on its own thread. Callers enqueue tasks or reservation identifiers and
 * post an event, and the loop answers each event by draining the matching queue as one batch. A
 * task batch is filtered against the shared CanceledJobList and given to the scheduling plugin.
 * The returned plan decides each task's fate: scheduled tasks go to ExecutionQueue, rejected ones
 * are reported failed, and the rest go back on the task queue. A reservation batch is passed to
 * the plugin for cancellation. The cancel list is shared with the other SchedulingThread that
 * Scheduler_new builds, so every check and removal here happens under its lock.
 */
package org.solneno.broker.scheduling;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.log4j.Logger;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.broker.events.QCGBrokerEvents;
import org.solneno.broker.broker.status.StatusChangeService;
import org.solneno.broker.eventsreg.QCGBrokerEventType;
import org.solneno.broker.middleware.qcg.QCGUtils;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.SchedulerImpl;
import org.solneno.broker.schemas.schedulingplan.Allocation;
import org.solneno.broker.schemas.schedulingplan.SchedulingPlan;
import org.solneno.broker.schemas.schedulingplan.Task;
import org.solneno.broker.schemas.schedulingplan.types.AllocationStatus;
import org.solneno.broker.schemas.schedulingplan.types.RequestType;
import org.solneno.broker.schemas.schedulingplan.types.ReservationType;
import org.solneno.broker.shared.constants.ReservationStatus;
import org.solneno.broker.shared.constants.SchedulingEventType;
import org.solneno.broker.shared.constants.TaskStatus;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;
import org.solneno.broker.shared.statistics.PerfSpot;
import org.solneno.broker.shared.statistics.PerfStatistics;

public class SchedulingThread extends Thread
{
	/** logger */
	private static Logger logger = Logger.getLogger(Scheduler_new.class.getName());
	
	/** object, which is used to schedule tasks */
	private org.solneno.broker.scheduling.PLGrid.Scheduler plugin = null;
	
	/** container for incoming tasks */
	private BlockingQueue<ScheduledTask> tasks;
	
	/** container for incoming reservation  to cancel */
	private BlockingQueue<EndpointReferenceType> reservations;
	
	/** event queue */
	private BlockingQueue<SchedulingEventType> events;
	
	/** list of canceled jobs */
	private CanceledJobList canceled;

	/** list of tasks */
	private Collection<ScheduledTask> tasksInScheduling = new LinkedList<ScheduledTask>(); 

	/** list of reservation's to cancel */
	Collection<EndpointReferenceType> reservationsToCancel = new LinkedList<EndpointReferenceType>();
	
	/**
	 * constructor 
	 * - creates empty queues
	 * - initializes scheduling plugin
	 * @throws Exception 
	 */
	public SchedulingThread(CanceledJobList canceled) throws Exception
	{
		// events drives the loop, while tasks and reservations hold the payloads those events
		// refer to; every producer adds the payload before the event.
		this.events = new LinkedBlockingQueue<SchedulingEventType>();
		this.tasks = new LinkedBlockingQueue<ScheduledTask>();
		this.reservations = new LinkedBlockingQueue<EndpointReferenceType>();
		this.canceled = canceled;
		logger.debug("processing scheduling thread created");
		try
		{
			// initialize plugin
			this.initializePlugin();
		}
		catch (Exception ex)
		{
			// Plugin setup errors are logged and not rethrown, so construction completes and
			// Scheduler_new still starts the thread with the plugin as initializePlugin left it.
			logger.error("Failed to initialize scheduling plugin: " + ex, ex);
		}
		logger.debug("processing scheduling thread plugin initialized");	}
	
	/**
	 * add new task to queue
	 * @param task - new task
	 */
	public void addTask(ScheduledTask task)
	{
		// Because the task is added first, it can already be drained when the loop takes this
		// event. If one event drains several tasks, the later events find an empty queue and do
		// nothing.
		tasks.add(task);
		events.add(SchedulingEventType.TASK_ARRIVED);
	}

	/**
	 * Each identifier becomes an endpoint reference. One that fails to convert is skipped with a
	 * warning, and the others are still queued.
	 */
	public void cancelReservation(Collection<String> reservations)
	{
		for (String reservation : reservations)
		{
			try
			{
				this.reservations.add(QCGUtils.getReservationEpr(reservation));
			}
			catch (Exception ex)
			{
				logger.warn("Failed to parse reservation [" + reservation + "]: " + ex, ex);
			}
		}
		// One TASK_CANCELED event is posted per call, even if no identifier converted; the loop
		// then drains an empty queue and skips the plugin.
		events.add(SchedulingEventType.TASK_CANCELED);
	}

	/**
	 * scheduling thread
	 * - get event from queue and
	 * 		- if event is TASK_ARRIVED get all task from queue and schedule them
	 * 		- if event is TASK_CANCELED cancel all queued reservations
	 */
	@Override
	public void run()
	{
        try
        {
			// Events are handled strictly one at a time, so scheduling and cancellation never
			// overlap on this thread and the reused batch collections are never touched by two
			// steps at once.
			while (true)
			{
				SchedulingEventType event = events.take();
				try
				{
					// There is no default branch; any other event type is taken and ignored.
					switch (event)
					{
					case TASK_ARRIVED:
						scheduleQueuedTasks();
						break;
					case TASK_CANCELED:
						cancelQueuedReservations();
						break;
					}
				}
				catch (Exception ex)
				{
					// This inner catch keeps one failing batch from ending the loop, and the next
					// event is still processed.
					logger.error("Error in scheduling thread: " + ex, ex);
				}
			}
		}
        catch (Exception ex)
        {
        	// An interrupt while waiting for an event ends the loop, and this thread stops
        	// processing events.
        	logger.error("Error in scheduling thread: " + ex, ex);
        }
	}
	
	/**
	 * schedule all tasks in queue
	 */
	private void scheduleQueuedTasks()
	{
        // The collection is reused across batches, so it is cleared first. It must keep this batch
        // until processSchedulingPlan returns, because requeued tasks are looked up in it.
        this.tasksInScheduling.clear();
        // drainTo moves everything queued so far in one call: three addTask calls made before the
        // loop wakes become one batch of three.
        this.tasks.drainTo(tasksInScheduling);
		if (tasksInScheduling.size() > 0)
		{
			// Canceled tasks are removed before the plugin sees the batch. If all of them were
			// canceled, the plugin is still called, with an empty collection.
			this.checkTasksToSchedule(tasksInScheduling);
			SchedulingPlan plan = this.onNewScheduleObject(tasksInScheduling);
			this.processSchedulingPlan(plan, tasksInScheduling);
		}		
	}

	private void cancelQueuedReservations()
	{
        // The same clear-then-drain pattern as for tasks, so one event cancels every reservation
        // queued so far.
        this.reservationsToCancel.clear();
        this.reservations.drainTo(reservationsToCancel);
		if (reservationsToCancel.size() > 0)
		{
			try
			{
				// The whole batch goes to the plugin in one call, so one exception is logged once
				// for the batch, and no reservation is queued again.
				this.plugin.cancelReservations(reservationsToCancel);
			}
			catch (Exception ex)
			{
				logger.warn("Failed to cancel one of the reservation: " + ex, ex);
			}
		}
	}
	
	/**
	 * new schedule object event - calls plugin.schedule method
	 * @param newTasks - tasks to schedule
	 * @return scheduling plan
	 */
	protected SchedulingPlan onNewScheduleObject(Collection<ScheduledTask> newTasks)
	{
		// A null return is handled in processSchedulingPlan as a failure of the whole batch.
		return plugin.schedule(newTasks);
	}
	
	/**
	 * removes tasks canceled by the user from the collection to schedule
	 */
	protected void checkTasksToSchedule(Collection<ScheduledTask> tasks)
	{
        // One timestamp is taken before the lock and logged as START_SCHED for every task that
        // survives, so all tasks of a batch share one start time.
        long startSchedulingTime = System.currentTimeMillis();
		this.canceled.lock();

		try
		{
			Iterator<ScheduledTask> it = tasks.iterator();
			while (it.hasNext())
	        {
	            ScheduledTask task = it.next();
	            // The key is jobId and taskId joined, as addCanceledTask builds it; for a
	            // reservation taskId is null, so the key ends in the text null.
	            String id = task.jobId + task.taskId;
	            if (this.canceled.checkJob(id))
	            {
	                logger.debug("not queueing task [" + task.taskId + "] from job [" + task.jobId + "] due to cancel status");
	                // Removing through the iterator edits the batch in place, and this same
	                // collection later goes to the plugin and to findTask.
	                it.remove();
	                // The entry is used up here, so one cancel drops one pass only; the same ids
	                // submitted again later are scheduled normally.
	                this.canceled.removeJob(id);
	            }
	            else
	            {
	            	PerfStatistics.log(task.jobId, PerfSpot.START_SCHED, startSchedulingTime);
	            }
	        }
		}
		finally
		{
			this.canceled.unlock();
		}
	}
	
	/**
	 * update queue based on new scheduling plan
	 * @param plan - scheduling plan
	 */
	protected void processSchedulingPlan(SchedulingPlan plan, Collection<ScheduledTask> inScheduling)
	{
		ExecutionQueue execQueue = ExecutionQueue.getInstance();
		Collection<ScheduledTask> toRescheduling = new LinkedList<ScheduledTask>();
        long finishSchedulingTime = System.currentTimeMillis();
        PerfStatistics.log("SCHEDULER", PerfSpot.START_PROCESS_SCHED_PLAN, finishSchedulingTime);

		// The lock is held over the whole plan, so addCanceledTask waits, and a cancel recorded
		// meanwhile is seen by the next batch instead of racing these checks.
		this.canceled.lock();
		try
		{
			if (plan != null)
			{
				// plan was updated
				// mark - ready to execution, canceled, to rescheduling
				for (Task task : plan.getTask())
				{
		            String complexId = task.getJobId() + task.getTaskId();
		            // Catches a task canceled while the plugin was scheduling it. Its system
		            // reservations are released, its cancel entry is used up, and it is neither
		            // executed, failed nor requeued.
		            if (this.canceled.checkJob(complexId))
		            {
		            	QCGBrokerEvents.getInstance().reservationMessage(task.getJobId(), QCGBrokerEventType.INFO, "Canceling scheduling plan returned with status" + task.getStatus()); 
		            	this.cancelReservedTask(task);
		            	this.canceled.removeJob(complexId);
		            }
		            else
		            {
		            	if (task.getRequestType() == RequestType.RESERVATION)
		            	{
		    				QCGBrokerEvents.getInstance().reservationMessage(task.getJobId(), QCGBrokerEventType.INFO, "scheduling plan returned with status " + task.getStatus()); 
		            	}
		            	else
		            	{
		    				QCGBrokerEvents.getInstance().taskMessage(task.getJobId(), task.getTaskId(), QCGBrokerEventType.INFO, "scheduling plan returned with status " + task.getStatus() + (task.getStatusDescription() != null ? "(" + task.getStatusDescription() + ")" : "" ));
		            	}
		            	PerfStatistics.log(task.getJobId(), PerfSpot.END_SCHED, finishSchedulingTime);
			            // scheduled task state
		            	if (task.getStatus() == AllocationStatus.SCHEDULED)
			     		{
			            	// Each scheduled task is wrapped in its own one-task plan, so
			            	// ExecutionQueue builds one Execution per task.
			            	SchedulingPlan taskSchPlan = new SchedulingPlan();
			            	taskSchPlan.addTask(task);
    						QCGBrokerEvents.getInstance().taskMessage(task.getJobId(), task.getTaskId(), QCGBrokerEventType.INFO, "adding task to execution queue");
			            	execQueue.addSchedulingPlan(taskSchPlan);
			     		}
		            	// rejected task's state
		     		    else if (task.getStatus() == AllocationStatus.REJECTED)
			            {
		     		    	logger.debug("Task [" + task.getTaskId() + "] scheduling failed");
		     		    	// report failure of the reservation or task
		     		    	if (task.getRequestType() == RequestType.RESERVATION)
		     		    	{
		     		    		StatusChangeService.getInstance().reservationStatusChangedAsync(task.getJobId(), 
		     		    				ReservationStatus.FAILED, task.getStatusDescription());
		     		    	}
		     		    	else if (task.getRequestType() == RequestType.EXECUTION)
		     		    	{
		     		    		// The plan's status description is passed on as the failure
		     		    		// reason.
		     		    		StatusChangeService.getInstance().taskStatusChangedAsync(task.getJobId(), task.getTaskId(), 
		     		    				TaskStatus.FAILED, task.getStatusDescription());
		     		    	}
		     		    	else
		     		    	{
		     		    		logger.error("Unknown request type: " + task.getRequestType().value());
		     		    	}
			            }
		            	// requeued task's state
		     		    else if (task.getStatus() == AllocationStatus.REQUEUED)
			            {
			            	if (task.getRequestType() == RequestType.EXECUTION)
			            	{
	    	            		QCGBrokerEvents.getInstance().taskMessage(task.getJobId(), task.getTaskId(), QCGBrokerEventType.INFO, "rescheduling");
			            	}
			            	else if (task.getRequestType() == RequestType.RESERVATION)
			            	{
	    	            		QCGBrokerEvents.getInstance().reservationMessage(task.getJobId(), QCGBrokerEventType.INFO, "rescheduling");
			            	}
		            		// getting task from scheduled plan and storing it to queue
		                	ScheduledTask rescheduledTask = this.findTask(inScheduling, task.getJobId(), task.getTaskId());
		                	// The plan refers to tasks only by ids, so the original ScheduledTask,
		                	// with its description and security context, is looked up in the
		                	// batch. A plan entry that matches nothing is logged and dropped.
		                	if (rescheduledTask != null)
		                	{
		                		toRescheduling.add(rescheduledTask);
			            	}
		                	else
		                	{
		                		logger.error("Wrong task in scheduling plan [" + task.getJobId() + ":" + task.getTaskId() + "]: not found on schedulining list");
			                }
			            }
		     		    else
		     		    {
			            	// Any status other than SCHEDULED, REJECTED or REQUEUED is treated
			            	// like REQUEUED.
			            	if (task.getRequestType() == RequestType.EXECUTION)
			            	{
	    	            		QCGBrokerEvents.getInstance().taskMessage(task.getJobId(), task.getTaskId(), QCGBrokerEventType.INFO, "not supported state - rescheduling");
			            	}
			            	else if (task.getRequestType() == RequestType.RESERVATION)
			            	{
	    	            		QCGBrokerEvents.getInstance().reservationMessage(task.getJobId(), QCGBrokerEventType.INFO, "not supported state - rescheduling");
			            	}
		            		// getting task from scheduled plan and storing it to queue
		                	ScheduledTask rescheduledTask = this.findTask(inScheduling, task.getJobId(), task.getTaskId());
		                	if (rescheduledTask != null)
		                	{
		                		toRescheduling.add(rescheduledTask);
			            	}
		                	else
		                	{
		                		logger.error("Wrong task in scheduling plan [" + task.getJobId() + ":" + task.getTaskId() + "]: not found on schedulining list");
			                }
		     		    }
		     		}
				}
        		
     			// Requeued tasks are put back only after the whole plan is walked, with a single
     			// event, so they join the next batch together with anything that arrived
     			// meanwhile.
     			if (toRescheduling.size() > 0)
    			{
    				tasks.addAll(toRescheduling);
    				events.add(SchedulingEventType.TASK_ARRIVED);
    			}
			}
			else
			{
				// scheduling process error
				// we fail all tasks
				for (ScheduledTask task : inScheduling)
				{
					// A null taskId marks a reservation, as Scheduler_new.addReservation builds
					// it, so the failure goes to the reservation status and not to a task status.
					if (task.taskId == null)
					{
						StatusChangeService.getInstance().reservationStatusChangedAsync(task.jobId, 
								ReservationStatus.FAILED, "scheduling process error");
					}
					else
					{
						StatusChangeService.getInstance().taskStatusChangedAsync(task.jobId, task.taskId, TaskStatus.FAILED);
					}
				}
			}
		}
		finally
		{
			this.canceled.unlock();
            // This logs the same timestamp taken before processing began, not the time processing
            // ended.
            PerfStatistics.log("SCHEDULER", PerfSpot.END_PROCESS_SCHED_PLAN, finishSchedulingTime);
		}
	}
	
	/**
	 * get task from scheduled tasks
	 * @param scheduledTasks - scheduled tasks
	 * @param jobId - job id of the task
	 * @param taskId - task id
	 * @return task or null if not exists
	 */
	private ScheduledTask findTask(Collection<ScheduledTask> scheduledTasks, String jobId, String taskId)
	{
		// Ids compare case-insensitively and the first match wins. A null taskId matches only a
		// null taskId, which is how reservations are found.
		ScheduledTask result = null;
		for (ScheduledTask task : scheduledTasks)
		{
			// reservations have no task id
        	if (task.jobId.equalsIgnoreCase(jobId)
        			&& (task.taskId == null ? taskId == null : task.taskId.equalsIgnoreCase(taskId)))
        	{
                result = task; 
        		break;
        	}
		}
		
		return result;
	}
	
	/**
	 * canceling reserved allocations of given task
	 * @param task - task from scheduling plan
	 */
	private void cancelReservedTask(Task task)
	{
		// Only allocations with a SYSTEM reservation that has a provider id are released; each id
		// becomes an endpoint reference queued for the loop.
		for (Allocation allocation : task.getAllocation())
		{
			// only for system reservations
			if ((allocation.getReservation() != null) && (allocation.getReservation().getType() == ReservationType.SYSTEM))
			{
				if (allocation.getReservation().getIdentifiers().getProviderId() != null)
				{
					try
					{
						this.reservations.add(QCGUtils.getReservationEpr(allocation.getReservation().getIdentifiers().getProviderId()));
					}
					catch (Exception ex)
					{
						logger.error("Failed to parse reservation epr: " + ex, ex);
					}
				}
			}
		}
		// The check covers the whole reservations queue, including entries cancelReservation
		// queued earlier. This runs on the loop thread, so the cancel happens on a later
		// iteration.
		if (this.reservations.size() > 0)
		{
			this.events.add(SchedulingEventType.TASK_CANCELED);
		}
	}
	
	/**
	 * initialize plugin
	 */
	private void initializePlugin()
	{
		// The path from SCHEDULER_PLUGIN_CONFIG goes unchanged to init, and each SchedulingThread
		// builds its own SchedulerImpl.
		String configPath = QCGProperties.getProperty(QCGProperty.SCHEDULER_PLUGIN_CONFIG);
		this.plugin = new SchedulerImpl();
		this.plugin.init(configPath);
	}
}
