/*
 * Command-line driver that runs one job description through the broker's scheduler. main parses
 * options into local values and calls test. test reads the job file, extends it with an XSLT
 * stylesheet, validates it against the job-description schema and unmarshals it into a QcgJob. It
 * then loads a proxy credential, wraps each task in a ScheduledTask and asks SchedulerImpl for a
 * SchedulingPlan. System reservations in the plan are cancelled right after scheduling, and the
 * plan is marshalled to a file or to standard output.
 */
package org.solneno.broker.tests.scheduling;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.PosixParser;
import org.apache.log4j.PropertyConfigurator;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.XMLContext;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.gridforum.jgss.ExtendedGSSCredential;
import org.gridforum.jgss.ExtendedGSSManager;
import org.ietf.jgss.GSSCredential;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.Scheduler;
import org.solneno.broker.scheduling.PLGrid.SchedulerImpl;
import org.solneno.broker.scheduling.PLGrid.SecurityContext;
import org.solneno.broker.schemas.jobdesc.QcgJob;
import org.solneno.broker.schemas.jobdesc.Task;
import org.solneno.broker.schemas.schedulingplan.Allocation;
import org.solneno.broker.schemas.schedulingplan.SchedulingPlan;
import org.solneno.broker.schemas.schedulingplan.types.RequestType;
import org.solneno.broker.schemas.schedulingplan.types.ReservationType;
import org.solneno.broker.shared.properties.QCGConfiguration;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;
import org.solneno.broker.shared.xml.XMLValidator;
import org.solneno.broker.util.addressing.EPRConverter;
import org.solneno.broker.util.proxy.UserProxyManagement;
import org.solneno.broker.util.xslt.XsltTransformations;

/**
 * Test for checking if scheduling works properly
 */
public class SchedulerTest {
  /**
   * Default list of command line parameters
   */
  private static org.apache.commons.cli.Options options =
          new Options();

  static {
    // The short option letters here are the ones main queries with hasOption; options marked true
    // take a value.
    options.addOption("h", "help", false, "print usage");
    options.addOption("j", "job", true, "job description file");
    options.addOption("p", "proxy", true, "user proxy");
    options.addOption("c", "config", true, "QCG configuration ('etc/config.prop' by default)");
    options.addOption("s", "scheduler-config", true, "Scheduler configuration");
    options.addOption("x", "xlst", true, "path to xslt extend job desc file ('xslt/ext_job_desc.xlst' by default)");
    options.addOption("o", "output", true, "file to write output scheduling plan");
  }

  /**
   * Prints help about usage
   */
  public static void help() {
    // This prints out some help
    HelpFormatter formatter = new HelpFormatter();
    formatter.printHelp("SchedulerTest", options);
  }

  /**
   * Prepares command-line parameters, and executes testing procedure.
   *
   * @param args
   *          command-line parameters
   */
  public static void main(String[] args) {
    String jobDescriptionFile = null;
    String userProxy = null;
    String outSchedulingPlan = null;
    String extJobXslt = null;
    // Scheduler configuration used when -s is absent; every other value stays null unless its
    // option is given.
    String scheduleConfig = "schedulerTests/main.conf";

    PropertyConfigurator.configure("schedulerTests/log4j.properties");

    // check and parse command-line parameters
    try {
      CommandLineParser cmdlineParser = new PosixParser();
      CommandLine cmd = cmdlineParser.parse(options, args);

      // Asking for help throws an exception with an empty message so it shares the error path: an
      // empty line is printed, then usage, then the process exits with status 1.
      if (cmd.hasOption('h')) {
        throw new Exception("");
      }

      if ( ! cmd.hasOption('j') ) {
        throw new Exception("Job description not defined.");
      } else {
        jobDescriptionFile = cmd.getOptionValue('j');
      }
      if (cmd.hasOption('p')) {
        userProxy = cmd.getOptionValue('p');
      }
      if (cmd.hasOption('o')) {
        outSchedulingPlan = cmd.getOptionValue('o');
      }
      if (cmd.hasOption('c')) {
        // The -c file is loaded here, during option parsing, so it is in effect before any test
        // step runs.
        QCGConfiguration.loadProperties(cmd.getOptionValue('c'));
      }
      if (cmd.hasOption('x')) {
        extJobXslt = cmd.getOptionValue('x');
      }
      if (cmd.hasOption('s')) {
        scheduleConfig = cmd.getOptionValue('s');
      }
    } catch (Exception ex) {
      System.err.println(ex.getMessage());
      help();
      System.exit(1);
    }

    // ok, paramters ok, we can test
    try {
      // A failure here is printed with its stack trace, and main then returns without calling
      // System.exit.
      new SchedulerTest().test(jobDescriptionFile, userProxy, outSchedulingPlan, extJobXslt, scheduleConfig);
    } catch (Exception ex) {
      System.err.println("Error: " + ex);
      ex.printStackTrace(System.err);
    }
  }

  /**
   * Runs the steps in order; an exception from any step propagates to main, which prints it, and
   * no later step runs.
   */
  public void test(String jobDescriptionFile,
          String userProxy, String outSchedulingPlan,
          String extJobXslt,
          String scheduleConfig) throws Exception {
    QcgJob job = readJobDescriptionFromFile(jobDescriptionFile, extJobXslt);

    GSSCredential credential = readUserCredential(userProxy);

    SchedulingPlan schedPlan = scheduleJobTasks(job, credential, scheduleConfig);

    System.out.println("scheduling plan created ...");

    writeSchedulePlan(schedPlan, outSchedulingPlan);

    System.out.println("done");
  }

  private void writeSchedulePlan(SchedulingPlan schedulePlan, String outputFile)
          throws Exception {
    // Output goes to standard output unless a file is given; the file is opened with append false,
    // so an existing file is overwritten.
    OutputStream outStream = System.out;

    if (outputFile != null) {
      System.out.println("writing schedule plan to [" + outputFile + "] ...");
      outStream = new FileOutputStream(outputFile, false);
    }

    PrintWriter writer = new PrintWriter(outStream);

    schedulePlan.marshal(writer);
  }

  private GSSCredential readUserCredential(String userProxy) throws Exception {
    GSSCredential credential = null;

    // load user proxy certificate
    if (userProxy != null) {
      FileInputStream inStream = new FileInputStream(userProxy);
      byte[] proxyArray;
      try {
        // Reads the proxy file into a byte array sized by available(). It then builds a credential
        // from those bytes in the opaque export format, with default lifetime, usable both to
        // initiate and to accept.
        proxyArray = new byte[ inStream.available() ];
        inStream.read(proxyArray);
      } finally {
        inStream.close();
      }

      ExtendedGSSManager manager = (ExtendedGSSManager) ExtendedGSSManager.
              getInstance();
      credential = manager.createCredential(proxyArray,
              ExtendedGSSCredential.IMPEXP_OPAQUE,
              GSSCredential.DEFAULT_LIFETIME, null,
              GSSCredential.INITIATE_AND_ACCEPT);
      System.out.println("user proxy [" + userProxy + "] read ...");
    } else {
      // load default user proxy certificate
      UserProxyManagement upMng = new UserProxyManagement();
      // Without -p the credential comes from UserProxyManagement.loadDefaultUserProxy.
      credential = upMng.loadDefaultUserProxy();
      System.out.println("default user proxy read ...");
    }

    return credential;
  }

  private SchedulingPlan scheduleJobTasks(QcgJob job, GSSCredential credential, String scheduleConfig)
          throws Exception {
    // The job id is the current time in milliseconds plus _jobid; at time 1000 the job id is
    // 1000_jobid, and a task with id t1 gets the task id 1000_jobid_t1.
    String jobId = Long.toString(System.currentTimeMillis()) + "_jobid";
    Date submissionTime = new Date(System.currentTimeMillis());

    SecurityContext securityContext = new SecurityContext();
    securityContext.setProject(job.getProject());
    securityContext.setProxyCertificate(credential);
    securityContext.setUserDn("/C=PL/O=PL-Grid/O=Uzytkownik/O=PCSS/CN=Test User/CN=plgtestuser");

    // All scheduled tasks share one submission time and one SecurityContext object, and each is
    // marked as an execution request.
    List<ScheduledTask> taskList = new LinkedList<ScheduledTask>();
    for (Task task : job.getTask()) {
      ScheduledTask scheduledTask = new ScheduledTask();

      scheduledTask.jobId = jobId;
      scheduledTask.taskId = jobId + "_" + task.getTaskId();
      scheduledTask.submissionTime = submissionTime;
      scheduledTask.task = task;
      scheduledTask.secContext = securityContext;
      scheduledTask.requestType = RequestType.EXECUTION;

      taskList.add(scheduledTask);
    }

    System.out.println("task list created ...");

    Scheduler scheduler = new SchedulerImpl();

    System.out.println("scheduler.init() ...");
    // The scheduler is initialised from the configuration path before schedule is asked for a plan
    // over the whole task list.
    scheduler.init(scheduleConfig);

    System.out.println("scheduling ...");
    SchedulingPlan schedule = scheduler.schedule(taskList);

    System.out.println("cancelling reservations ...");
    for(org.solneno.broker.schemas.schedulingplan.Task task : schedule.getTask()){
        try {
            for(Allocation alloc : task.getAllocation()){
                try {
                    // Only allocations carrying a SYSTEM reservation are cancelled. The
                    // reservation's provider id string is turned back into an endpoint reference
                    // and cancelled on its own.
                    if(alloc.getReservation()!=null){
                        if(alloc.getReservation().getType().equals(ReservationType.SYSTEM)){
                            String epr2string = alloc.getReservation().getIdentifiers().getProviderId();
                            EndpointReferenceType epr = EPRConverter.String2EPR(epr2string);
                            scheduler.cancelReservations( Collections.singletonList(epr));
                            System.out.println("Cancelled " +  epr);
                        }
                    }
                } catch(Exception e){
                    // A failure on one allocation is printed and the loop moves on to the next
                    // allocation; the outer catch does the same for each task.
                    e.printStackTrace();
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    // The returned plan still lists the cancelled reservations; only the reservations themselves
    // were cancelled through the scheduler.
    return schedule;
  }

  private QcgJob readJobDescriptionFromFile(String jobDescriptionFile, String extJobXslt)
          throws Exception {
    StringBuffer buffer = new StringBuffer();

    BufferedReader reader = new BufferedReader(new FileReader(jobDescriptionFile));

    String line;
    String sep = System.getProperty("line.separator");

    try {
      // Each line is appended with the platform line separator, so every line, including the last,
      // ends with that separator whatever line endings the file used.
      while ( (line = reader.readLine()) != null )
      {
        buffer.append(line);
        buffer.append(sep);
      }
    } finally {
      reader.close();
    }

    System.out.println("job description read ...");

    String jobDesc = buffer.toString();
    String extJobDesc;

    // With -x the given stylesheet extends the job description; otherwise the single-argument
    // extendJobDescription is used.
    if (extJobXslt != null) {
        extJobDesc = new XsltTransformations().extendJobDescription(jobDesc, extJobXslt);
    } else {
        extJobDesc = new XsltTransformations().extendJobDescription(jobDesc);
    }
    System.out.println("job description extended ...");

    XMLValidator valid = new XMLValidator();

    String schemaFile = QCGProperties.getProperty(QCGProperty.JOBDESC_SCHEMA);

    // Validation needs a schema path from the JOBDESC_SCHEMA property; without one the job is
    // rejected before parsing.
    if (schemaFile == null) {
      throw new Exception("Schema file not defined");
    }

    // validateXML throws QCGException if the extended document fails schema validation, which
    // stops the run here.
    valid.validateXML(schemaFile, extJobDesc);

    System.out.println("job description validated ...");

    StringReader strReader = new StringReader(extJobDesc);
    // Castor unmarshals the validated text into QcgJob using the classes of the jobdesc package,
    // with its own validation on and whitespace in text kept.
    XMLContext xmlContext = new XMLContext();
    xmlContext.addPackage("org.solneno.broker.schemas.jobdesc");
    Unmarshaller unmarshaller = xmlContext.createUnmarshaller();
    unmarshaller.setClass(QcgJob.class);
    unmarshaller.setValidation(true);
    unmarshaller.setWhitespacePreserve(true);

    System.out.println("job description parsed ...");

    return (QcgJob) unmarshaller.unmarshal(strReader);
  }
}
