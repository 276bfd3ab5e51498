/*
 * Stand-in (stubs/) for the computing service (BES factory and advance reservations), a server that
 * commands other machines and cannot be had here. It is not a rebuild: the locators hand out
 * in-process stubs that call this one service, which describes this machine from a settings file
 * (path in the system property computing.standin.config), runs each activity as a local process in
 * its working directory (once the reservation it names, if any, has begun), holds reservations of
 * this machine's slots in a time window, and publishes each activity's state changes to the
 * notification stand-in.
 */
package org.solneno.computing.webservice.stubs;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.soap.SOAPElement;

import org.apache.axis.message.MessageElement;
import org.apache.axis.types.Duration;
import org.apache.axis.types.NonNegativeInteger;
import org.apache.axis.types.URI;
import org.apache.log4j.Logger;
import org.globus.axis.message.addressing.Address;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.globus.axis.message.addressing.ReferenceParametersType;
import org.globus.wsrf.impl.SimpleResourceKey;
import org.globus.wsrf.utils.AnyHelper;
import org.solneno.computing.webservice.stubs.ardl.ARDLResources_Type;
import org.solneno.computing.webservice.stubs.ardl.ARDLTimeWindow_Type;
import org.solneno.computing.webservice.stubs.ares.ARESReservationStatus_Type;
import org.solneno.computing.webservice.stubs.ares.ARESReservedHost_Type;
import org.solneno.computing.webservice.stubs.ares.NoMatchingResourcesFaultType;
import org.solneno.computing.webservice.stubs.ares.NoSlotsAvailableFaultType;
import org.solneno.computing.webservice.stubs.ares.UnknownReservationIdentifierFaultType;
import org.solneno.computing.webservice.stubs.bes.ActivityStateEnumeration;
import org.solneno.computing.webservice.stubs.bes.ActivityStatusType;
import org.solneno.computing.webservice.stubs.bes.BasicResourceAttributesDocumentType;
import org.solneno.computing.webservice.stubs.bes.FactoryResourceAttributesDocumentType;
import org.solneno.computing.webservice.stubs.bes.InvalidRequestMessageFaultType;
import org.solneno.computing.webservice.stubs.bes.UnknownActivityIdentifierFaultType;
import org.solneno.computing.webservice.stubs.factory.ActivityEndStatus_Type;
import org.solneno.computing.webservice.stubs.factory.ActivityInfo_Type;
import org.solneno.computing.webservice.stubs.factory.Applications_Type;
import org.solneno.computing.webservice.stubs.factory.Applications_TypeApplication;
import org.solneno.computing.webservice.stubs.factory.AuthorizedUsers_Type;
import org.solneno.computing.webservice.stubs.factory.AuthorizedVO_Type;
import org.solneno.computing.webservice.stubs.factory.GroupInfo_Type;
import org.solneno.computing.webservice.stubs.factory.Modules_Type;
import org.solneno.computing.webservice.stubs.factory.Modules_TypeModule;
import org.solneno.computing.webservice.stubs.factory.PlGridInfo_Type;
import org.solneno.computing.webservice.stubs.factory.PlGridInfo_TypeGroups;
import org.solneno.computing.webservice.stubs.factory.PlGridInfo_TypeUsers;
import org.solneno.computing.webservice.stubs.factory.UserInfo_Type;
import org.solneno.computing.webservice.stubs.jsdl.Application_Type;
import org.solneno.computing.webservice.stubs.jsdl.JobDescription_Type;
import org.solneno.computing.webservice.stubs.jsdl.ares.Reservation_Type;
import org.solneno.computing.webservice.stubs.jsdl.hpcpa.Argument_Type;
import org.solneno.computing.webservice.stubs.jsdl.hpcpa.Environment_Type;
import org.solneno.computing.webservice.stubs.jsdl.hpcpa.FileName_Type;
import org.solneno.computing.webservice.stubs.jsdl.hpcpa.HPCProfileApplication_Type;
import org.solneno.computing.webservice.stubs.monitoring.ClusterMonitoring;
import org.solneno.computing.webservice.stubs.monitoring.Host;
import org.solneno.computing.webservice.stubs.monitoring.Job;
import org.solneno.computing.webservice.stubs.monitoring.Jobs;
import org.solneno.computing.webservice.stubs.monitoring.Queue;
import org.solneno.computing.webservice.stubs.monitoring.Queues;
import org.solneno.computing.webservice.stubs.monitoring.Reservation;
import org.solneno.computing.webservice.stubs.monitoring.Reservations;
import org.solneno.notification.webservice.stubs.NotificationStandIn;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A single instance, made by the first getInstance call, loads its settings once and guards both
 * the activity and reservation maps, and the one counter that numbers local ids for both, with its
 * own monitor. Each id reaches callers as a reference parameter of an endpoint reference and comes
 * back through getParameter. An activity's command is built up front and handed to a daemon
 * thread, which waits for its reservation's start, runs the process and records the end state
 * unless terminateActivity has marked it Cancelled first. A reservation is granted while the slots
 * of reservations overlapping its window leave enough free.
 */
public class ComputingStandIn {

    private static Logger logger = Logger.getLogger(ComputingStandIn.class);

    public static final String CONFIG_PROPERTY = "computing.standin.config";

    static final String FACTORY_NS = "http://schemas.qoscosgrid.org/comp/2011/04/factory";
    public static final QName ACTIVITY_ID = new QName(FACTORY_NS, "ActivityId");
    public static final QName RESERVATION_ID = new QName(FACTORY_NS, "ReservationId");
    static final String TOPIC_NS = "http://schemas.qoscosgrid.org/comp/2011/04/notification/topic";
    static final String MESSAGE_NS = "http://schemas.qoscosgrid.org/comp/2011/04/notification/message";

    private static ComputingStandIn instance;

    private final Properties settings = new Properties();
    private final String hostname;
    private final int cpus;
    private final int slots;
    private final Map<String, Activity> activities = new LinkedHashMap<String, Activity>();
    private final Map<String, Held> reservations = new LinkedHashMap<String, Held>();
    private int localIds = 0;

    private class Activity {
        final String id;
        final String localId = String.valueOf(++localIds);
        final Calendar submitted = Calendar.getInstance();
        Calendar started;
        String state = "Pending";
        Integer exitStatus;
        Process process;

        Activity(String id) {
            this.id = id;
        }
    }

    private static class Held {
        final String localId;
        final long start, end;
        final int slots;

        Held(String localId, long start, long end, int slots) {
            this.localId = localId;
            this.start = start;
            this.end = end;
            this.slots = slots;
        }
    }

    private ComputingStandIn() throws Exception {
        String path = System.getProperty(CONFIG_PROPERTY);
        if (path != null) {
            InputStream in = new FileInputStream(path);
            try {
                settings.load(in);
            } finally {
                in.close();
            }
        }
        hostname = setting("hostname", InetAddress.getLocalHost().getCanonicalHostName());
        cpus = Integer.parseInt(setting("cpus", String.valueOf(Runtime.getRuntime().availableProcessors())));
        slots = Integer.parseInt(setting("slots", String.valueOf(cpus)));
    }

    public static synchronized ComputingStandIn getInstance() throws Exception {
        if (instance == null)
            instance = new ComputingStandIn();
        return instance;
    }

    private String setting(String key, String defaultValue) {
        String value = settings.getProperty(key, "").trim();
        return value.length() > 0 ? value : defaultValue;
    }

    private String[] list(String key, String separator) {
        String value = setting(key, null);
        return value == null ? new String[0] : value.trim().split("\\s*" + separator + "\\s*");
    }

    static EndpointReferenceType createEpr(URL address, QName name, String value) throws Exception {
        List<SOAPElement> elements = new ArrayList<SOAPElement>();
        elements.add(new SimpleResourceKey(name, value).toSOAPElement());
        ReferenceParametersType parameters = new ReferenceParametersType();
        AnyHelper.setAny(parameters, elements);
        EndpointReferenceType epr = new EndpointReferenceType();
        epr.setAddress(new Address(String.valueOf(address)));
        epr.setParameters(parameters);
        return epr;
    }

    static String getParameter(EndpointReferenceType epr, QName name) {
        MessageElement element = (epr == null || epr.getParameters() == null) ? null : epr.getParameters().get(name);
        return element == null ? null : element.getValue();
    }

    /** Attributes of this machine, with its queue, activities and reservations as they stand now. */
    public synchronized FactoryResourceAttributesDocumentType getFactoryAttributes() throws Exception {
        FactoryResourceAttributesDocumentType attributes = new FactoryResourceAttributesDocumentType();
        attributes.setIsAcceptingNewActivities(true);

        BasicResourceAttributesDocumentType node = new BasicResourceAttributesDocumentType();
        node.setResourceName(hostname);
        node.setState("up");
        node.setCPUCount((double) cpus);
        List<Job> jobs = new ArrayList<Job>();
        int running = 0, waiting = 0;
        for (Activity activity : activities.values()) {
            jobs.add(new Job(activity.submitted, activity.started));
            running += activity.state.equals("Executing") ? 1 : 0;
            waiting += activity.state.equals("Pending") ? 1 : 0;
        }
        node.setUsedCPUCount(Math.min(running, cpus));
        node.setGPUCount(0);
        node.setDedicated(false);
        node.setAttributes(setting("nodeProperties", ""));
        long memory = ((com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getTotalPhysicalMemorySize();
        node.setPhysicalMemory(Double.parseDouble(setting("memoryMB", String.valueOf(memory / 1048576))) * 1048576);
        attributes.setContainedResource(new Object[] { node });
        attributes.setReservableSlotsCount(slots);

        String[] extensions = list("extensions", ",");
        URI[] uris = new URI[extensions.length];
        for (int i = 0; i < extensions.length; i++)
            uris[i] = new URI(extensions[i]);
        attributes.setBESExtension(uris);

        String[] applications = list("applications", ",");
        Applications_TypeApplication[] apps = new Applications_TypeApplication[applications.length];
        for (int i = 0; i < apps.length; i++) {
            String[] nameVersion = applications[i].split("/", 2);
            apps[i] = new Applications_TypeApplication(nameVersion[0], nameVersion.length > 1 ? nameVersion[1] : null);
        }
        attributes.setApplications(new Applications_Type(apps));
        String[] modules = list("modules", ",");
        Modules_TypeModule[] mods = new Modules_TypeModule[modules.length];
        for (int i = 0; i < mods.length; i++) {
            String[] nameVersion = modules[i].split("/", 2);
            mods[i] = new Modules_TypeModule(nameVersion[0], nameVersion.length > 1 ? nameVersion[1] : null);
        }
        attributes.setModules(new Modules_Type(mods));

        String[] users = list("users", ";");
        UserInfo_Type[] userInfos = new UserInfo_Type[users.length];
        for (int i = 0; i < users.length; i++)
            userInfos[i] = new UserInfo_Type(new String[] { users[i] }, new String[0], null, null, setting("scratchDir", null));
        attributes.setAuthorizedUsers(new AuthorizedUsers_Type(users));
        attributes.setAuthorizedVO(new AuthorizedVO_Type(list("vos", ",")));
        attributes.setPlGridInfo(new PlGridInfo_Type(new PlGridInfo_TypeGroups(new GroupInfo_Type[0]), new PlGridInfo_TypeUsers(userInfos)));

        List<Reservation> held = new ArrayList<Reservation>();
        for (Held reservation : reservations.values())
            held.add(new Reservation(calendar(reservation.start), calendar(reservation.end), new Host[] { new Host(hostname) }));
        Queue queue = new Queue(setting("queue", "default"), running, waiting, new Duration(setting("queue.walltime", "P1D")), true, true, true);
        attributes.setClusterMonitoring(new ClusterMonitoring(new Queues(new Queue[] { queue }),
                new Jobs(jobs.toArray(new Job[0])), new Reservations(held.toArray(new Reservation[0]))));

        String notificationURL = setting("notificationURL", null);
        if (notificationURL != null) {
            MessageElement provider = new MessageElement(FACTORY_NS, "NotificationProviderURL");
            provider.addTextNode(notificationURL);
            attributes.set_any(new MessageElement[] { provider });
        }
        return attributes;
    }

    private static Calendar calendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }

    private static String quote(String word) {
        return "'" + word.replace("'", "'\\''") + "'";
    }

    private static File file(File directory, FileName_Type name) {
        File file = new File(name.get_value());
        return file.isAbsolute() ? file : new File(directory, name.get_value());
    }

    /**
     * Starts the description's executable (or its application name, such as bash) with its
     * arguments through /bin/sh in the working directory, which is taken from the user's home
     * directory when relative, as GridFTP takes it.
     */
    public EndpointReferenceType createActivity(URL endpoint, JobDescription_Type description) throws Exception {
        Application_Type application = description == null ? null : description.getApplication();
        HPCProfileApplication_Type hpc = application == null ? null : application.getHPCProfileApplication();
        if (hpc == null)
            throw new InvalidRequestMessageFaultType("No HPC profile application in the job description");
        String program = hpc.getExecutable() != null ? hpc.getExecutable().get_value() : application.getApplicationName();
        if (program == null)
            throw new InvalidRequestMessageFaultType("No executable in the job description");
        StringBuilder command = new StringBuilder("exec ").append(quote(program));
        if (hpc.getArgument() != null)
            for (Argument_Type argument : hpc.getArgument())
                command.append(' ').append(quote(argument.get_value()));

        File directory = new File(System.getProperty("user.home"));
        if (hpc.getWorkingDirectory() != null) {
            File working = new File(hpc.getWorkingDirectory().get_value());
            directory = working.isAbsolute() ? working : new File(directory, working.getPath());
        }
        directory.mkdirs();
        final ProcessBuilder builder = new ProcessBuilder("/bin/sh", "-c", command.toString()).directory(directory);
        if (hpc.getEnvironment() != null)
            for (Environment_Type variable : hpc.getEnvironment())
                builder.environment().put(variable.getName().toString(), variable.get_value() == null ? "" : variable.get_value());
        if (hpc.getInput() != null)
            builder.redirectInput(file(directory, hpc.getInput()));
        // Output that the description does not name goes to the file named in QCG_OUTERR_FILE.
        String outerr = builder.environment().get("QCG_OUTERR_FILE");
        if (hpc.getOutput() != null)
            builder.redirectOutput(file(directory, hpc.getOutput()));
        else if (outerr != null)
            builder.redirectOutput(new File(directory, outerr)).redirectErrorStream(hpc.getError() == null);
        if (hpc.getError() != null)
            builder.redirectError(file(directory, hpc.getError()));
        else if (outerr != null && hpc.getOutput() != null)
            builder.redirectError(new File(directory, outerr));

        final long start = reservedStart(description);
        final Activity activity;
        synchronized (this) {
            activity = new Activity(UUID.randomUUID().toString());
            activities.put(activity.id, activity);
            publish(activity);
        }
        Thread runner = new Thread("activity " + activity.localId) {
            @Override
            public void run() {
                runActivity(activity, builder, start);
            }
        };
        runner.setDaemon(true);
        runner.start();
        return createEpr(endpoint, ACTIVITY_ID, activity.id);
    }

    /**
     * Start of the reservation that the description names (by its reference or its local id), or 0
     * when it names none; an unknown reservation is refused.
     */
    private synchronized long reservedStart(JobDescription_Type description) throws UnknownReservationIdentifierFaultType {
        Reservation_Type named = description.getResources() == null ? null : description.getResources().getReservation();
        if (named == null)
            return 0;
        if (named.getReservationIdentifier() != null)
            return reservation(named.getReservationIdentifier()).start;
        for (Held held : reservations.values())
            if (held.localId.equals(named.getLocalReservationIdentifier()))
                return held.start;
        throw new UnknownReservationIdentifierFaultType("Unknown reservation");
    }

    /** Runs the activity once its reservation, if any, has begun. */
    private void runActivity(Activity activity, ProcessBuilder builder, long start) {
        try {
            Thread.sleep(Math.max(0, start - System.currentTimeMillis()));
        } catch (InterruptedException ex) {
            return;
        }
        Process process = null;
        synchronized (this) {
            if (!activity.state.equals("Pending"))
                return;
            try {
                process = activity.process = builder.start();
                activity.started = Calendar.getInstance();
                activity.state = "Executing";
            } catch (Exception ex) {
                logger.error("Activity " + activity.id + " could not start: " + ex);
                activity.state = "Failed";
            }
            publish(activity);
        }
        if (process == null)
            return;
        int exit;
        try {
            exit = process.waitFor();
        } catch (InterruptedException ex) {
            process.destroy();
            exit = -1;
        }
        synchronized (this) {
            if (activity.state.equals("Cancelled"))
                return;
            activity.exitStatus = exit;
            activity.state = exit == 0 ? "Finished" : "Failed";
            publish(activity);
        }
    }

    private synchronized Activity activity(EndpointReferenceType epr) throws UnknownActivityIdentifierFaultType {
        Activity activity = activities.get(getParameter(epr, ACTIVITY_ID));
        if (activity == null)
            throw new UnknownActivityIdentifierFaultType("Unknown activity");
        return activity;
    }

    public synchronized ActivityStatusType getActivityStatus(EndpointReferenceType epr) throws Exception {
        Activity activity = activity(epr);
        ActivityInfo_Type info = new ActivityInfo_Type();
        if (activity.started != null)
            info.setExecutionNodes(hostname);
        return new ActivityStatusType(new ActivityStateEnumeration(activity.state), null, null,
                activity.exitStatus == null ? null : new ActivityEndStatus_Type(activity.exitStatus), info);
    }

    public String getLocalActivityId(EndpointReferenceType epr) throws Exception {
        return activity(epr).localId;
    }

    /** Stops a pending or executing activity and answers whether it did. */
    public boolean terminateActivity(EndpointReferenceType epr) throws Exception {
        Activity activity = activity(epr);
        synchronized (this) {
            if (!activity.state.equals("Pending") && !activity.state.equals("Executing"))
                return false;
            activity.state = "Cancelled";
            if (activity.process != null)
                activity.process.destroy();
            publish(activity);
        }
        return true;
    }

    /**
     * Sends the activity's state to the notification stand-in, as ActivityState messages; called
     * under this service's lock, so that subscribers hear the states in the order they were taken.
     */
    private void publish(Activity activity) {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element state = document.createElementNS(MESSAGE_NS, "ActivityState");
            String[][] fields = { { "ActivityId", activity.id }, { "Status", activity.state },
                    { "ExitStatus", activity.exitStatus == null ? null : activity.exitStatus.toString() } };
            for (String[] field : fields) {
                if (field[1] != null)
                    state.appendChild(document.createElementNS(MESSAGE_NS, field[0])).setTextContent(field[1]);
            }
            NotificationStandIn.getInstance().publish(new QName(TOPIC_NS, "ActivityState").toString(), state);
        } catch (Exception ex) {
            logger.error("Failed to publish the state of activity " + activity.id + ": " + ex);
        }
    }

    /**
     * Holds the requested slots of this machine for the time window, with as many of the
     * additional slots as are free; refuses a request for more slots than are free then.
     */
    public synchronized EndpointReferenceType createReservation(URL endpoint, ARDLTimeWindow_Type window, ARDLResources_Type resources) throws Exception {
        if (window == null || window.getStartTime() == null || window.getEndTime() == null || resources == null)
            throw new org.solneno.computing.webservice.stubs.ares.InvalidRequestMessageFaultType("No time window or resources");
        int requested;
        if (resources.getReservedSlotsCount() != null)
            requested = resources.getReservedSlotsCount().intValue();
        else if (resources.getReservedNodesCount() != null && resources.getReservedNodesCount().intValue() > 1)
            throw new NoMatchingResourcesFaultType("Only one node (" + hostname + ") can be reserved");
        else
            requested = resources.getReservedSlotsPerNode() == null ? 1 : resources.getReservedSlotsPerNode().intValue();
        long start = window.getStartTime().getTimeInMillis(), end = window.getEndTime().getTimeInMillis();
        int free = slots;
        for (Held held : reservations.values())
            if (held.start < end && start < held.end)
                free -= held.slots;
        if (requested > free)
            throw new NoSlotsAvailableFaultType(requested + " slots requested, " + Math.max(free, 0) + " free in the time window");
        int additional = resources.getAdditionalReservedSlotsCount() == null ? 0 : resources.getAdditionalReservedSlotsCount().intValue();
        String id = UUID.randomUUID().toString();
        reservations.put(id, new Held(String.valueOf(++localIds), start, end, requested + Math.min(additional, free - requested)));
        return createEpr(endpoint, RESERVATION_ID, id);
    }

    private synchronized Held reservation(EndpointReferenceType epr) throws UnknownReservationIdentifierFaultType {
        Held held = reservations.get(getParameter(epr, RESERVATION_ID));
        if (held == null)
            throw new UnknownReservationIdentifierFaultType("Unknown reservation");
        return held;
    }

    public ARESReservationStatus_Type getReservationStatus(EndpointReferenceType epr) throws Exception {
        Held held = reservation(epr);
        return new ARESReservationStatus_Type(new ARESReservedHost_Type[] {
                new ARESReservedHost_Type(hostname, new NonNegativeInteger(String.valueOf(held.slots))) });
    }

    public String getLocalReservationId(EndpointReferenceType epr) throws Exception {
        return reservation(epr).localId;
    }

    public synchronized void terminateReservation(EndpointReferenceType epr) throws Exception {
        reservation(epr);
        reservations.remove(getParameter(epr, RESERVATION_ID));
    }
}
