package org.solneno.broker.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.solneno.broker.shared.ResourceProviderDefinition;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;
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
		File log = File.createTempFile("broker", ".log");
		Process broker = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Djava.security.properties=/opt/qcg-broker/etc/java.security", "-Dgrms.broker.root=/opt/qcg-broker",
				"-Dcomputing.standin.config=/opt/qcg-broker/etc/computing-standin.properties",
				"-cp", System.getProperty("java.class.path"), FactoryServer.class.getName())
				.redirectErrorStream(true).redirectOutput(log).start();
		try {
			String output = "";
			long deadline = System.currentTimeMillis() + 120000;
			while (!output.contains("Broker initialization successfully finished")) {
				assertTrue("the broker did not start:\n" + output, broker.isAlive() && !output.contains("ServiceFactoryImpl err") && System.currentTimeMillis() < deadline);
				Thread.sleep(500);
				output = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
			}

			ServiceFactory factory = (ServiceFactory) LocateRegistry.getRegistry("localhost",
					QCGProperties.getPropertyAsInt(QCGProperty.RMI_PORT)).lookup(QCGProperties.getProperty(QCGProperty.FACTORY_INTERFACE));
			ResourceProviderDefinition[] resources = factory.getReceiverInterface().getResources(new ResourceFilter());

			assertEquals(1, resources.length);
			assertEquals("local", resources[0].getId());
			assertEquals("[localhost]", Arrays.toString(resources[0].getNames()));
			assertEquals("localhost:2811", resources[0].getStorage());
			String description = resources[0].getResourceDescriptionDocument();
			assertTrue(description, description.contains("<resourceName>localhost</resourceName>"));
		} finally {
			broker.destroy();
			if (!broker.waitFor(30, TimeUnit.SECONDS))
				broker.destroyForcibly();
			log.delete();
		}
	}
}
