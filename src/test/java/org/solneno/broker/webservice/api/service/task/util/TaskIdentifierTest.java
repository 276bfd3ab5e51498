package org.solneno.broker.webservice.api.service.task.util;

import static org.junit.Assert.assertEquals;

import java.net.URL;

import javax.xml.namespace.QName;

import org.apache.axis.client.Stub;
import org.globus.axis.message.addressing.AddressingHeaders;
import org.junit.Test;
import org.solneno.broker.webservice.api.service.task.Task;

/**
 * A task addressed by its identifier "job/task[/group]": the job and task parts travel as the
 * reference parameters of the stub's addressing headers, a missing or empty task part as the
 * default task, and the group part not at all.
 */
public class TaskIdentifierTest {
	@Test
	public void theIdentifiersJobAndTaskPartsBecomeTheReferenceParameters() throws Exception {
		Task task = new Task(new URL("http://localhost:8080/services/Task"));
		assertParameters(task, "J1", "t2", "J1/t2/g3");
		assertParameters(task, "J1", "task", "J1");
		assertParameters(task, "J1", "task", "J1//g3");
	}

	private static void assertParameters(Task task, String job, String taskId, String identifier) {
		task.setIdentifier(identifier);
		AddressingHeaders headers = (AddressingHeaders) task.<Stub>getStub()._getProperty("org.globus.axis.message.addressing.SHARED_HEADERS");
		assertEquals(job, headers.getReferenceParameters().get(new QName("http://www.qoscosgrid.org", "JobID")).getValue());
		assertEquals(taskId, headers.getReferenceParameters().get(new QName("http://www.qoscosgrid.org", "TaskID")).getValue());
		assertEquals(2, headers.getReferenceParameters().size());
		assertEquals("http://localhost:8080/services/Task", headers.getTo().toString());
	}
}
