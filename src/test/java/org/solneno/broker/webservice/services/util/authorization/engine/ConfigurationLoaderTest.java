/*
 * Checks that ConfigurationLoader.get reads authorization descriptors into model, policy,
 * condition and decision point objects. It reads the shipped descriptor, resolved from the working
 * directory, plus inline descriptors written to temporary files. A descriptor whose decision value
 * is unknown must be refused with ConfigurationException.
 */
package org.solneno.broker.webservice.services.util.authorization.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.solneno.broker.schemas.webservice.authorization.Authorization;
import org.solneno.broker.schemas.webservice.authorization.Condition;
import org.solneno.broker.schemas.webservice.authorization.DecisionPoint;
import org.solneno.broker.schemas.webservice.authorization.Policy;
import org.solneno.broker.schemas.webservice.authorization.types.ConditionTypeActionType;
import org.solneno.broker.schemas.webservice.authorization.types.ConditionTypeType;
import org.solneno.broker.schemas.webservice.authorization.types.DecisionType;

/** Authorization descriptors read by the web service's ConfigurationLoader. */
public class ConfigurationLoaderTest {

	/**
	 * Writes the XML to a temporary file, deleted when the JVM exits, so the loader can read it as
	 * a file.
	 */
	private static File write(String xml) throws Exception {
		File file = File.createTempFile("authorization", ".xml");
		file.deleteOnExit();
		FileWriter writer = new FileWriter(file);
		writer.write(xml);
		writer.close();
		return file;
	}

	@Test
	public void shippedDescriptorGivesModelPoliciesConditionsAndDecisionPoints() throws Exception {
		Authorization authorization = ConfigurationLoader.get(new File("005_webservice/webapp/WEB-INF/authorization.xml"));

		assertTrue(authorization.getModel().getImpl().endsWith(".model.DenyOverride"));
		// Only the first policy and, below, its first condition are checked.
		Policy gridMap = authorization.enumeratePolicy().nextElement();
		assertTrue(gridMap.isEnabled());
		// A policy holds either a fixed decision or a decision point; here the decision is null
		// because a decision point is set.
		assertNull(gridMap.getPolicyTypeChoice().getDecision());
		DecisionPoint decisionPoint = gridMap.getPolicyTypeChoice().getDecisionPoint();
		assertTrue(decisionPoint.getImpl().endsWith(".policy.GridMapFileAuthorization"));
		assertEquals("file", decisionPoint.getParameter()[0].getName());
		assertEquals("/etc/grid-security/grid-mapfile", decisionPoint.getParameter()[0].getContent());

		Condition condition = gridMap.enumerateCondition().nextElement();
		assertEquals(ConditionTypeType.AND, condition.getType());
		assertNull(condition.getUser());
		// The condition excludes the getServiceDescription operation.
		assertEquals(ConditionTypeActionType.EXCLUDE, condition.getOperation().getAction());
		assertEquals("getServiceDescription", condition.getOperation().enumerateName().nextElement());
	}

	@Test
	public void fixedDecisionModelParametersAndDisabledParts() throws Exception {
		// The policy is disabled and uses a fixed DENY decision; the condition lists two user
		// names.
		Authorization authorization = ConfigurationLoader.get(write("<authorization><model impl='m'><parameter name='k'>v</parameter></model>"
				+ "<policy enabled='false'><condition type='OR'><user enabled='true' action='INCLUDE'><name>/CN=a</name><name>/CN=b</name></user></condition>"
				+ "<decision>DENY</decision></policy></authorization>"));

		assertEquals("v", authorization.getModel().getParameter()[0].getContent());
		Policy policy = authorization.enumeratePolicy().nextElement();
		assertFalse(policy.isEnabled());
		assertEquals(DecisionType.DENY, policy.getPolicyTypeChoice().getDecision());
		assertNull(policy.getPolicyTypeChoice().getDecisionPoint());
		Condition condition = policy.enumerateCondition().nextElement();
		// The condition has no enabled attribute of its own and reads as not enabled.
		assertFalse(condition.isEnabled());
		assertEquals(ConditionTypeType.OR, condition.getType());
		assertEquals(2, java.util.Collections.list(condition.getUser().enumerateName()).size());
	}

	@Test(expected = ConfigurationException.class)
	public void unknownDecisionIsAConfigurationError() throws Exception {
		// MAYBE is not a valid decision value, unlike DENY, so loading must throw.
		ConfigurationLoader.get(write("<authorization><model impl='m'/><policy><decision>MAYBE</decision></policy></authorization>"));
	}
}
