package org.solneno.broker.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.solneno.broker.shared.ResourceProviderDefinition;
import org.solneno.broker.types.ResourceFilter;

/**
 * The broker started as the README starts it (FactoryServer with the shipped root, the computing
 * stand-in as its one provider), asked for its resources over RMI as the web service asks.
 */
public class FactoryServerTest
{
	@Test
	public void startedBrokerDescribesTheComputingStandInOverRmi() throws Exception
	{
		Process broker = BrokerProcess.start("/opt/qcg-broker", 120);
		try {
			ResourceProviderDefinition[] resources = BrokerProcess.receiver().getResources(new ResourceFilter());

			assertEquals(1, resources.length);
			assertEquals("local", resources[0].getId());
			assertEquals("[localhost]", Arrays.toString(resources[0].getNames()));
			assertEquals("localhost:2811", resources[0].getStorage());
			String description = resources[0].getResourceDescriptionDocument();
			assertTrue(description, description.contains("<resourceName>localhost</resourceName>"));
		} finally {
			BrokerProcess.stop(broker);
		}
	}
}
