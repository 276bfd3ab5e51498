/*
 * Drives a separately started broker process through its remote receiver interface and checks the
 * results in the job, proxy and events registries, which the test reads directly. Class setup
 * makes a world-writable data folder that staged files and task scripts share, starts a small HTTP
 * server that records notification bodies, and starts the broker. Jobs are built as QCG XML,
 * submitted under one DN with a fresh request id, and followed by helpers that poll for up to a
 * minute. The restart test replaces the shared broker and receiver fields mid-class, so later
 * tests use the new process.
 */
package org.solneno.broker.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.globus.gsi.GSIConstants;
import org.globus.gsi.X509Credential;
import org.globus.gsi.bc.BouncyCastleCertProcessingFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.solneno.broker.eventsreg.EventsRegistry;
import org.solneno.broker.eventsreg.filter.EventFilter;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.JobInfo;
import org.solneno.broker.jobreg.JobRegistry;
import org.solneno.broker.jobreg.TaskCoallocation;
import org.solneno.broker.jobreg.TaskInfo;
import org.solneno.broker.jobreg.filter.TaskCoallocationFilter;
import org.solneno.broker.proxyreg.ProxyInfo;
import org.solneno.broker.proxyreg.ProxyRegistry;
import org.solneno.broker.server.BrokerProcess;
import org.solneno.broker.shared.QCGEnvironment;
import org.solneno.broker.shared.constants.CoallocationLocalStatus;
import org.solneno.broker.shared.constants.CoallocationStatus;
import org.solneno.broker.shared.constants.JobDescriptionType;
import org.solneno.broker.shared.constants.JobStatus;
import org.solneno.broker.shared.constants.TaskStatus;
import org.solneno.broker.types.AuthorizationContext;
import org.solneno.broker.types.SubmissionRequest;

import com.sun.net.httpserver.HttpServer;

/**
 * Jobs submitted and handled through JobReceiverInterface as the web service calls it, on one
 * broker started as a process (as FactoryServerTest starts it) with the computing and notification
 * stand-ins, the local GridFTP server (scripts/local-grid.sh) and the user's proxy. The files the
 * jobs stage go through a folder the account griduser can write; the broker takes the working
 * directories from griduser's home, where GridFTP puts them.
 */
public class JobReceiverOverRmiTest
{
	private static final String USER = "/O=Grid/OU=local/CN=Broker User";
	private static Process broker;
	private static JobReceiverInterface receiver;
	private static String home;
	private static Path data;
	private static HttpServer consumer;
	/**
	 * Handler threads of the HTTP server add to this list while the test thread reads it, hence
	 * the synchronized list; iterating it still needs a lock on the list itself.
	 */
	private static final List<String> notifications = Collections.synchronizedList(new ArrayList<String>());

	@BeforeClass
	public static void startBroker() throws Exception
	{
		home = BrokerProcess.gridUserHome();
		data = Files.createTempDirectory("jobs");
		// Open to all users because GridFTP writes staged outputs here as griduser, not as the
		// account running the test.
		Files.setPosixFilePermissions(data, PosixFilePermissions.fromString("rwxrwxrwx"));
		Files.write(data.resolve("in.txt"), "hello input\n".getBytes());

		// Port 0 lets the system pick a free port; the notification test reads it back through
		// getAddress().
		consumer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		consumer.createContext("/consumer", exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = exchange.getRequestBody()) {
				byte[] buffer = new byte[4096];
				// Copies the body in 4096-byte chunks until read returns -1 at the end of the
				// stream.
				for (int n; (n = in.read(buffer)) > 0;)
					body.write(buffer, 0, n);
			}
			notifications.add(body.toString("UTF-8"));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		consumer.start();

		start();
	}

	/** Starts the broker as the README does and looks up its receiver. */
	private static void start() throws Exception
	{
		// Kept apart from class setup so the restart test can stop and start the broker again;
		// both fields are replaced on each start.
		broker = BrokerProcess.start(QCGEnvironment.getGrmsBrokerDir(), 120);
		receiver = BrokerProcess.receiver();
	}

	@AfterClass
	public static void stopBroker() throws Exception
	{
		// Null when setup failed before the server existed; stop(0) closes it without waiting for
		// open exchanges.
		if (consumer != null)
			consumer.stop(0);
		stop();
	}

	private static void stop() throws Exception
	{
		BrokerProcess.stop(broker);
	}

	/**
	 * Each context gets a new request id, and the proxy test looks the job's proxy up by that id;
	 * the proxy bytes are reread from /tmp/x509up_u0 on every call.
	 */
	private static AuthorizationContext user(String dn) throws Exception
	{
		AuthorizationContext context = new AuthorizationContext();
		context.setUserDN(dn);
		context.setRequestId("request-" + System.nanoTime());
		context.setProxyArray(Files.readAllBytes(Paths.get("/tmp/x509up_u0")));
		return context;
	}

	/**
	 * The same text is passed as both user and broker description, typed QCG; the returned string
	 * is the job id that every later call uses.
	 */
	private static String submit(String description, AuthorizationContext context) throws Exception
	{
		SubmissionRequest request = new SubmissionRequest();
		request.setUserDescription(description);
		request.setGrmsDescription(description);
		request.setUserDescriptionType(JobDescriptionType.QCG);
		return receiver.submitJob(request, context);
	}

	/** A job of the given tasks; each task is taskId, its bash script, and more of its execution and of its task. */
	private static String job(String attributes, String... tasks) throws Exception
	{
		// The attributes argument is pasted into the qcgJob tag as it stands, so a non-empty one
		// must begin with a space.
		StringBuilder description = new StringBuilder("<qcgJob appId=\"rmi\"" + attributes + ">");
		// The tasks array must hold groups of four, or the index runs past its end. The third part
		// goes inside execution after the arguments. The fourth is split at its first '>': text
		// before it becomes task attributes, and text after it follows the execution element. So
		// ">" adds nothing, " persistent=\"true\">" adds an attribute, and "><workflow>..." adds a
		// workflow. Scripts sit inside XML, so callers write &lt; and &gt;.
		for (int i = 0; i < tasks.length; i += 4)
			description.append("<task taskId=\"" + tasks[i] + "\"" + tasks[i + 3].substring(0, tasks[i + 3].indexOf('>')) + ">")
					.append("<execution type=\"single\"><executable><application name=\"bash\"/></executable><arguments><value>-c</value><value>")
					.append(tasks[i + 1]).append("</value></arguments>").append(tasks[i + 2]).append("</execution>")
					.append(tasks[i + 3].substring(tasks[i + 3].indexOf('>') + 1)).append("</task>");
		return submit(description.append("</qcgJob>").toString(), user(USER));
	}

	private static String url(String name)
	{
		return "gsiftp://localhost/" + data.resolve(name);
	}

	private static String file(String name, String direction)
	{
		return "<file name=\"" + name + "\" type=\"" + direction + "\"><location type=\"URL\">" + url(name) + "</location></file>";
	}

	private static JobInfo awaitJob(String jobId, JobStatus expected) throws Exception
	{
		JobRegistry registry = JobRegistry.getInstance();
		// Polls every 500 ms for at most 60 s and stops early on any final status. A job that
		// fails instead of finishing is therefore reported at once, with its state description as
		// the assertion message.
		long deadline = System.currentTimeMillis() + 60000;
		JobInfo job;
		do {
			Thread.sleep(500);
			job = registry.getJobInfo(jobId, false);
			registry.commitChangesNoEx();
		} while (job.getJobStatus() != expected && !job.getJobStatus().isFinal() && System.currentTimeMillis() < deadline);
		assertEquals(job.getStateDescription(), expected, job.getJobStatus());
		return job;
	}

	/**
	 * Polls like awaitJob but for one task; a non-final target such as RUNNING returns as soon as
	 * a poll sees it, or fails at the deadline.
	 */
	private static TaskInfo awaitTask(String jobId, String taskId, TaskStatus expected) throws Exception
	{
		JobRegistry registry = JobRegistry.getInstance();
		long deadline = System.currentTimeMillis() + 60000;
		TaskInfo task;
		do {
			Thread.sleep(500);
			task = registry.getTaskInfo(jobId, taskId, false);
			registry.commitChangesNoEx();
		} while (task.getTaskStatus() != expected && !task.getTaskStatus().isFinal() && System.currentTimeMillis() < deadline);
		assertEquals(task.getStatusDescription(), expected, task.getTaskStatus());
		return task;
	}

	private static TaskCoallocation coallocation(String jobId, String taskId) throws Exception
	{
		TaskCoallocationFilter filter = new TaskCoallocationFilter(TaskCoallocationFilter.Field.OBJECT);
		filter.addJobId(jobId);
		filter.setTaskId(taskId);
		JobRegistry registry = JobRegistry.getInstance();
		TaskCoallocation coallocation = registry.getCoallocations(filter).iterator().next();
		registry.commitChangesNoEx();
		return coallocation;
	}

	private static File workingDirectory(String jobId, String taskId) throws Exception
	{
		String directory = coallocation(jobId, taskId).getWorkingDirectory();
		// A relative working directory is resolved against griduser's home, where GridFTP creates
		// it; an absolute one is used as it stands.
		return directory.startsWith("/") ? new File(directory) : new File(home, directory);
	}

	private static String read(String name) throws Exception
	{
		return new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8);
	}

	private static void await(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception
	{
		// The condition is checked before any sleep, so one that already holds returns at once;
		// otherwise it is retried every 500 ms and fails after 60 s.
		long deadline = System.currentTimeMillis() + 60000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > deadline)
				fail(what);
			Thread.sleep(500);
		}
	}

	@Test
	public void stagedJobFinishesWithItsOutputAndItsEventsRecorded() throws Exception
	{
		// The script runs in the task's working directory, where in.txt is staged in; out.txt is
		// staged back from there to the data folder, so the expected text is the input in upper
		// case.
		String jobId = job("", "t1", "tr a-z A-Z &lt; in.txt &gt; out.txt",
				"<stageInOut>" + file("in.txt", "in") + file("out.txt", "out") + "</stageInOut>", ">");

		awaitJob(jobId, JobStatus.FINISHED);
		assertEquals("HELLO INPUT\n", read("out.txt"));
		// Each entry is a regular expression searched for in the string form of the job's events,
		// with .* spanning whatever lies between the ids and the status; each one is awaited on
		// its own.
		for (String status : new String[] { "J:" + jobId + " .* status FINISHED", "T:" + jobId + " t1 .* status QUEUED",
				"T:" + jobId + " t1 .* status RUNNING", "T:" + jobId + " t1 .* status FINISHED" })
			await("the events registry lacks " + status, () -> {
				EventFilter filter = new EventFilter();
				filter.setJobId(jobId);
				return java.util.regex.Pattern.compile(status).matcher(EventsRegistry.getInstance().getEvents(filter).toString()).find();
			});
	}

	@Test
	public void workflowChildRunsAfterBothParentsAndSweepRunsEachIteration() throws Exception
	{
		// Absolute paths in the shared folder let tasks in different working directories read each
		// other's files.
		String a = data.resolve("a").toString(), b = data.resolve("b").toString();
		// c waits until both a and b have finished; although a sleeps 2 s before writing, cat
		// lists a before b, so c holds a and then b on two lines.
		String workflow = job("", "a", "sleep 2; echo a &gt; " + a, "", ">", "b", "echo b &gt; " + b, "", ">",
				"c", "cat " + a + " " + b + " &gt; " + data.resolve("c"), "",
				"><workflow><and><parent triggerState=\"FINISHED\">a</parent><parent triggerState=\"FINISHED\">b</parent></and></workflow>");
		// The loop from 1 to 3 by 1 gives three iterations, named s_PSit0 to s_PSit2, and each
		// appends its ${PS_N} value to one file.
		String sweep = job("", "s", "echo ${PS_N} &gt;&gt; " + data.resolve("sweep"), "",
				"><parametersSweep><parameter name=\"N\"><value><loop start=\"1\" end=\"3\" step=\"1\"/></value></parameter></parametersSweep>");

		awaitJob(workflow, JobStatus.FINISHED);
		assertEquals("a\nb\n", read("c"));
		awaitJob(sweep, JobStatus.FINISHED);
		for (String iteration : new String[] { "s_PSit0", "s_PSit1", "s_PSit2" })
			awaitTask(sweep, iteration, TaskStatus.FINISHED);
		List<String> values = Files.readAllLines(data.resolve("sweep"));
		// Iterations may append in any order, so the lines are sorted before comparing; the values
		// come out as 1.0, 2.0 and 3.0.
		Collections.sort(values);
		assertEquals("[1.0, 2.0, 3.0]", values.toString());
	}

	@Test
	public void childKeepsItsFirstParentsTriggerAcrossARestart() throws Exception
	{
		// b sleeps 60 s, so it is still running when the broker stops, after a has already
		// finished.
		String jobId = job("", "a", "true", "", ">", "b", "sleep 60", "", ">", "c", "true", "",
				"><workflow><and><parent triggerState=\"FINISHED\">a</parent><parent triggerState=\"FINISHED\">b</parent></and></workflow>");
		awaitTask(jobId, "a", TaskStatus.FINISHED);
		awaitTask(jobId, "b", TaskStatus.RUNNING);

		// the restarted broker reads the workflow from the registry; b's activity went with the old one
		stop();
		start();
		// b's finish is signalled by hand; c can only start if the restarted broker still counts
		// a's earlier FINISHED as met.
		receiver.signalTaskStatusChange(jobId, "b", TaskStatus.FINISHED);
		awaitJob(jobId, JobStatus.FINISHED);
		awaitTask(jobId, "c", TaskStatus.FINISHED);
	}

	@Test
	public void failingCommandFailsTheJobWithTheReason() throws Exception
	{
		String jobId = job("", "f", "exit 7", "", ">");

		assertEquals("task 'f' FAILED", awaitJob(jobId, JobStatus.FAILED).getStateDescription());
		assertEquals("Subtask from host 'localhost' failed", awaitTask(jobId, "f", TaskStatus.FAILED).getStatusDescription());
	}

	@Test
	public void cancelingStopsTheActivityAndUncommittedJobsWaitForTheirCommit() throws Exception
	{
		// $$ is the shell's pid; it is written to the data folder so the test can later check
		// through /proc that cancelling ended the process.
		String canceledJob = job("", "t", "echo $$ &gt; " + data.resolve("pid1") + "; sleep 60", "", ">");
		String canceledTask = job("", "t", "echo $$ &gt; " + data.resolve("pid2") + "; sleep 60", "", ">");
		// commitWait is set on the job here, through the attributes argument, and on the task
		// below, through the text before '>'.
		String uncommittedJob = job(" commitWait=\"true\"", "t", "true", "", ">");
		String uncommittedTask = job("", "t", "true", "", " commitWait=\"true\">");

		awaitTask(canceledJob, "t", TaskStatus.RUNNING);
		awaitTask(canceledTask, "t", TaskStatus.RUNNING);
		receiver.cancelJob(canceledJob, user(USER));
		receiver.cancelTask(canceledTask, "t", user(USER));
		awaitJob(canceledJob, JobStatus.CANCELED);
		awaitTask(canceledTask, "t", TaskStatus.CANCELED);
		for (String pid : new String[] { "pid1", "pid2" }) {
			File process = new File("/proc/" + read(pid).trim());
			await("the activity still runs", () -> !process.exists());
		}

		assertEquals(JobStatus.UNCOMMITTED, awaitJob(uncommittedJob, JobStatus.UNCOMMITTED).getJobStatus());
		awaitTask(uncommittedTask, "t", TaskStatus.UNCOMMITTED);
		// After 2 s the task of the uncommitted job must still be UNSUBMITTED, which shows that
		// nothing runs before the commit.
		Thread.sleep(2000);
		assertEquals(TaskStatus.UNSUBMITTED, awaitTask(uncommittedJob, "t", TaskStatus.UNSUBMITTED).getTaskStatus());
		receiver.commitJob(uncommittedJob);
		receiver.commitTask(uncommittedTask, "t");
		awaitJob(uncommittedJob, JobStatus.FINISHED);
		awaitJob(uncommittedTask, JobStatus.FINISHED);
	}

	@Test
	public void proxiesAreRegisteredUnregisteredAndAJobsProxyUpdated() throws Exception
	{
		ProxyRegistry proxies = ProxyRegistry.getInstance();
		// The proxy file that user() sends also serves as the credential, both to read its proxy
		// type and later to delegate from.
		X509Credential credential = new X509Credential(Files.newInputStream(Paths.get("/tmp/x509up_u0")));
		ProxyInfo proxy = new ProxyInfo();
		proxy.setOwner(USER);
		proxy.setName("rmi-" + System.nanoTime());
		proxy.setIdentity(USER);
		proxy.setType(credential.getProxyType().getCode());
		proxy.setProxyArray(Files.readAllBytes(Paths.get("/tmp/x509up_u0")));
		proxy.setValidTo(System.currentTimeMillis() + 3600000);
		receiver.registerProxy(proxy);
		assertTrue(proxies.listProxies(USER).contains(proxy.getName()));
		receiver.unregisterProxy(USER, proxy.getName());
		assertFalse(proxies.listProxies(USER).contains(proxy.getName()));

		// the job's proxy is replaced by one of ten minutes, delegated from the user's
		AuthorizationContext context = user(USER);
		String jobId = submit("<qcgJob appId=\"rmi\"><task taskId=\"t\"><execution type=\"single\"><executable><application name=\"bash\"/></executable>"
				+ "<arguments><value>-c</value><value>true</value></arguments></execution></task></qcgJob>", context);
		awaitJob(jobId, JobStatus.FINISHED);
		long tenMinutes = System.currentTimeMillis() + 600000;
		// tenMinutes plus 60000 ms is eleven minutes ahead. The job's first proxy must outlast
		// that, so the later check shows it was really replaced.
		assertTrue(proxies.getProxy(USER, context.getRequestId(), false).getValidTo() > tenMinutes + 60000);
		ByteArrayOutputStream shorter = new ByteArrayOutputStream();
		// Delegates a new impersonation proxy from the user's chain and key, with a 1024-bit key
		// and a lifetime of 600 s.
		BouncyCastleCertProcessingFactory.getDefault().createCredential(credential.getCertificateChain(), credential.getPrivateKey(), 1024, 600,
				GSIConstants.CertificateType.GSI_4_IMPERSONATION_PROXY).save(shorter);
		context.setProxyArray(shorter.toByteArray());
		receiver.updateProxy(jobId, context);
		// tenMinutes was taken before delegating, so the new expiry lies at or just after it; 1000
		// ms of slack covers that gap. The job record's expiry must follow as well.
		assertTrue(proxies.getProxy(USER, context.getRequestId(), false).getValidTo() <= tenMinutes + 1000);
		assertTrue(JobRegistry.getInstance().getJobInfo(jobId, false).getProxyValidTo() <= tenMinutes + 1000);
	}

	@Test
	public void runningTaskIsTailedAndCommandedAndItsOutputsAndDirectoriesHandledAfter() throws Exception
	{
		// Prints one line a second for 100 s, long enough to tail and command the task while it
		// runs; its stdout is staged to running.out.
		String running = job("", "t", "for i in $(seq 100); do echo line$i; sleep 1; done", "<stdout>" + file("running.out", "out") + "</stdout>", ">");
		String unnamed = job("", "t", "for i in $(seq 100); do echo plain$i; sleep 1; done", "", ">");
		// Both tasks are persistent, and the steps below rely on their working directories still
		// existing after the job finishes.
		String persistent = job("", "t1", "tr a-z A-Z &lt; in.txt &gt; kept.txt", "<stageInOut>" + file("in.txt", "in") + file("kept.txt", "out") + "</stageInOut>",
				" persistent=\"true\">", "t2", "true", "", " persistent=\"true\">");

		awaitTask(running, "t", TaskStatus.RUNNING);
		await("no output to tail", () -> receiver.tailFile(running, "t", null, "stdout", 100, user(USER)).contains("line1\n"));
		receiver.sendCommand(running, "t", null, "checkpoint", new Properties(), user(USER));
		assertTrue(new File(workingDirectory(running, "t"), ".qcg.contact").exists());
		receiver.cancelJob(running, user(USER));
		awaitTask(unnamed, "t", TaskStatus.RUNNING);
		await("no default output to tail", () -> receiver.tailFile(unnamed, "t", null, null, 0, user(USER)).contains("plain1\n"));
		receiver.cancelJob(unnamed, user(USER));

		awaitJob(persistent, JobStatus.FINISHED);
		File first = workingDirectory(persistent, "t1"), second = workingDirectory(persistent, "t2");
		Files.delete(data.resolve("kept.txt"));
		receiver.stageOutFiles(persistent, "t1", user(USER));
		await("the output did not arrive again", () -> data.resolve("kept.txt").toFile().exists());
		assertEquals("HELLO INPUT\n", read("kept.txt"));
		receiver.removeTaskWorkingDirectory(persistent, "t1", user(USER));
		await("the task's working directory stays", () -> !first.exists());
		assertTrue(second.exists());
		receiver.removeJobWorkingDirectory(persistent, user(USER));
		await("the job's working directory stays", () -> !second.exists());
	}

	@Test
	public void signalsMoveTheNamedTaskOrCoallocation() throws Exception
	{
		String task = job("", "t", "sleep 60", "", ">");
		String coallocation = job("", "t", "sleep 60", "", ">");
		String local = job("", "t", "sleep 60", "", ">");
		for (String jobId : new String[] { task, coallocation, local })
			awaitTask(jobId, "t", TaskStatus.RUNNING);

		// Each job takes one kind of signal. Local DONE on a coallocation must bring its task to
		// FINISHED, and a coallocation FAILED must bring it to FAILED.
		receiver.signalTaskStatusChange(task, "t", TaskStatus.FAILED);
		receiver.signalCoallocationStatusChange(coallocation(coallocation, "t").getCoallocationId(), CoallocationStatus.FAILED);
		receiver.signalCoallocationLocalStatusChange(coallocation(local, "t").getCoallocationId(), CoallocationLocalStatus.DONE);
		awaitTask(task, "t", TaskStatus.FAILED);
		awaitTask(coallocation, "t", TaskStatus.FAILED);
		awaitTask(local, "t", TaskStatus.FINISHED);
	}

	@Test
	public void statusEventsReachTheConsumerNamedInTheDescription() throws Exception
	{
		String address = "http://localhost:" + consumer.getAddress().getPort() + "/consumer";
		String jobId = submit("<qcgJob appId=\"rmi\"><notifications><consumer>" + address + "</consumer></notifications><task taskId=\"t\">"
				+ "<execution type=\"single\"><executable><application name=\"bash\"/></executable><arguments><value>-c</value><value>true</value></arguments>"
				+ "</execution></task></qcgJob>", user(USER));

		awaitJob(jobId, JobStatus.FINISHED);
		await("no FINISHED event reached the consumer", () -> {
			// Iterating a synchronized list needs its lock, since handler threads may add to it
			// meanwhile.
			synchronized (notifications) {
				for (String notification : notifications)
					if (notification.contains("jobId=\"" + jobId + "\"") && notification.contains("<status>FINISHED</status>"))
						return true;
			}
			return false;
		});
	}

	@Test
	public void callsRefuseUnknownJobsInvalidDescriptionsAndOtherUsers() throws Exception
	{
		String jobId = job("", "t", "true", "", ">");
		awaitJob(jobId, JobStatus.FINISHED);

		// The unknown job is named twice: the first refusal must not leave the job's lock held.
		java.util.concurrent.ExecutorService caller = java.util.concurrent.Executors.newSingleThreadExecutor();
		for (java.util.concurrent.Callable<?> call : new java.util.concurrent.Callable<?>[] {
				() -> { receiver.cancelJob("J0_unknown", user(USER)); return null; },
				() -> { receiver.cancelJob("J0_unknown", user(USER)); return null; },
				() -> submit("<qcgJob><task taskId=\"t\"/></qcgJob>", user(USER)),
				() -> { receiver.updateProxy(jobId, user("/O=Grid/OU=local/CN=Someone Else")); return null; } })
			try {
				caller.submit(call).get(30, java.util.concurrent.TimeUnit.SECONDS);
				fail("not refused");
			} catch (java.util.concurrent.ExecutionException expected) {
				// The call's own exception arrives as the cause of the ExecutionException and must
				// be a QCGException.
				assertTrue(expected.getCause().toString(), expected.getCause() instanceof QCGException);
			}
		caller.shutdownNow();
	}
}
