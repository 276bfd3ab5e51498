package org.solneno.broker.tests.eventsreg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.solneno.broker.eventsreg.EventsRegistry;
import org.solneno.broker.eventsreg.QCGBrokerEvent;
import org.solneno.broker.eventsreg.QCGBrokerEventType;

/** FilterTest1 as its main runs, on the events database of scripts/setup-db.sh. */
public class FilterTest1Test
{
	@Test
	public void printsTheEventsOfItsCoallocationAndTypes() throws Exception
	{
		String jobId = "J1351078667766_example1_8345";
		String warning = "disk quota " + System.nanoTime();
		String info = "staging " + System.nanoTime();
		String otherCoallocation = "other " + System.nanoTime();
		EventsRegistry registry = EventsRegistry.getInstance();
		registry.registerEvent(new QCGBrokerEvent(jobId, "date", jobId + ":date:1351078691628:931", QCGBrokerEventType.WARNING, warning));
		registry.registerEvent(new QCGBrokerEvent(jobId, "date", jobId + ":date:1351078691628:931", QCGBrokerEventType.INFO, info));
		registry.registerEvent(new QCGBrokerEvent(jobId, "date", jobId + ":date:1:1", QCGBrokerEventType.WARNING, otherCoallocation));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			FilterTest1.main(new String[0]);
		} finally {
			System.setOut(console);
		}
		assertTrue(out.toString(), out.toString().contains("warn " + warning));
		assertFalse(out.toString().contains(info));
		assertFalse(out.toString().contains(otherCoallocation));
	}
}
