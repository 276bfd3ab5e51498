package org.solneno.broker.broker.notifications;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.solneno.broker.jobreg.JobInfo;
import org.solneno.broker.jobreg.NotificationAttributes;
import org.solneno.broker.jobreg.TaskInfo;
import org.solneno.broker.shared.constants.JobStatus;
import org.solneno.broker.shared.constants.TaskStatus;
import org.solneno.broker.shared.properties.QCGConfiguration;
import org.solneno.broker.shared.properties.QCGProperty;

import com.sun.net.httpserver.HttpServer;

/**
 * A job's and a task's status events reach the consumer subscribed for them, as JobDescription and
 * BaseTaskDescription subscribe it, through the notification stand-in; a final status ends both
 * subscriptions once broker.notification.expiration has passed.
 */
public class StatusPublisherTest
{
	@Test
	public void finalStatusEndsTheJobAndTaskSubscriptions() throws Exception
	{
		// read once, when the first publisher is made (no other test in this JVM publishes)
		QCGConfiguration.getProperties().setProperty(QCGProperty.NOTIF_EXPIRATION.getName(), "0");
		final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
		HttpServer consumer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		consumer.createContext("/consumer", exchange -> {
			try (InputStream in = exchange.getRequestBody()) {
				while (in.read() >= 0);
			}
			heard.add(exchange.getRequestURI().toString());
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		consumer.start();
		try {
			String address = "http://localhost:" + consumer.getAddress().getPort() + "/consumer";
			String jobId = "J" + System.nanoTime();
			JobInfo job = new JobInfo();
			job.setJobId(jobId);
			job.setJobStatus(JobStatus.FINISHED);
			job.addNotificationAttribute(new NotificationAttributes(true, false, Subscriber.getInstance().subscribeJobConsumer(jobId, address, false)));
			TaskInfo task = new TaskInfo();
			task.setJobId(jobId);
			task.setTaskId("t");
			task.setStatus(TaskStatus.FINISHED);
			task.addNotificationAttribute(new NotificationAttributes(true, false, Subscriber.getInstance().subscribeTaskConsumer(jobId, "t", address, false)));

			for (int round = 0; round < 2; round++) {
				new JobStatusPublisher(job, System.currentTimeMillis()).publish();
				new TaskStatusPublisher(task, System.currentTimeMillis()).publish();
				Thread.sleep(10);
			}
			assertEquals(2, heard.size());
		} finally {
			consumer.stop(0);
		}
	}
}
