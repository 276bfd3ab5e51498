/*
 * Eagerly created singleton that turns job, task and coallocation status changes into publisher
 * objects and passes them to a fixed pool of worker threads through one shared unbounded queue.
 * Callers only enqueue, so the notify methods return without waiting for the broker; the workers
 * call publish() on each queued item.
 */
package org.solneno.broker.broker.notifications;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.log4j.Logger;
import org.solneno.broker.jobreg.JobInfo;
import org.solneno.broker.jobreg.TaskCoallocation;
import org.solneno.broker.jobreg.TaskInfo;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;

public class EventsNotificationService {
	
	private static Logger logger = Logger.getLogger(EventsNotificationService.class.getName());
	
	/**
	 * Unbounded, so add never blocks or rejects. Every worker takes from this same queue, so with
	 * more than one thread two events for the same job may be published in either order.
	 */
	private BlockingQueue<ElementPublisher> notifQueue = new LinkedBlockingQueue<ElementPublisher>();
	
	private ExecutorService pool;
	
	private static EventsNotificationService instance = new EventsNotificationService();
	
	private EventsNotificationService() {
		// Read when the class is loaded. A missing or non-numeric NOTIF_THREADS makes valueOf
		// throw and class initialization fail, and a value below one makes newFixedThreadPool
		// throw.
		int nthreads = Integer.valueOf(QCGProperties.getProperty(QCGProperty.NOTIF_THREADS));
		pool = Executors.newFixedThreadPool(nthreads);
		// One NotificationThread per pool thread; each loops forever, so these workers occupy the
		// whole pool.
		for (int i=0; i<nthreads; i++) {
			NotificationThread thread = new NotificationThread(notifQueue, logger);
			pool.execute(thread);
		}
	}
	
	public static EventsNotificationService getInstance() {
		return instance;
	}
	
	
	public void notifyJobStatusChange(JobInfo jobInfo, long eventTime) {
		// Nothing is queued when the job has no notification subscriptions; eventTime becomes the
		// event's timestamp.
		if (jobInfo.hasNotifications()) {
			notifQueue.add(new JobStatusPublisher(jobInfo, eventTime));
		}
	}
	
	public void notifyTaskStatusChange(TaskInfo taskInfo, long eventTime) {
		if (taskInfo.hasNotifications()) {
			notifQueue.add(new TaskStatusPublisher(taskInfo, eventTime));
		}
	}
	
	public void notifyCoallocationStatusChange(TaskCoallocation coallocation, long eventTime) {
		if (coallocation.hasNotifications()) {
			notifQueue.add(new TaskCoallocationPublisher(coallocation, eventTime));
		}
	}
}
