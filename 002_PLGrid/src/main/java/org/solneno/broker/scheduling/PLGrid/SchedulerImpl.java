/*
 * Loads the scheduler configuration and hands each task to a per-task scheduler. init() reads a
 * properties file, creates the resource discovery and reservation manager modules by reflection
 * from class names in it, and passes the properties to ReservationScheduler, so schedule() must
 * follow init(). The two modules are static, so all instances share them. They are created only by
 * the first init() that finds them null; later calls reload the file but keep the existing
 * modules. Each task goes to a ReservationScheduler or an ExecutionScheduler, and the results are
 * gathered into one SchedulingPlan.
 */
package org.solneno.broker.scheduling.PLGrid;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Collection;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ResourceDiscovery;
import org.solneno.broker.scheduling.PLGrid.modules.reservations.ReservationManager;
import org.solneno.broker.schemas.schedulingplan.SchedulingPlan;
import org.solneno.broker.schemas.schedulingplan.Task;
import org.solneno.broker.schemas.schedulingplan.types.AllocationStatus;

/**
 * An implementation of Scheduler to use with Communication Manager.
 * 
 * At init, it loads configuration from the file given as init
 * argument, which must contain keys as described in Scheduler class.
 * It also creates ResourceDiscovery and ReservationManager
 * modules specified in config file.
 * 
 * It schedules resource-set-like tasks on single host and reservations.
 * 
 * 
 */
public class SchedulerImpl implements Scheduler
{
	private static Log log = LogFactory.getLog(SchedulerImpl.class);

	/**
	 * Null until init() creates it, so getResourceDiscovery() returns null before then.
	 */
	private static ResourceDiscovery resourceDiscovery;
	/**
	 * Stays null when the config has no reservation manager key, and reservation tasks are then
	 * rejected.
	 */
	private static ReservationManager reservationManager;


	public static ResourceDiscovery getResourceDiscovery()
	{
		return resourceDiscovery;
	}
	
	@Override
	public void init(String config)
	throws IllegalArgumentException
	{
		Properties props = new Properties();
		
		log.info("Initializing Scheduler");
		
		// A relative path is prefixed with the QCG_LOCATION environment variable. For example,
		// etc/sched.conf with QCG_LOCATION set to /opt/qcg becomes /opt/qcg/etc/sched.conf on a
		// system whose separator is a slash. An absolute path, or an unset variable, leaves the
		// path unchanged.
		config = Helper.resolvePathIfRelative(config);
		log.debug("Loading properties from " + config);
		
		FileReader reader = null;
		try {
			reader = new FileReader(config);
			props.load(reader);
		} catch (FileNotFoundException e) {
			throw new IllegalArgumentException("Scheaduler config file does not exis", e);
		} catch (IOException e) {
			throw new IllegalArgumentException("Scheaduler config file loading failed", e);
		} finally {
			// The reader is closed on every path. A failure to close is only logged, so it does
			// not replace a load error or undo a successful load.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					log.error("Failed to close scheduler config file " + config, e);
				}
			}
		}

		if (resourceDiscovery == null) {
			String resDiscClassName = props.getProperty(PROPKEY_RESOURCE_DISCOVERY_CLASS);
			if (resDiscClassName == null)
				throw new IllegalArgumentException("Missing key " + PROPKEY_RESOURCE_DISCOVERY_CLASS + " in scheaduler config " + config);
	
			log.info("Instantiating ResourceDiscovery: " + resDiscClassName);
			try {
				// The named class needs a public no-argument constructor. Any failure, including a
				// class of the wrong type failing the cast, becomes IllegalArgumentException.
				resourceDiscovery = (ResourceDiscovery)Class.forName(resDiscClassName).getConstructor().newInstance();
			} catch (Throwable t) {
				throw new IllegalArgumentException("Could not create requested resource discovery module " + resDiscClassName, t);
			}
			resourceDiscovery.init(props);
		}
		
		if (reservationManager == null) {
			String resManClassName = props.getProperty(PROPKEY_RESERVATION_MANAGER_CLASS);
			// A missing key does not stop init: the manager stays null and schedule() rejects
			// reservation tasks.
			if (resManClassName == null) {
				log.fatal("Missing key " + PROPKEY_RESERVATION_MANAGER_CLASS + " in scheaduler config " + config);
				log.fatal("Reservations are **disabled**");
				reservationManager = null;
			} else {
				try {
					log.info("Instantiating ReservationManager: " + resManClassName);
					reservationManager = (ReservationManager)Class.forName(resManClassName).getConstructor().newInstance();
				} catch (Throwable t) {
					throw new IllegalArgumentException("Could not create requested reservation manager module " + resManClassName, t);
				}
				reservationManager.init(props);
			}
		}
		// Runs on every init call, unlike the one-time module creation above.
		ReservationScheduler.loadProperties(props);
	}

	@Override
	public SchedulingPlan schedule(Collection<ScheduledTask> tasks)
	{
		SchedulingPlan plan = new SchedulingPlan();
		log.info("Scheduling tasks: " + tasks);
		// Each task is scheduled on its own, and any Throwable becomes a rejected entry for that
		// task. The plan therefore holds one entry per input task, even when some of them fail.
		for (ScheduledTask task : tasks) {
			try {
				plan.addTask(schedule(task));
			} catch (Throwable t) {
				log.error("Unhandled error occured during scheduling task " + task, t);
				plan.addTask(rejectedTask(task, "Unhandled error occured: " + t));
			}
		}
		// The plan is marshalled only for the debug log. A failure here is logged and does not
		// affect the returned plan.
		try {
			StringWriter sw = new StringWriter();
			plan.marshal(sw);
			log.debug("SchedulingPlan:" + sw.toString());
		} catch (Exception e) {
			log.error("Failed to serialize schedulingplan: " + e);
		}
		return plan;
	}

	private Task schedule(ScheduledTask task)
	{
		SingleTaskScheduler finalScheaduler;
		// Reservation tasks need a reservation manager; without one they are rejected here, before
		// any scheduler is built.
		if (XmlHelper.Task_is_resevation_task(task.task)) {
			if (reservationManager == null)
				return rejectedTask(task, "Reservations currently disabled");
			finalScheaduler = new ReservationScheduler(task, resourceDiscovery, reservationManager);
		} else {
			finalScheaduler = new ExecutionScheduler(task, resourceDiscovery);
		}
		return finalScheaduler.schedule();
	}

	@Override
	public void cancelReservations(Collection<EndpointReferenceType> reservations)
	{
		log.info("Cancelling reservations: " + reservations);
		for (EndpointReferenceType epr : reservations) {
			try {
				reservationManager.cancel(epr);
			} catch (ReservationManager.ReservationException e) {
				log.error("Problem during cancelling reservation " + epr, e);
			}
		}
	}
		
	/**
	 * Builds the same REJECTED entry as SingleTaskScheduler.rejectedTask, for cases where no
	 * per-task scheduler exists.
	 */
	private Task rejectedTask(ScheduledTask task, String why)
	{
		Task t = new Task();
		t.setJobId(task.jobId);
		t.setTaskId(task.taskId);
		t.setStatus(AllocationStatus.REJECTED);
		t.setRequestType(task.requestType);
		t.setStatusDescription(why);
		return t;	
	}

}
