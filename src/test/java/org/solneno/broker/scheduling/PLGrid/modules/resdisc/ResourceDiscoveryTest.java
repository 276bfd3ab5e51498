/*
 * Builds a TimerTaskResourceDiscovery from temporary providers, filters and grading files,
 * schedules single-task jobs on it through ExecutionScheduler, and checks the resulting plan. Most
 * tests name one filter chain and a task body that chain should refuse; assertRejected then
 * compares the plan's status with the reason ending its description. The downtime test feeds its
 * filter a local XML file through a global property. The grading test schedules three times over
 * two providers to see which one is chosen, and discoveries used for scheduling are disposed of in
 * finally blocks.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.globus.gsi.gssapi.GlobusGSSCredentialImpl;
import org.junit.BeforeClass;
import org.junit.Test;
import org.solneno.broker.broker.job.JobDescription;
import org.solneno.broker.scheduling.PLGrid.ExecutionScheduler;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.SecurityContext;
import org.solneno.broker.schemas.schedulingplan.Task;
import org.solneno.broker.schemas.schedulingplan.types.AllocationStatus;
import org.solneno.broker.shared.BrokerCredential;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;

/**
 * Resource discovery as SchedulerImpl joins it to its ExecutionScheduler, with the filters and
 * gradings named in its own filters.conf and grading.conf, over the computing stand-in's factory
 * attributes.
 */
public class ResourceDiscoveryTest {

    @BeforeClass
    public static void credential() throws Exception {
        // Set once before any discovery is built, from a credential made with the Globus default
        // constructor.
        BrokerCredential.setCredential(new GlobusGSSCredentialImpl());
    }

    private static TimerTaskResourceDiscovery discovery(String filters, String gradings, String... hosts) throws Exception {
        TimerTaskResourceDiscovery discovery = new TimerTaskResourceDiscovery();
        // init reads the three config files named in the properties; callers dispose of the result
        // when done.
        discovery.init(properties(filters, gradings, hosts));
        return discovery;
    }

    private static Properties properties(String filters, String gradings, String... hosts) throws Exception {
        // Each call writes into a fresh temporary directory, so discoveries never share config
        // files.
        File dir = Files.createTempDirectory("resdisc").toFile();
        StringBuilder providers = new StringBuilder("providers.count=" + hosts.length + "\n");
        for (int i = 0; i < hosts.length; i++)
            providers.append(String.format("provider.%d.type=qcg%nprovider.%d.id=p%d%nprovider.%d.hostname=%s%nprovider.%d.location=https://%s:19000/%nprovider.%d.props=SlotsOnSingleNode%n",
                    i, i, i, i, hosts[i], i, hosts[i], i));
        Properties props = new Properties();
        props.setProperty("providers.taskCountToRefresh", "10");
        props.setProperty("providersList", write(dir, "providers.prop", providers.toString()));
        props.setProperty("resdisc.filtersConfigFile", write(dir, "filters.conf", filters));
        props.setProperty("sorting.gradingConfigFile", write(dir, "grading.conf", gradings));
        return props;
    }

    private static String write(File dir, String name, String text) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    private static Task schedule(ResourceDiscovery discovery, String taskBody) throws Exception {
        ScheduledTask task = new ScheduledTask();
        // A fresh job id per call keeps repeated schedules on one discovery apart.
        task.jobId = "J" + System.nanoTime();
        task.taskId = "t1";
        // The task body goes before a fixed bash execution inside task t1, and the first task of
        // the parsed job is scheduled.
        task.task = JobDescription.description2job("<qcgJob appId=\"filters\"><task taskId=\"t1\">" + taskBody
                + "<execution type=\"single\"><executable><application name=\"bash\"/></executable></execution></task></qcgJob>", false).getTask(0);
        task.secContext = new SecurityContext();
        task.secContext.setUserDn("/O=Grid/OU=local/CN=Broker User");
        // The returned plan task carries the status, description and allocations that the tests
        // check.
        return new ExecutionScheduler(task, discovery).schedule();
    }

    private static String parameter(String name, String value) {
        return "<requirements><resourceRequirements><computingResource><hostParameter name=\"" + name + "\">" + value
                + "</hostParameter></computingResource></resourceRequirements></requirements>";
    }

    private static String processes(String choice, String parameters) {
        // choice is a processesMap or a processesCount element; parameters, if any, follow it
        // inside the same processes element.
        return "<requirements><topology><processes processesId=\"p\">" + choice + parameters + "</processes></topology></requirements>";
    }

    private static void assertRejected(String reason, String filters, String taskBody) throws Exception {
        TimerTaskResourceDiscovery discovery = discovery(filters, "", "localhost");
        try {
            // a task that asks nothing of the filters passes them, unless they reject every task
            if (!taskBody.isEmpty())
                assertEquals(AllocationStatus.SCHEDULED, schedule(discovery, "").getStatus());
            Task rejected = schedule(discovery, taskBody);
            assertEquals(AllocationStatus.REJECTED, rejected.getStatus());
            // The reason must be the last value before the closing brace, so AlwaysFalseFilter
            // must appear as "=AlwaysFalseFilter}".
            assertTrue(rejected.getStatusDescription(), rejected.getStatusDescription().endsWith("=" + reason + "}"));
        } finally {
            discovery.dispose();
        }
    }

    @Test
    public void discoveryWithoutATaskCountToRefreshKeepsTheDefault() throws Exception {
        Properties props = properties("", "", "localhost");
        props.remove("providers.taskCountToRefresh");
        // This test has no assertion: it passes if init accepts properties without the refresh
        // count.
        new TimerTaskResourceDiscovery().init(props);
    }

    @Test
    public void clusterFilterRejectsAnApplicationTheProviderLacks() throws Exception {
        assertRejected("Host doesn't support the requested application", "cluster.AcceptNewTasksFilter\ncluster.ApplicationFilter\n",
                parameter("application", "<stringValue>matlab</stringValue>"));
    }

    @Test
    public void nodeFilterRemovesNodesWithTooLittleMemory() throws Exception {
        // The memory requirement is one that no node of the provider meets, with one process per
        // node.
        assertRejected("No nodes with requested amount of memory", "node.NodesUpFilter\nnode.NodesMemoryFilter\n",
                processes("<processesMap><processesPerNode>1</processesPerNode></processesMap>",
                        "<resourceRequirements><computingResource><hostParameter name=\"memory\"><value>1e12</value></hostParameter></computingResource></resourceRequirements>"));
    }

    @Test
    public void queueFilterRejectsAnUnknownQueue() throws Exception {
        assertRejected("The requested queue doesn't exist", "queue.QueueExistFilter\n", parameter("queue", "<stringValue>nosuchqueue</stringValue>"));
    }

    @Test
    public void policyFilterRejectsMoreSlotsThanOneNodeHas() throws Exception {
        assertRejected("LocalPolicy: There is no single node with sufficient number of slots", "policy.SlotsOnSingleNodeFilter\n",
                processes("<processesCount><value>100000</value></processesCount>", ""));
    }

    @Test
    public void systemFilterRejectsEveryProvider() throws Exception {
        // The body is empty because this chain refuses every task, so assertRejected skips its
        // baseline check.
        assertRejected("AlwaysFalseFilter", "system.PreferQcgFilter\nsystem.AlwaysFalseFilter\n", "");
    }

    @Test
    public void definitiveFilterRejectsMoreSlotsThanTheProviderHas() throws Exception {
        assertRejected("Unsufficient number of slots", "definitive.SlotsCountFilter\n", processes("<processesCount><value>100000</value></processesCount>", ""));
    }

    @Test
    public void downtimeFilterRejectsAHostInAnActiveDowntime() throws Exception {
        // Times are written in seconds since the epoch, from a minute ago to an hour ahead, so the
        // downtime is active now.
        long now = System.currentTimeMillis() / 1000;
        File downtimes = File.createTempFile("downtimes", ".xml");
        Files.write(downtimes.toPath(), ("<results><DOWNTIME><HOSTNAME>localhost</HOSTNAME><SERVICE_TYPE>QCG.Computing</SERVICE_TYPE>"
                + "<START_DATE>" + (now - 60) + "</START_DATE><END_DATE>" + (now + 3600) + "</END_DATE></DOWNTIME></results>").getBytes(StandardCharsets.UTF_8));
        // Points the GOCDB downtime query at the local file's URI; the property is global, so it
        // stays set for later tests in the same JVM.
        QCGProperties.getProperties().setProperty(QCGProperty.GOCDB_DOWNTIME_QUERY.getName(), downtimes.toURI().toString());
        assertRejected("The host has scheduled downtime in GOCDB", "cluster.gocdb.downtime.DowntimeFilter\n", "");
    }

    @Test
    public void gradingPrefersTheLeastRecentlyChosenOfTwoProviders() throws Exception {
        TimerTaskResourceDiscovery discovery = discovery("", "cluster.LRUGrading 1\n", "localhost", "127.0.0.1");
        try {
            String first = schedule(discovery, "").getAllocation(0).getProviderInfo().getLocation();
            String second = schedule(discovery, "").getAllocation(0).getProviderInfo().getLocation();
            String third = schedule(discovery, "").getAllocation(0).getProviderInfo().getLocation();
            assertTrue(first + " " + second, !first.equals(second));
            // With least-recently-used grading, the second choice must differ from the first and
            // the third must return to the first.
            assertEquals(first, third);
        } finally {
            discovery.dispose();
        }
    }
}
