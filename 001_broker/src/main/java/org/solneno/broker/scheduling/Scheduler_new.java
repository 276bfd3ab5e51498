package org.solneno.broker.scheduling;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.events.QCGBrokerEvents;
import org.solneno.broker.broker.reservation.BrokerReservation;
import org.solneno.broker.broker.task.BrokerTask;
import org.solneno.broker.eventsreg.QCGBrokerEventType;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.Reservation;
import org.solneno.broker.jobreg.TaskInfo;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.SecurityContext;
import org.solneno.broker.schemas.jobdesc.Task;
import org.solneno.broker.schemas.schedulingplan.types.RequestType;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.types.AuthorizationContext;

/**
 * scheduler
 */
public class Scheduler_new extends Thread implements IScheduler
{
	/** logger */
	private static Logger logger = Logger.getLogger(Scheduler_new.class);
	
	/** instance, Singleton patern */
	private static Scheduler_new instance = new Scheduler_new();
	
	/** list of canceled jobs */
	private CanceledJobList canceledJobList;
	
	/** thread scheduling tasks with reservations */
	private SchedulingThread withReservations;
	
	/** thread for scheduling tasks without reservations */
	private SchedulingThread withOutReservations;
	
	/**
	 * protected constructor, initializes scheduling threads
	 */
	protected Scheduler_new()
	{
		// Runs while the static instance is created at class load, so the scheduling threads start
		// as soon as the class is first used.
		initialize(); 
	}
	
    /**
     * get single scheduler instance
     * @return single scheduler instance
     */
    public static Scheduler_new getInstance()
    {
    	return instance;
    }
    
	/**
	 * add new task to queue
	 * @param task - new task
	 * @throws QCGException
	 */
	public void addTask(BrokerTask task) throws QCGException
	{
		TaskInfo taskInfo = task.getTaskInfo();
		
		ScheduledTask scheduleTask = new ScheduledTask();
		scheduleTask.jobId = taskInfo.getJobId();
		scheduleTask.taskId = taskInfo.getTaskId();
		scheduleTask.task = task.getDescription();
		// The submission time is a millisecond value from TaskInfo.
		scheduleTask.submissionTime = new Date(taskInfo.getSubmissionTime());
		scheduleTask.secContext = new SecurityContext();
		scheduleTask.secContext.setProject(taskInfo.getProject());
		scheduleTask.secContext.setUserDn(taskInfo.getUserDn());
		scheduleTask.secContext.setProxyCertificate(task.getCredential());
		scheduleTask.requestType = RequestType.EXECUTION;
		
		this.addScheduledTask(scheduleTask);
		QCGBrokerEvents.getInstance().taskMessage(task.getJobId(), task.getTaskId(), QCGBrokerEventType.INFO, "added to scheduling");
	}

	/**
	 * add new reservation to queue
	 * @param brokerReservation - broker reservation
	 * @param project - project name
	 * @param description - reservation job description
	 * @param authContext - security context
	 * @throws QCGException
	 */
	public void addReservation(BrokerReservation brokerReservation, String project, Task description, AuthorizationContext authContext) throws QCGException
	{
		Reservation reservation = brokerReservation.getReservation();
		ScheduledTask scheduleTask = new ScheduledTask();
		scheduleTask.jobId = reservation.getReservationId();
		// Reservations have no task id. findTask matches them only against a null task id, and
		// their cancel key ends in "null".
		scheduleTask.taskId = null;
		scheduleTask.task = description;
		scheduleTask.submissionTime = new Date(reservation.getSubmissionTime());
		scheduleTask.secContext = new SecurityContext();
		scheduleTask.secContext.setProject(project);
		scheduleTask.secContext.setUserDn(authContext.getUserDN());
		try
		{
			// If the credential cannot be read, the exception is wrapped as SCHEDULE_PLAN and
			// nothing is queued.
			scheduleTask.secContext.setProxyCertificate(authContext.getCredential());
		}
		catch (Exception ex)
		{
			logger.error(ex,ex);
			throw new QCGException(QCGErrors.BROKER.SCHEDULE_PLAN, "Failed to get user credential");
		}
		scheduleTask.requestType = RequestType.RESERVATION;
		
		this.addScheduledTask(scheduleTask);
		QCGBrokerEvents.getInstance().reservationMessage(brokerReservation.getId(), QCGBrokerEventType.INFO, "added to scheduling");
	}

	/**
	 * cancel given reservations
	 * @param reservations - reservation ids to cancel
	 * @throws QCGException
	 */
	public void cancelReservations(List<String> reservations) throws QCGException
	{
		// A null list throws here. All reservation cancels go to the reservation thread only.
		logger.debug("calling Scheduler_new.cancelReservations for # of res: " + reservations.size());
		this.withReservations.cancelReservation(reservations);
	}
	
	/**
	 * add task to cancel list
	 * @param jobId - job id
	 * @param taskId - task id
	 */
	public void addCanceledTask(String jobId, String taskId)
	{
		canceledJobList.lock();
		try
		{
			// The key has no separator: job "j1" and task "t2" give "j1t2". It must be built
			// exactly like the id in SchedulingThread.checkTasksToSchedule and
			// processSchedulingPlan.
			canceledJobList.addJob(jobId + taskId);
		}
		finally
		{
			canceledJobList.unlock();
		}
	}
	
	/**
	 * initialize queue
	 */
	private void initialize()
	{
		try
		{
			this.canceledJobList = new CanceledJobList();
			this.withReservations = new SchedulingThread(canceledJobList);
			this.withOutReservations = new SchedulingThread(canceledJobList);
			
			this.withReservations.start();
			this.withOutReservations.start();
		}
		catch (Exception e)
		{
			logger.error("Failed to initialize scheduling plugin: " + e, e);
			// Failing to create either thread ends the JVM. Plugin init failures are caught inside
			// the SchedulingThread constructor and never reach this point.
			System.exit(1);
		}
	}
	
	/**
	 * add task for scheduling
	 * @param task - scheduled task
	 */
	private void addScheduledTask(ScheduledTask task) throws QCGException
	{
		// Only tasks whose description has an execution time with useReservation set go to the
		// reservation thread. A null description goes to the other thread.
		if (usesReservation(task))
		{
			withReservations.addTask(task);
		}
		else
		{
			withOutReservations.addTask(task);
		}
	}
	
	/**
	 * to using reservation
	 * @param task - scheduled task
	 * @return true if using reservation, otherwise false
	 */
	private boolean usesReservation(ScheduledTask task)
	{
		return ((task != null) && (task.task != null) && (task.task.getExecutionTime() != null) &&
				(task.task.getExecutionTime().isUseReservation()));
	}
}
