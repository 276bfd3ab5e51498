package org.solneno.broker.server;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.solneno.broker.receiver.JobReceiverInterface;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;

/** The broker started as the README starts it, as a process of its own, for the tests that talk to it over RMI. */
public class BrokerProcess
{
	/** The home of the account the GridFTP server maps the user to: working directories are relative to it. */
	public static String gridUserHome() throws Exception
	{
		for (String line : Files.readAllLines(Paths.get("/etc/passwd")))
			if (line.startsWith("griduser:"))
				return line.split(":")[5];
		return null;
	}

	/** Starts FactoryServer on the root and waits at most the given seconds for its initialization to finish. */
	public static Process start(String root, int seconds, String... jvmOptions) throws Exception
	{
		List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-Djava.security.properties=" + root + "/etc/java.security", "-Dgrms.broker.root=" + root,
				"-Dcomputing.standin.config=" + root + "/etc/computing-standin.properties", "-Duser.home=" + gridUserHome()));
		command.addAll(Arrays.asList(jvmOptions));
		command.addAll(Arrays.asList("-cp", System.getProperty("java.class.path"), FactoryServer.class.getName()));
		File log = File.createTempFile("broker", ".log");
		log.deleteOnExit();
		Process broker = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
		String output = "";
		long deadline = System.currentTimeMillis() + seconds * 1000L;
		while (!output.contains("Broker initialization successfully finished")) {
			if (!(broker.isAlive() && !output.contains("ServiceFactoryImpl err") && System.currentTimeMillis() < deadline))
				stop(broker);
			assertTrue("the broker did not start:\n" + output, broker.isAlive());
			Thread.sleep(500);
			output = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		}
		return broker;
	}

	/** The receiver of the started broker, looked up as the web service looks it up. */
	public static JobReceiverInterface receiver() throws Exception
	{
		return ((ServiceFactory) LocateRegistry.getRegistry("localhost", QCGProperties.getPropertyAsInt(QCGProperty.RMI_PORT))
				.lookup(QCGProperties.getProperty(QCGProperty.FACTORY_INTERFACE))).getReceiverInterface();
	}

	public static void stop(Process broker) throws Exception
	{
		if (broker != null) {
			broker.destroy();
			if (!broker.waitFor(30, TimeUnit.SECONDS))
				broker.destroyForcibly();
		}
	}
}
