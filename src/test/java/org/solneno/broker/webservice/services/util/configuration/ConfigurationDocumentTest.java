/*
 * Reads the shipped qcg-configuration.xml and checks parameter lookup: a value set for a service
 * wins over the global one, global values answer for any service, a null service name reads the
 * globals, and a missing name gives null.
 */
package org.solneno.broker.webservice.services.util.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.FileReader;

import org.junit.Test;

/** The shipped web service configuration, read as ConfigurationReader reads it. */
public class ConfigurationDocumentTest {

	@Test
	public void serviceParameterComesBeforeGlobalOneAndGlobalOnesHoldForEveryService() throws Exception {
		ConfigurationDocument configuration = ConfigurationDocument.unmarshalGrmsConfiguration(
				new FileReader("005_webservice/webapp/WEB-INF/qcg-configuration.xml"));

		assertEquals("JobFactoryService", configuration.getParameter("jobfactory", "service.version").getValue());
		assertEquals("QCG web services", configuration.getParameter("Job", "service.version").getValue());
		assertEquals("60020", configuration.getParameter("JobFactory", ParameterName.RMI_REGISTRY_PORT.value()).getValue());
		assertEquals("authorization.xml", configuration.getParameter((String) null, "authorization.descriptor").getValue());
		assertNull(configuration.getParameter("JobFactory", "no.such.parameter"));
	}
}
