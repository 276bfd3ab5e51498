package org.solneno.broker.tests.jobreg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.solneno.broker.jobreg.JobRegistry;
import org.solneno.broker.jobreg.TaskCoallocation;
import org.solneno.broker.shared.constants.CoallocationStatus;

/** OQLQueries as its main runs, on the registry database of scripts/setup-db.sh. */
public class OQLQueriesTest
{
	@Test
	public void printsTheCoallocationsOfTheListedJobsOnly() throws Exception
	{
		String listed = "J1349882604135_16036_5998:date:" + System.nanoTime();
		String other = "J1_other:date:" + System.nanoTime();
		JobRegistry registry = JobRegistry.getInstance();
		for (String id : new String[] { listed, other }) {
			TaskCoallocation coallocation = new TaskCoallocation();
			coallocation.setJobId(id.substring(0, id.indexOf(':')));
			coallocation.setTaskId("date");
			coallocation.setCoallocationId(id);
			coallocation.setCoallocationStatus(CoallocationStatus.PENDING);
			registry.addCoallocation(coallocation);
		}
		registry.close();

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			OQLQueries.main(new String[0]);
		} finally {
			System.setOut(console);
		}
		assertTrue(out.toString(), out.toString().contains("[" + listed + "]"));
		assertFalse(out.toString().contains(other));
	}
}
