package org.solneno.broker.broker.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.JobRegistry;
import org.solneno.broker.receiver.JobReceiverInterface;
import org.solneno.broker.server.BrokerProcess;
import org.solneno.broker.shared.QCGEnvironment;
import org.solneno.broker.shared.constants.JobDescriptionType;
import org.solneno.broker.shared.constants.JobStatus;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;
import org.solneno.broker.types.AuthorizationContext;
import org.solneno.broker.types.SubmissionRequest;

/**
 * The task kinds, the UNICORE handler and iRODS staging, each through jobs submitted over RMI to
 * one started broker (as FactoryServerTest starts it). Its root is a copy of the shipped one whose
 * providers file adds a UNICORE provider (the UNICORE stand-in), selected by the candidate host
 * unicore-local; the broker polls such coallocations every 5 s (after the poller's first minute).
 */
public class TaskKindsTest
{
	private static final String USER = "/O=Grid/OU=local/CN=Broker User";
	private static Process broker;
	private static Path root;
	private static String home;
	private static JobReceiverInterface receiver;
	private static String unicoreJob, unicoreSleeper;

	@BeforeClass
	public static void startBroker() throws Exception
	{
		String shipped = QCGEnvironment.getGrmsBrokerDir();
		root = Files.createTempDirectory("kinds-root");
		Files.createDirectories(root.resolve("etc"));
		Files.createDirectories(root.resolve("var"));
		Files.createSymbolicLink(root.resolve("simulator"), Paths.get(shipped, "simulator"));
		for (File file : new File(shipped, "etc").listFiles()) {
			Path copy = root.resolve("etc").resolve(file.getName());
			if (file.isDirectory())
				Files.createSymbolicLink(copy, file.toPath());
			else
				Files.write(copy, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
						.replace(shipped + "/etc/scheduling.conf", root + "/etc/scheduling.conf")
						.replace(shipped + "/etc/providers.prop", root + "/etc/providers.prop").getBytes(StandardCharsets.UTF_8));
		}
		Files.write(root.resolve("etc/config.prop"), "\nbroker.status.coalloc.pollPeriod=5\n".getBytes(), java.nio.file.StandardOpenOption.APPEND);
		Properties providers = new Properties();
		providers.load(new FileInputStream(root.resolve("etc/providers.prop").toFile()));
		int n = Integer.parseInt(providers.getProperty("providers.count"));
		String unicore = String.format("%nprovider.%1$d.type=unicore%nprovider.%1$d.id=unicore%nprovider.%1$d.hostname=unicore-local%n"
				+ "provider.%1$d.location=https://localhost:19002/unicore/TargetSystemFactory%nprovider.%1$d.storage=localhost:2811%nproviders.count=%2$d%n", n, n + 1);
		Files.write(root.resolve("etc/providers.prop"), unicore.getBytes(), java.nio.file.StandardOpenOption.APPEND);
		Files.createDirectories(root.resolve("irods/zone/home/user"));

		// working directories are relative to the home of the account GridFTP maps the user to
		home = BrokerProcess.gridUserHome();
		broker = BrokerProcess.start(root.toString(), 120, "-Dirods.store.root=" + root.resolve("irods"));
		receiver = BrokerProcess.receiver();

		// the UNICORE jobs go first: their status is first polled a minute after they are monitored
		unicoreJob = submit("<candidateHosts><hostName>unicore-local</hostName></candidateHosts>", "single", "echo through unicore; env | grep QCG_HOST", stdout("unicore.out"));
		unicoreSleeper = submit("<candidateHosts><hostName>unicore-local</hostName></candidateHosts>", "single", "sleep 120", "");
	}

	@AfterClass
	public static void stopBroker() throws Exception
	{
		BrokerProcess.stop(broker);
	}

	private static AuthorizationContext user() throws Exception
	{
		AuthorizationContext context = new AuthorizationContext();
		context.setUserDN(USER);
		context.setProxyArray(Files.readAllBytes(Paths.get("/tmp/x509up_u0")));
		return context;
	}

	private static String submit(String hosts, String type, String script, String staging) throws Exception
	{
		return submit(hosts, type, script, staging, "");
	}

	/** Submits a one-task job running bash -c script, with more of its execution (staging) and of its task after. */
	private static String submit(String hosts, String type, String script, String staging, String after) throws Exception
	{
		String description = "<qcgJob appId=\"kinds\"><task taskId=\"t1\">" + hosts
				+ (type.equals("single") ? "" : "<requirements><topology><processes processesId=\"g1\" masterGroup=\"true\">"
						+ "<groupIdReference>world</groupIdReference><processesCount><value>2</value></processesCount></processes></topology></requirements>")
				+ "<execution type=\"" + type + "\"><executable><application name=\"bash\"/></executable>"
				+ "<arguments><value>-c</value><value>" + script + "</value></arguments>" + staging + "</execution>" + after + "</task></qcgJob>";
		return submit(description);
	}

	private static String submit(String description) throws Exception
	{
		SubmissionRequest request = new SubmissionRequest();
		request.setUserDescription(description);
		request.setGrmsDescription(description);
		request.setUserDescriptionType(JobDescriptionType.QCG);
		return receiver.submitJob(request, user());
	}

	/** A task's execution time that asks for a reservation of ten minutes within the next hour. */
	private static String inReservation()
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return "<executionTime useReservation=\"true\"><executionDuration>PT10M</executionDuration><timePeriod><periodStart>"
				+ format.format(new Date()) + "</periodStart><periodDuration>PT1H</periodDuration></timePeriod></executionTime>";
	}

	/** Stdout staged to the GridFTP home. */
	private static String stdout(String name)
	{
		return "<stdout><file name=\"out\"><location type=\"URL\">gsiftp://localhost/" + prefix() + name + "</location></file></stdout>";
	}

	private static String prefix()
	{
		return "kinds-" + root.getFileName() + "-";
	}

	private static String output(String stdout) throws Exception
	{
		Path path = Paths.get(home, prefix() + stdout);
		String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
		Files.delete(path);
		return text;
	}

	private static JobStatus waitFor(String jobId, long seconds, JobStatus... until) throws Exception
	{
		long deadline = System.currentTimeMillis() + seconds * 1000;
		JobRegistry registry = JobRegistry.getInstance();
		try {
			while (true) {
				JobStatus status = registry.getJobInfo(jobId, false).getJobStatus();
				for (JobStatus wanted : until)
					if (status == wanted)
						return status;
				if (status.isFinal() || System.currentTimeMillis() > deadline)
					return status;
				registry.rollbackChanges();
				Thread.sleep(1000);
			}
		} finally {
			registry.close();
		}
	}

	@Test
	public void openMpiMapperAndProActiveRunTheirProcessGroupWithTheCoordinator() throws Exception
	{
		String coordinator = QCGProperties.getProperty(QCGProperty.COORDINATOR_URL);
		// in a reservation the broker makes for it, which gives the scheduling plan its hosts
		String openMpi = submit("", "open_mpi", "env | grep ^QCG_; echo hosts:; cat machinefile", stdout("openmpi.out"), inReservation());
		String mapper = submit("", "mapper", "env | grep ^QCG_", stdout("mapper.out"));
		String proActive = submit("", "proactive", "env | grep ^PROACTIVE_; cat", stdout("proactive.out"));

		// the reservation begins at the first whole minute after scheduling.setup.time (60 s)
		assertEquals(JobStatus.FINISHED, waitFor(openMpi, 120));
		String environment = output("openmpi.out");
		assertTrue(environment, environment.contains("QCG_PROCESSES_ID=g1\n") && environment.contains("QCG_MASTER_GROUP=true\n")
				&& environment.contains("QCG_PROCESSES=2\n") && environment.contains("QCG_COORDINATOR_URL=" + coordinator + "\n"));
		// the color table: one column (the group world) for each of the two processes
		assertTrue(environment, environment.contains("QCG_TOPOLOGY=1|1||world|world\n"));
		// the machine file staged to the master: the reserved host once for each process
		assertTrue(environment, environment.contains("QCG_MACHINEFILE=machinefile\n"));
		String[] hosts = environment.substring(environment.indexOf("hosts:\n") + 7).split("\n");
		assertEquals(environment, 2, hosts.length);
		assertEquals(hosts[0], hosts[1]);

		assertEquals(JobStatus.FINISHED, waitFor(mapper, 60));
		environment = output("mapper.out");
		assertTrue(environment, environment.contains("QCG_PROCESSES=2\n") && environment.contains("QCG_COORDINATOR_URL=" + coordinator + "\n"));
		assertFalse(environment, environment.contains("QCG_TOPOLOGY"));

		assertEquals(JobStatus.FINISHED, waitFor(proActive, 60));
		environment = output("proactive.out");
		assertTrue(environment, environment.contains("PROACTIVE_PNC_URL=" + coordinator + "\n")
				&& environment.contains("PROACTIVE_SESSION_ID=" + proActive + ":t1\n") && environment.contains("PROACTIVE_PROCESSES=2\n"));
		// the deployment descriptor on the master's stdin: the master group's other process, one JVM
		assertTrue(environment, environment.contains("g1_jvm") && environment.contains("org.objectweb.proactive.core.process.qcg.QCGProcess")
				&& environment.matches("(?s).*rocesses.?[cC]ount\\W*1\\W.*"));
	}

	@Test
	public void proActiveGroupThatFailsCancelsTheOtherGroup() throws Exception
	{
		// two groups in a reservation (as with OpenMPI): the master group fails at once; the other
		// group, which would sleep five minutes, is cancelled
		String group = "<processes processesId=\"%s\" masterGroup=\"%s\"><groupIdReference>world</groupIdReference>"
				+ "<processesCount><value>1</value></processesCount></processes>";
		String job = submit("<qcgJob appId=\"kinds\"><task taskId=\"t1\"><requirements><topology>" + String.format(group, "g1", "true")
				+ String.format(group, "g2", "false") + "</topology></requirements><execution type=\"proactive\">"
				+ "<executable><application name=\"bash\"/></executable><arguments><value>-c</value>"
				+ "<value>[ $PROACTIVE_MASTER_GROUP = true ] &amp;&amp; exit 1; sleep 300</value></arguments></execution>"
				+ inReservation() + "</task></qcgJob>");
		assertEquals(JobStatus.FAILED, waitFor(job, 180));
	}

	@Test
	public void mpiAndMultipleTasksAreRefused() throws Exception
	{
		for (String type : new String[] { "mpi", "multiple" }) {
			try {
				submit("", type, "true", "");
				fail(type + " task was accepted");
			} catch (QCGException ex) {
				assertEquals(QCGErrors.BROKER.NOT_SUPPORTED.getError().code(), ex.getGrmsError().code());
			}
		}
	}

	@Test
	public void unicoreJobRunsToFinishedAndIsAborted() throws Exception
	{
		assertEquals(JobStatus.ACTIVE, waitFor(unicoreSleeper, 60, JobStatus.ACTIVE));
		receiver.cancelJob(unicoreSleeper, user());
		assertEquals(JobStatus.FINISHED, waitFor(unicoreJob, 120));
		assertEquals("through unicore\nQCG_HOST=unicore-local\n", output("unicore.out"));
		assertEquals(JobStatus.CANCELED, waitFor(unicoreSleeper, 60));
	}

	@Test
	public void irodsInputAndOutputAreStaged() throws Exception
	{
		Files.write(root.resolve("irods/zone/home/user/in.dat"), "irods data\n".getBytes());
		String job = submit("", "single", "tr a-z A-Z &lt; in.dat &gt; out.dat", "<stageInOut>"
				+ "<file name=\"in.dat\" type=\"in\"><location type=\"URL\">irods://user:secret@localhost/zone/home/user/in.dat</location></file>"
				+ "<file name=\"out.dat\" type=\"out\"><location type=\"URL\">irods://user:secret@localhost/zone/home/user/out.dat</location></file></stageInOut>");
		assertEquals(JobStatus.FINISHED, waitFor(job, 60));
		assertEquals("IRODS DATA\n", new String(Files.readAllBytes(root.resolve("irods/zone/home/user/out.dat")), StandardCharsets.UTF_8));
	}
}
