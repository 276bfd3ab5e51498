/*
 * Builds a job record that holds strings, an enumeration, a GMT calendar, a duration, an array of
 * endpoint references, a nested description and a flag. It writes the record to XML through an
 * Axis serialization context, then parses that text back with a deserializer taken from the same
 * type mapping. The test compares each field read back with the value it set, so a mapping that
 * drops or alters one of them fails here.
 */
package org.solneno.broker.webservice.stubs.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.TimeZone;

import javax.xml.namespace.QName;

import org.apache.axis.MessageContext;
import org.apache.axis.client.AxisClient;
import org.apache.axis.configuration.SimpleProvider;
import org.apache.axis.encoding.DeserializationContext;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.SerializationContext;
import org.apache.axis.message.EnvelopeHandler;
import org.apache.axis.message.SOAPHandler;
import org.apache.axis.types.Duration;
import org.apache.axis.utils.XMLUtils;
import org.globus.axis.message.addressing.Address;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.junit.Test;
import org.solneno.broker.webservice.stubs.common.DescriptionInformationType;
import org.solneno.broker.webservice.stubs.common.DescriptionType;
import org.solneno.broker.webservice.stubs.common.DescriptionTypeType;
import org.solneno.broker.webservice.stubs.common.TypeMappings;
import org.xml.sax.InputSource;

/** What the Job service reports of a job is written and read back by Axis with the type mappings of the service's client. */
public class JobInformationTypeTest {

	@Test
	public void jobInformationIsReadBackAsItWasWritten() throws Exception {
		JobInformationType information = new JobInformationType();
		information.setUserDN("/CN=user");
		information.setStatus(JobStatusType.FINISHED);
		Calendar submitted = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		submitted.setTimeInMillis(1700000000000L);
		information.setSubmissionTime(submitted);
		// The duration is 2 hours 30 minutes, which is checked below as 30 + 60 * 2 = 150 minutes.
		information.setProxyLifetime(new Duration(false, 0, 0, 0, 2, 30, 0));
		EndpointReferenceType task = new EndpointReferenceType();
		task.setAddress(new Address("https://localhost:8443/wsrf/services/Task"));
		JobInformationTypeTasks tasks = new JobInformationTypeTasks();
		tasks.setEndpointReference(new EndpointReferenceType[] { task });
		information.setTasks(tasks);
		DescriptionInformationType description = new DescriptionInformationType();
		description.setUserDescriptionType(DescriptionTypeType.QCG_SIMPLE);
		// The text holds XML markup characters, so the round trip also checks that they are
		// escaped and unescaped.
		description.setUserDescription(new DescriptionType("#QCG name=a <&>"));
		information.setDescription(description);
		information.setPurged(true);

		// A literal message context with the type mappings that the binding stubs register on their calls.
		MessageContext context = new MessageContext(new AxisClient(new SimpleProvider()));
		context.setEncodingStyle("");
		// The mappings are registered before anything is written or read, so the serializer and
		// the deserializer lookup below can both find JobInformationType.
		TypeMappings.register(context.getTypeMapping());
		QName name = TypeMappings.qname(JobInformationType.class);
		StringWriter xml = new StringWriter();
		// Passing FALSE for sendType writes no xsi:type, so the reader cannot pick a type from the
		// XML and must ask for a deserializer by class.
		new SerializationContext(xml, context).serialize(name, null, information, name, Boolean.TRUE, Boolean.FALSE);

		DeserializationContext reader = new DeserializationContext(context, null);
		Deserializer deserializer = reader.getDeserializerForClass(JobInformationType.class);
		// No SOAP envelope is written around the record, so the envelope handler hands the top
		// element of the text straight to the deserializer.
		reader.pushElementHandler(new EnvelopeHandler((SOAPHandler) deserializer));
		XMLUtils.getSAXParser().parse(new InputSource(new StringReader(xml.toString())), reader);
		JobInformationType read = (JobInformationType) deserializer.getValue();

		assertEquals("/CN=user", read.getUserDN());
		assertEquals(JobStatusType.FINISHED, read.getStatus());
		// Comparing milliseconds rather than Calendar objects makes the check independent of the
		// time zone of the calendar that is read back.
		assertEquals(1700000000000L, read.getSubmissionTime().getTimeInMillis());
		assertEquals(150, read.getProxyLifetime().getMinutes() + 60 * read.getProxyLifetime().getHours());
		assertEquals("https://localhost:8443/wsrf/services/Task",
				read.getTasks().getEndpointReference()[0].getAddress().toString());
		assertEquals(DescriptionTypeType.QCG_SIMPLE, read.getDescription().getUserDescriptionType());
		assertEquals("#QCG name=a <&>", read.getDescription().getUserDescription().getValue());
		assertTrue(read.isPurged());
	}
}
