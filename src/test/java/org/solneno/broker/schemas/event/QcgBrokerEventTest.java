package org.solneno.broker.schemas.event;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.apache.xerces.dom.DocumentImpl;
import org.exolab.castor.xml.Marshaller;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** A broker event marshalled as NotificationPublisherService sends it to consumers. */
public class QcgBrokerEventTest {

	@Test
	public void taskEventIsTheOnlyChildOfTheEventElement() throws Exception {
		TaskType task = new TaskType();
		task.setJobId("job1");
		task.setTaskId("task1");
		task.setStatus("RUNNING");
		task.setTimestamp(new Date(0));
		QcgBrokerEvent event = new QcgBrokerEvent();
		event.setTask(task);

		Document node = new DocumentImpl();
		Marshaller.marshal(event, node);

		Element root = node.getDocumentElement();
		assertEquals("qcgBrokerEvent", root.getNodeName());
		assertEquals(1, root.getChildNodes().getLength());
		Element taskElement = (Element) root.getFirstChild();
		assertEquals("task", taskElement.getNodeName());
		assertEquals("RUNNING", taskElement.getElementsByTagName("status").item(0).getTextContent());
	}
}
