package org.solneno.broker.webservice.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.axis.description.OperationDesc;
import org.apache.axis.types.NonNegativeInteger;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.server.BrokerProcess;
import org.solneno.broker.shared.QCGEnvironment;
import org.solneno.broker.webservice.api.constants.EPRConstant;
import org.solneno.broker.webservice.api.service.allocation.Allocation;
import org.solneno.broker.webservice.api.service.controller.Controller;
import org.solneno.broker.webservice.api.service.job.Job;
import org.solneno.broker.webservice.api.service.job_factory.JobFactory;
import org.solneno.broker.webservice.api.service.proxy_factory.ProxyFactory;
import org.solneno.broker.webservice.api.service.registry.Registry;
import org.solneno.broker.webservice.api.service.reservation.Reservation;
import org.solneno.broker.webservice.api.service.reservation_factory.ReservationFactory;
import org.solneno.broker.webservice.api.service.task.Task;
import org.solneno.broker.webservice.api.stub.base.AddressingStub;
import org.solneno.broker.webservice.api.stub.base.EndpointStub;
import org.solneno.broker.webservice.api.utils.CredentialManager;
import org.solneno.broker.webservice.api.utils.QCG;
import org.solneno.broker.webservice.api.utils.adressing.EPRHelper;
import org.solneno.broker.webservice.stubs.allocation.AllocationLocalStatusType;
import org.solneno.broker.webservice.stubs.allocation.AllocationStatusType;
import org.solneno.broker.webservice.stubs.common.DiagnoseFilterType;
import org.solneno.broker.webservice.stubs.common.DescriptionType;
import org.solneno.broker.webservice.stubs.common.DescriptionTypeType;
import org.solneno.broker.webservice.stubs.common.ExceptionType;
import org.solneno.broker.webservice.stubs.common.JobsFilterType;
import org.solneno.broker.webservice.stubs.common.ReservationsFilterType;
import org.solneno.broker.webservice.stubs.common.SoapBindingStub;
import org.solneno.broker.webservice.stubs.common.TasksFilterType;
import org.solneno.broker.webservice.stubs.common.UserJobsFilterType;
import org.solneno.broker.webservice.stubs.common.UserReservationsFilterType;
import org.solneno.broker.webservice.stubs.controller.StopModeType;
import org.solneno.broker.webservice.stubs.job.JobInformationType;
import org.solneno.broker.webservice.stubs.job.JobStatusType;
import org.solneno.broker.webservice.stubs.job.ResubmitProperties;
import org.solneno.broker.webservice.stubs.job.TaskStatusItem;
import org.solneno.broker.webservice.stubs.job_factory.InformationElementType;
import org.solneno.broker.webservice.stubs.job_factory.InformationPropertyType;
import org.solneno.broker.webservice.stubs.job_factory.ResourceInformationType;
import org.solneno.broker.webservice.stubs.job_factory.ResourcesFilterType;
import org.solneno.broker.webservice.stubs.proxy.Proxy;
import org.solneno.broker.webservice.stubs.proxy.ProxyInformationType;
import org.solneno.broker.webservice.stubs.proxy.ProxyStatusType;
import org.solneno.broker.webservice.stubs.proxy_factory.ProxyFilterType;
import org.solneno.broker.webservice.stubs.proxy_factory.UserProxy;
import org.solneno.broker.webservice.stubs.registry.InformationScopeType;
import org.solneno.broker.webservice.stubs.registry.JobElementType;
import org.solneno.broker.webservice.stubs.registry.ReservationElementType;
import org.solneno.broker.webservice.stubs.registry.TaskElementType;
import org.solneno.broker.webservice.stubs.registry.UserTasksFilterType;
import org.solneno.broker.webservice.stubs.reservation.ReservationStatusType;
import org.solneno.broker.webservice.stubs.task.CommandDefinition;
import org.solneno.broker.webservice.stubs.task.TaskStatusType;

/**
 * The web services in their host, called through the client API: Jetty serves
 * 005_webservice/webapp with the classes and jars of the build and the broker root on the web
 * application's own class path, as mvn jetty:run does. Its callers are signed in as the user of
 * scripts/local-grid.sh; a second copy of the web application signs them in as a stranger, whom
 * the grid-mapfile does not list.
 */
public class WebServicesTest {
	private static final String USER = "/O=Grid/OU=local/CN=Broker User";
	private static final String JOB = "WS" + System.currentTimeMillis();

	private static Server server;
	private static Process broker;
	private static String services;
	private static String strangerServices;

	@BeforeClass
	public static void start() throws Exception {
		broker = BrokerProcess.start(QCGEnvironment.getGrmsBrokerDir(), 60);
		File override = File.createTempFile("override-web", ".xml");
		override.deleteOnExit();
		Files.write(override.toPath(), ("<web-app xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"2.5\">"
				+ "<filter><filter-name>CallerIdentity</filter-name><init-param><param-name>caller.dn</param-name>"
				+ "<param-value>/O=Grid/OU=local/CN=Stranger</param-value></init-param></filter></web-app>").getBytes("UTF-8"));
		WebAppContext stranger = webApplication("/stranger");
		stranger.addOverrideDescriptor(override.getPath());

		server = new Server(0);
		server.setHandler(new ContextHandlerCollection(webApplication("/"), stranger));
		server.start();
		int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		services = "http://localhost:" + port + "/services/";
		strangerServices = "http://localhost:" + port + "/stranger/services/";
		QCG.setDefaultCredential(CredentialManager.getCredential());

		// a finished job of the caller with one finished task, and a canceled reservation of the caller
		sql("INSERT INTO jobregistry.jobinfo (dbid, jobid, userdn, userdescriptiontype, status, submissiontime, createdwds) "
				+ "VALUES (nextval('jobregistry.jobinfo_seq'), ?, ?, 1, 8, ?, 0)", JOB, USER, System.currentTimeMillis());
		sql("INSERT INTO jobregistry.taskinfo (dbid, taskid, jobid, userdn, applicationtype, flags, userdescriptiontype, status, "
				+ "submissiontime, createdwds) VALUES (nextval('jobregistry.taskinfo_seq'), 't', ?, ?, 1, 0, 1, 256, ?, 0)", JOB, USER,
				System.currentTimeMillis());
		sql("INSERT INTO jobregistry.reservation (dbid, reservationid, userdn, userdescriptiontype, status, submissiontime) "
				+ "VALUES (nextval('jobregistry.reservation_seq'), ?, ?, 1, 4, ?)", JOB, USER, System.currentTimeMillis());
	}

	/** Runs a statement on the registry database and returns the first column of its first row, if any. */
	private static String sql(String statement, Object... values) throws Exception {
		try (Connection db = DriverManager.getConnection("jdbc:postgresql://localhost:5432/broker", "broker", "broker");
				PreparedStatement prepared = db.prepareStatement(statement)) {
			for (int i = 0; i < values.length; i++)
				prepared.setObject(i + 1, values[i]);
			if (!prepared.execute())
				return null;
			ResultSet row = prepared.getResultSet();
			return row.next() ? row.getString(1) : null;
		}
	}

	/** The web application with every entry of the build's class path but the host's and the tests'. */
	private static WebAppContext webApplication(String path) {
		List<String> classPath = new ArrayList<String>();
		for (String entry : System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")).split(File.pathSeparator)) {
			if (!entry.matches(".*(jetty|servlet|junit|hamcrest|test-classes).*")) {
				classPath.add(entry);
			}
		}
		classPath.add("/opt/qcg-broker");
		WebAppContext context = new WebAppContext("005_webservice/webapp", path);
		context.setExtraClasspath(String.join(",", classPath));
		return context;
	}

	@AfterClass
	public static void stop() throws Exception {
		sql("DELETE FROM jobregistry.jobinfo WHERE jobid = ?", JOB);
		sql("DELETE FROM jobregistry.taskinfo WHERE jobid = ?", JOB);
		sql("DELETE FROM jobregistry.reservation WHERE reservationid = ?", JOB);
		server.stop();
		Files.deleteIfExists(Paths.get("/tmp/" + JOB + ".sh"));
		Files.deleteIfExists(Paths.get("/tmp/" + JOB + ".out"));
		BrokerProcess.stop(broker);
	}

	/** A QCG job of one bash task running script. */
	private static String qcg(String jobAttributes, String taskAttributes, String script) {
		return "<qcgJob appId=\"ws\"" + jobAttributes + "><task taskId=\"t\"" + taskAttributes + "><execution type=\"single\"><executable>"
				+ "<application name=\"bash\"/></executable><arguments><value>-c</value><value>" + script + "</value></arguments>"
				+ "</execution></task></qcgJob>";
	}

	private static Job submit(String description, DescriptionTypeType type) throws Exception {
		return new Job(new JobFactory(new URL(services + "JobFactory")).submitJob(new DescriptionType(description), type));
	}

	/** Waits up to a minute for the job to reach the status or another final one. */
	private static JobInformationType await(Job job, JobStatusType status) throws Exception {
		long deadline = System.currentTimeMillis() + 60000;
		JobInformationType information;
		do {
			Thread.sleep(500);
			information = job.getInformation();
		} while (information.getStatus() != status && information.getStatus() != JobStatusType.FINISHED
				&& information.getStatus() != JobStatusType.FAILED && information.getStatus() != JobStatusType.CANCELED
				&& System.currentTimeMillis() < deadline);
		assertEquals(information.getStatusDescription(), status, information.getStatus());
		return information;
	}

	private static Task await(Task task, TaskStatusType status) throws Exception {
		long deadline = System.currentTimeMillis() + 60000;
		while (task.getStatus().getStatus() != status && System.currentTimeMillis() < deadline)
			Thread.sleep(500);
		assertEquals(status, task.getStatus().getStatus());
		return task;
	}

	@Test
	public void aServiceDescribesItselfFromItsOwnSectionOfTheConfiguration() throws Exception {
		assertEquals("JobFactoryService\n", new JobFactory(new URL(services + "JobFactory")).getServiceDescription());
		assertEquals("QCG web services\n", new Controller(new URL(services + "Controller")).getServiceDescription());
	}

	@Test
	public void theRegistryListsTheCallersJobsTasksAndReservations() throws Exception {
		Registry registry = new Registry(new URL(services + "Registry"));
		UserJobsFilterType userJobs = new UserJobsFilterType();
		userJobs.setUser(USER);
		UserTasksFilterType userTasks = new UserTasksFilterType();
		userTasks.setUser(USER);
		ReservationsFilterType canceled = new ReservationsFilterType();
		canceled.setStatuses(new ReservationStatusType[] { ReservationStatusType.CANCELED }); // listed are the statuses asked for
		UserReservationsFilterType userReservations = new UserReservationsFilterType();
		userReservations.setUser(USER);
		userReservations.setStatuses(canceled.getStatuses());
		List<EndpointReferenceType> jobs = new ArrayList<EndpointReferenceType>();
		for (JobElementType job : registry.getJobs(new JobsFilterType(), InformationScopeType.BASIC)) {
			assertEquals(USER, job.getInformation().getUserDN());
			jobs.add(job.getJob());
		}
		for (JobElementType job : registry.getUserJobs(userJobs, InformationScopeType.FULL))
			jobs.add(job.getJob());
		List<EndpointReferenceType> tasks = new ArrayList<EndpointReferenceType>();
		for (TaskElementType task : registry.getTasks(new TasksFilterType(), InformationScopeType.BASIC))
			tasks.add(task.getTask());
		for (TaskElementType task : registry.getUserTasks(userTasks, InformationScopeType.BASIC))
			tasks.add(task.getTask());
		List<EndpointReferenceType> reservations = new ArrayList<EndpointReferenceType>();
		for (ReservationElementType reservation : registry.getReservations(canceled, InformationScopeType.BASIC))
			reservations.add(reservation.getReservation());
		for (ReservationElementType reservation : registry.getUserReservations(userReservations, InformationScopeType.BASIC))
			reservations.add(reservation.getReservation());
		assertEquals(2, count(jobs, EPRConstant.Parameter.JobID, JOB));
		assertEquals(2, count(tasks, EPRConstant.Parameter.JobID, JOB));
		assertEquals(2, count(reservations, EPRConstant.Parameter.ReservationID, JOB));
	}

	/** How many of the references carry the value in the parameter. */
	private static int count(List<EndpointReferenceType> references, EPRConstant.Parameter parameter, String value) throws Exception {
		int count = 0;
		for (EndpointReferenceType reference : references)
			if (value.equals(EPRHelper.getParameter(reference, parameter)))
				count++;
		return count;
	}

	@Test
	public void testJobDescriptionRefusesADescriptionOutsideTheSchema() throws Exception {
		try {
			new JobFactory(new URL(services + "JobFactory")).testJobDescription(new DescriptionType("<job/>"), DescriptionTypeType.QCG);
			fail();
		} catch (ExceptionType e) {
			assertEquals(531, e.getErrorCode());
		}
	}

	/** The Proxy service, for which the client API has no client, called through the API's addressing stub. */
	public static class ProxyClient extends AddressingStub implements Proxy {
		ProxyClient(EndpointReferenceType epr) throws Exception {
			super(new URL(epr.getAddress().toString()));
			stub = new Binding(url);
			setEndpointReference(epr);
		}

		public ProxyInformationType getInformation() throws RemoteException, ExceptionType {
			setNoDelegation();
			return (ProxyInformationType) invoke_operation();
		}

		public void destroy() throws RemoteException, ExceptionType {
			setNoDelegation();
			invoke_operation();
		}

		public static class Binding extends SoapBindingStub implements Proxy, EndpointStub {
			private static final OperationDesc GET_INFORMATION = operation(Proxy.class, "getInformation", ProxyInformationType.class);
			private static final OperationDesc DESTROY = operation(Proxy.class, "destroy", null);

			public Binding(URL url) {
				super(url, null);
			}

			public ProxyInformationType getInformation() throws RemoteException, ExceptionType {
				return (ProxyInformationType) invoke(GET_INFORMATION);
			}

			public void destroy() throws RemoteException, ExceptionType {
				invoke(DESTROY);
			}

			public void setEndpoint(URL endpoint) {
				cachedEndpoint = endpoint;
			}
		}
	}

	@Test
	public void anUploadedProxyIsListedReadAndDestroyedByTheNameItWasGiven() throws Exception {
		UserProxy proxy = new UserProxy();
		proxy.setProxy(Files.readAllBytes(Paths.get("/tmp/x509up_u0")));
		ProxyFactory factory = new ProxyFactory(new URL(services + "ProxyFactory"));
		EndpointReferenceType epr = factory.uploadProxy(JOB, proxy, 3600);
		assertEquals(JOB, EPRHelper.getParameter(epr, EPRConstant.Parameter.ProxyName));
		assertTrue(count(Arrays.asList(factory.getProxies(new ProxyFilterType())), EPRConstant.Parameter.ProxyName, JOB) > 0);
		ProxyInformationType information = new ProxyClient(epr).getInformation();
		assertEquals(JOB, information.getName());
		assertEquals(ProxyStatusType.VALID, information.getStatus());
		new ProxyClient(epr).destroy();
		assertEquals(0, count(Arrays.asList(factory.getProxies(new ProxyFilterType())), EPRConstant.Parameter.ProxyName, JOB));
	}

	@Test
	public void aCallerOutsideTheGridMapfileIsRefusedAllButTheServiceDescription() throws Exception {
		Registry registry = new Registry(new URL(strangerServices + "Registry"));
		assertEquals("QCG web services\n", registry.getServiceDescription());
		try {
			registry.getJobs(new JobsFilterType(), InformationScopeType.BASIC);
			fail();
		} catch (ExceptionType e) {
			assertEquals(700, e.getErrorCode());
		}
	}

	@Test
	public void theJobFactoryRunsEachKindOfDescriptionOnItsResources() throws Exception {
		Job qcg = submit(qcg("", "", "true"), DescriptionTypeType.QCG);
		Files.write(Paths.get("/tmp/" + JOB + ".sh"), "true\n".getBytes()); // executables run as bash scripts
		String jsdlDescription = "<JobDefinition xmlns=\"http://schemas.ggf.org/jsdl/2005/11/jsdl\"><JobDescription><Application>"
				+ "<HPCProfileApplication xmlns=\"http://schemas.ggf.org/jsdl/2006/07/jsdl-hpcpa\"><Executable>/tmp/" + JOB + ".sh</Executable>"
				+ "</HPCProfileApplication></Application></JobDescription></JobDefinition>";
		Job jsdl = submit(jsdlDescription, DescriptionTypeType.JSDL);
		Job simple = submit("#!/bin/bash\n#QCG name=simple\n#QCG client-url=gsiftp://localhost\n#QCG working-dir=//tmp/\n"
				+ "#QCG script-file=" + JOB + ".sh\ntrue\n", DescriptionTypeType.QCG_SIMPLE);
		await(qcg, JobStatusType.FINISHED);
		await(simple, JobStatusType.FINISHED);
		await(jsdl, JobStatusType.FINISHED);

		JobFactory factory = new JobFactory(new URL(services + "JobFactory"));
		assertTrue(factory.translateJobDescription(new DescriptionType(jsdlDescription), DescriptionTypeType.JSDL).getValue().contains("<qcgJob"));
		UserJobsFilterType userJobs = new UserJobsFilterType();
		userJobs.setUser(USER);
		String id = EPRHelper.getParameter(qcg.getInformation().getTasks().getEndpointReference()[0], EPRConstant.Parameter.JobID);
		assertEquals(1, count(Arrays.asList(factory.getJobs(new JobsFilterType())), EPRConstant.Parameter.JobID, id));
		assertEquals(1, count(Arrays.asList(factory.getUserJobs(userJobs)), EPRConstant.Parameter.JobID, id));
		ResourcesFilterType filter = new ResourcesFilterType();
		filter.setElements(new InformationElementType[0]);
		filter.setProperties(new InformationPropertyType[0]);
		ResourceInformationType[] resources = factory.getResources(filter);
		assertEquals(1, resources.length);
		assertEquals("local", resources[0].getId());
		assertEquals("localhost:2811", resources[0].getStorage());
		assertTrue(factory.healthCheck().getComponents().length > 0);
	}

	@Test
	public void aJobIsListedStagedOutDiagnosedCleanedCanceledAndCommitted() throws Exception {
		Job finished = submit(qcg("", " persistent=\"true\"", "true"), DescriptionTypeType.QCG);
		Job running = submit(qcg("", "", "sleep 60"), DescriptionTypeType.QCG);
		Job uncommitted = submit(qcg(" commitWait=\"true\"", "", "true"), DescriptionTypeType.QCG);
		Job uncommittedTask = submit(qcg("", " commitWait=\"true\"", "true"), DescriptionTypeType.QCG);

		JobInformationType information = await(finished, JobStatusType.FINISHED);
		EndpointReferenceType[] tasks = finished.getTasks(new TasksFilterType());
		assertEquals(1, tasks.length);
		assertEquals("t", EPRHelper.getParameter(tasks[0], EPRConstant.Parameter.TaskID));
		assertEquals(1, information.getTasks().getEndpointReference().length);
		TaskStatusItem[] statuses = finished.getTasksStatuses();
		assertEquals(TaskStatusType.FINISHED, statuses[0].getStatus());
		assertTrue(finished.diagnose(new DiagnoseFilterType()).length > 0);
		finished.refreshProxy();
		new Task(tasks[0]).stageOut();
		finished.clean();
		Job resubmitted = new Job(finished.resubmit(new ResubmitProperties()));
		await(resubmitted, JobStatusType.FINISHED);
		new Task(resubmitted.getTasks(new TasksFilterType())[0]).clean();

		await(new Task(running.getTasks(new TasksFilterType())[0]), TaskStatusType.RUNNING);
		running.cancel();
		await(running, JobStatusType.CANCELED);

		await(uncommitted, JobStatusType.UNCOMMITTED);
		uncommitted.commit();
		await(uncommitted, JobStatusType.FINISHED);
		await(new Task(uncommittedTask.getTasks(new TasksFilterType())[0]), TaskStatusType.UNCOMMITTED).commit();
		await(uncommittedTask, JobStatusType.FINISHED);
	}

	@Test
	public void aTaskIsTailedCommandedDiagnosedCanceledAndSignaled() throws Exception {
		Job signaled = submit(qcg("", "", "sleep 60"), DescriptionTypeType.QCG);
		Job job = submit(qcg("", "", "for i in $(seq 60); do echo line$i; sleep 1; done").replace("</arguments>", "</arguments><stdout>"
				+ "<file name=\"out\" type=\"out\"><location type=\"URL\">gsiftp://localhost//tmp/" + JOB + ".out</location></file></stdout>"), DescriptionTypeType.QCG);
		Task task = await(new Task(job.getTasks(new TasksFilterType())[0]), TaskStatusType.RUNNING);
		assertEquals(TaskStatusType.RUNNING, task.getInformation().getStatus());
		long deadline = System.currentTimeMillis() + 30000;
		while (!new String(task.peekOutput(null, "stdout", new NonNegativeInteger("100"))).contains("line1\n")) {
			assertTrue("no output to peek at", System.currentTimeMillis() < deadline);
			Thread.sleep(500);
		}
		CommandDefinition command = new CommandDefinition();
		command.setCommand("checkpoint");
		task.sendCommand(null, command);
		assertTrue(task.diagnose(new DiagnoseFilterType()).length > 0);
		task.cancel();
		deadline = System.currentTimeMillis() + 60000;
		while (job.getInformation().getStatus() == JobStatusType.ACTIVE && System.currentTimeMillis() < deadline)
			Thread.sleep(500);
		assertEquals(TaskStatusType.CANCELED, task.getStatus().getStatus());

		await(new Task(signaled.getTasks(new TasksFilterType())[0]), TaskStatusType.RUNNING).signalStatus(TaskStatusType.FAILED);
		await(signaled, JobStatusType.FAILED);
	}

	@Test
	public void aReservationIsMadeListedReadAndCanceled() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		ReservationFactory factory = new ReservationFactory(new URL(services + "ReservationFactory"));
		EndpointReferenceType epr = factory.createReservation(new DescriptionType("<qcgJob appId=\"ws\"><task taskId=\"t1\">"
				+ "<requirements><topology><processes processesId=\"p\"><processesCount><value>1</value></processesCount></processes>"
				+ "</topology></requirements><executionTime useReservation=\"true\"><executionDuration>PT30M</executionDuration><timePeriod>"
				+ "<periodStart>" + format.format(new Date(System.currentTimeMillis() + 7200000)) + "</periodStart><periodDuration>PT2H"
				+ "</periodDuration></timePeriod></executionTime></task></qcgJob>"), DescriptionTypeType.QCG);
		String id = EPRHelper.getParameter(epr, EPRConstant.Parameter.ReservationID);
		assertTrue(count(Arrays.asList(factory.getReservations(new ReservationsFilterType())), EPRConstant.Parameter.ReservationID, id) > 0);
		Reservation reservation = new Reservation(epr);
		long deadline = System.currentTimeMillis() + 30000;
		while (reservation.getInformation().getStatus() == ReservationStatusType.SUBMITTED && System.currentTimeMillis() < deadline)
			Thread.sleep(500);
		assertEquals(ReservationStatusType.RESERVED, reservation.getInformation().getStatus());
		reservation.cancel();
		assertEquals(ReservationStatusType.CANCELED, reservation.getInformation().getStatus());
	}

	/** The allocation service addressing the allocation of the job's running task. */
	private static Allocation allocation(Job job) throws Exception {
		await(new Task(job.getTasks(new TasksFilterType())[0]), TaskStatusType.RUNNING);
		Allocation allocation = new Allocation(new URL(services + "Allocation"));
		allocation.setIdentifier(sql("SELECT coallocationid FROM jobregistry_active.taskcoallocation WHERE jobid = ?",
				EPRHelper.getParameter(job.getTasks(new TasksFilterType())[0], EPRConstant.Parameter.JobID)));
		return allocation;
	}

	@Test
	public void anAllocationSignalMovesItsTask() throws Exception {
		Job job = submit(qcg("", "", "sleep 60"), DescriptionTypeType.QCG);
		Job locallyFailed = submit(qcg("", "", "sleep 60"), DescriptionTypeType.QCG);
		Allocation allocation = allocation(job);
		assertTrue(allocation.diagnose(new DiagnoseFilterType()).length > 0);
		allocation.signalStatus(AllocationStatusType.FAILED);
		await(job, JobStatusType.FAILED);
		allocation(locallyFailed).signalLocalStatus(AllocationLocalStatusType.FAILED);
		await(locallyFailed, JobStatusType.FAILED);
	}

	@Test
	public void theProxyFactoryListsTheProxiesOfTheCallersJobs() throws Exception {
		await(submit(qcg("", "", "true"), DescriptionTypeType.QCG), JobStatusType.FINISHED);
		assertTrue(new ProxyFactory(new URL(services + "ProxyFactory")).getProxies(new ProxyFilterType()).length > 0);
	}

	@Test
	public void theControllerTakesAStopRequest() throws Exception {
		new Controller(new URL(services + "Controller")).stop(StopModeType.GRACEFUL);
	}
}
