/*
 * Checks that EPRUtils writes an endpoint reference to XML and reads it back unchanged, and that
 * unreadable XML is reported as a QCGException with the EPR error code.
 */
package org.solneno.broker.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;

import org.globus.axis.message.addressing.Address;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.globus.axis.message.addressing.ReferenceParametersType;
import org.globus.wsrf.impl.SimpleResourceKey;
import org.globus.wsrf.utils.AnyHelper;
import org.junit.Test;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.shared.errors.QCGErrors;

public class EPRUtilsTest {

	private static final QName JOB_ID = new QName("http://www.qoscosgrid.org", "JobId");

	@Test
	public void anEprWithAReferenceParameterComesBackUnchanged() throws Exception {
		List<SOAPElement> elements = new ArrayList<SOAPElement>();
		// The value holds <, > and &, so the test shows escaping survives both writing and
		// reading.
		elements.add(new SimpleResourceKey(JOB_ID, "job <1> & co").toSOAPElement());
		ReferenceParametersType parameters = new ReferenceParametersType();
		AnyHelper.setAny(parameters, elements);
		EndpointReferenceType epr = new EndpointReferenceType();
		epr.setAddress(new Address("https://localhost:8443/wsrf/services/Job"));
		epr.setParameters(parameters);

		String xml = EPRUtils.serializeEpr(epr);
		EndpointReferenceType read = EPRUtils.deserializeEpr(xml);

		assertEquals("https://localhost:8443/wsrf/services/Job", read.getAddress().toString());
		assertEquals(1, read.getParameters().size());
		assertEquals("job <1> & co", read.getParameters().get(JOB_ID).getValue());
		// Writing the read reference again must give the identical text, so serialization is
		// stable across a round trip.
		assertEquals(xml, EPRUtils.serializeEpr(read));
	}

	@Test
	public void aMalformedEprIsAnEprError() {
		try {
			EPRUtils.deserializeEpr("<EndpointReferenceType");
			fail("a malformed EPR was read");
		} catch (QCGException ex) {
			// Only error codes are compared, not messages, so the test holds whatever text the
			// error carries.
			assertEquals(QCGErrors.BROKER.EPR.getError().code(), ex.getGrmsError().code());
		}
	}
}
