package org.solneno.broker.webservice.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.solneno.broker.webservice.api.service.controller.Controller;
import org.solneno.broker.webservice.api.service.job_factory.JobFactory;
import org.solneno.broker.webservice.api.service.proxy_factory.ProxyFactory;
import org.solneno.broker.webservice.api.service.registry.Registry;
import org.solneno.broker.webservice.api.utils.CredentialManager;
import org.solneno.broker.webservice.api.utils.QCG;
import org.solneno.broker.webservice.stubs.common.DescriptionType;
import org.solneno.broker.webservice.stubs.common.DescriptionTypeType;
import org.solneno.broker.webservice.stubs.common.ExceptionType;
import org.solneno.broker.webservice.stubs.common.JobsFilterType;
import org.solneno.broker.webservice.stubs.proxy_factory.UserProxy;
import org.solneno.broker.webservice.stubs.registry.InformationScopeType;
import org.solneno.broker.webservice.stubs.registry.JobElementType;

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
	private static String services;
	private static String strangerServices;

	@BeforeClass
	public static void start() throws Exception {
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

		try (Connection db = DriverManager.getConnection("jdbc:postgresql://localhost:5432/broker", "broker", "broker");
				PreparedStatement insert = db.prepareStatement("INSERT INTO jobregistry.jobinfo (dbid, jobid, userdn, "
						+ "userdescriptiontype, status, submissiontime, createdwds) VALUES (nextval('jobregistry.jobinfo_seq'), ?, ?, 1, 8, ?, 0)")) {
			insert.setString(1, JOB);
			insert.setString(2, USER);
			insert.setLong(3, System.currentTimeMillis());
			insert.executeUpdate();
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
		try (Connection db = DriverManager.getConnection("jdbc:postgresql://localhost:5432/broker", "broker", "broker");
				PreparedStatement delete = db.prepareStatement("DELETE FROM jobregistry.jobinfo WHERE jobid = ?")) {
			delete.setString(1, JOB);
			delete.executeUpdate();
		}
		server.stop();
	}

	@Test
	public void aServiceDescribesItselfFromItsOwnSectionOfTheConfiguration() throws Exception {
		assertEquals("JobFactoryService\n", new JobFactory(new URL(services + "JobFactory")).getServiceDescription());
		assertEquals("QCG web services\n", new Controller(new URL(services + "Controller")).getServiceDescription());
	}

	@Test
	public void theRegistryListsTheCallersJobsWithoutTheirTasks() throws Exception {
		JobElementType[] jobs = new Registry(new URL(services + "Registry")).getJobs(new JobsFilterType(), InformationScopeType.BASIC);
		boolean listed = false;
		for (JobElementType job : jobs) {
			assertEquals(USER, job.getInformation().getUserDN());
			listed |= job.getJob().getParameters().get(0).getValue().equals(JOB);
		}
		assertTrue(listed);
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

	@Test
	public void anUploadedProxyIsAddressedByTheNameItWasGiven() throws Exception {
		UserProxy proxy = new UserProxy();
		proxy.setProxy(Files.readAllBytes(Paths.get("/tmp/x509up_u0")));
		assertEquals("mine", new ProxyFactory(new URL(services + "ProxyFactory")).uploadProxy("mine", proxy, 3600)
				.getParameters().get(0).getValue());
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
}
