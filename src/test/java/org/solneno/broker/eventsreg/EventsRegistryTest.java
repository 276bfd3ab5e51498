package org.solneno.broker.eventsreg;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.solneno.broker.eventsreg.filter.EventFilter;
import org.solneno.broker.shared.constants.CoallocationLocalStatus;
import org.solneno.broker.shared.constants.JobStatus;

/** The events registry on the running PostgreSQL (scripts/setup-db.sh), as the broker writes and the web service reads it. */
public class EventsRegistryTest
{
	private static List<String> descriptions(EventsRegistry registry, EventFilter filter) throws Exception
	{
		List<String> result = new ArrayList<String>();
		for (QCGBrokerEvent event : registry.getEvents(filter)) {
			result.add(event.getEvent() + ":" + event.getDescription());
		}
		return result;
	}

	private static void register(EventsRegistry registry, QCGBrokerEvent event, long timestamp) throws Exception
	{
		event.setTimestamp(timestamp);
		registry.registerEvent(event);
	}

	@Test
	public void eventsAreSelectedByJobTaskAndTypeInTimeOrder() throws Exception
	{
		EventsRegistry registry = EventsRegistry.getInstance();
		String jobId = "J" + System.nanoTime();
		QCGBrokerEvent submitted = new QCGBrokerEvent(jobId, null, null, QCGBrokerEventType.NEW_STATUS, JobStatus.SUBMITTED.statusCode());
		submitted.setDescription("job");
		register(registry, new QCGBrokerEvent(jobId, "t2", null, QCGBrokerEventType.ERROR, "no resources"), 4);
		register(registry, new QCGBrokerEvent(jobId, "t1", "c1", QCGBrokerEventType.NEW_LOCAL_STATUS, CoallocationLocalStatus.DONE.statusCode(), 0), 3);
		register(registry, new QCGBrokerEvent(jobId, "t1", null, QCGBrokerEventType.INFO, "staging"), 2);
		register(registry, submitted, 1);

		EventFilter byJob = new EventFilter();
		byJob.setJobId(jobId);
		assertEquals(4, registry.getEvents(byJob).size());
		assertEquals("NEW_STATUS:job", descriptions(registry, byJob).get(0));

		EventFilter byTask = new EventFilter();
		byTask.setJobId(jobId);
		byTask.setTaskId("t1");
		assertEquals("[INFO:staging, NEW_LOCAL_STATUS:0]", descriptions(registry, byTask).toString());

		byJob.addEventType(QCGBrokerEventType.ERROR);
		assertEquals("[ERROR:no resources]", descriptions(registry, byJob).toString());
		byJob.addEventType(QCGBrokerEventType.INFO);
		assertEquals("[INFO:staging, ERROR:no resources]", descriptions(registry, byJob).toString());
	}
}
