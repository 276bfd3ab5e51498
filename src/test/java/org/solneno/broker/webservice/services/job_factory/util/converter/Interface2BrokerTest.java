/*
 * Checks the job factory's description path from start to finish. Each test validates a user
 * description with DescriptionValidator, converts it with Interface2Broker.getSubmissionRequest,
 * and unmarshals the broker description it produces into a QcgJob with Castor to check the
 * translated fields. A one-time setup writes a temporary configuration that names three schema
 * files and hands its path to an Axis server as a global option, then makes a message context over
 * that server current. One test carries the request on through JobDescription as a submission
 * would, and one checks the error code of a refused description.
 */
package org.solneno.broker.webservice.services.job_factory.util.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.util.Hashtable;

import org.apache.axis.MessageContext;
import org.apache.axis.configuration.SimpleProvider;
import org.apache.axis.server.AxisServer;
import org.exolab.castor.xml.Unmarshaller;
import org.junit.BeforeClass;
import org.junit.Test;
import org.solneno.broker.schemas.jobdesc.ExecutionType;
import org.solneno.broker.schemas.jobdesc.FileType;
import org.solneno.broker.broker.job.JobDescription;
import org.solneno.broker.jobreg.JobInfo;
import org.solneno.broker.schemas.jobdesc.QcgJob;
import org.solneno.broker.schemas.jobdesc.Task;
import org.solneno.broker.schemas.jobdesc.types.BaseFileTypeCreationFlagType;
import org.solneno.broker.schemas.jobdesc.types.BaseFileTypeTypeType;
import org.solneno.broker.schemas.jobdesc.types.TaskStatesName;
import org.solneno.broker.shared.constants.JobDescriptionType;
import org.solneno.broker.shared.constants.JobStatus;
import org.solneno.broker.types.AuthorizationContext;
import org.solneno.broker.types.SubmissionRequest;
import org.solneno.broker.util.xslt.XsltTransformations;
import org.solneno.broker.webservice.services.job_factory.util.description.validator.DescriptionValidator;
import org.solneno.broker.webservice.services.job_factory.util.description.validator.ValidationException;
import org.solneno.broker.webservice.stubs.common.DescriptionType;
import org.solneno.broker.webservice.stubs.common.DescriptionTypeType;

/** The job factory's description path: validation of the user's description, translation, validation as QCG. */
public class Interface2BrokerTest {

	/** Makes a request context whose configuration file names the shipped QCG job schema. */
	static class Request extends AxisServer {
		/**
		 * Only the side effect matters, since configure() discards the object: the provider's
		 * global options become reachable through a current message context.
		 */
		Request(SimpleProvider provider) {
			super(provider);
			setCurrentMessageContext(new MessageContext(this));
		}
	}

	/**
	 * Runs once before any test, because the conversions and validations below rely on the
	 * configuration it installs.
	 */
	@BeforeClass
	public static void configure() throws Exception {
		// The temporary file is removed when the JVM exits, so repeated runs leave nothing behind.
		File configuration = File.createTempFile("qcg-configuration", ".xml");
		configuration.deleteOnExit();
		try (FileWriter writer = new FileWriter(configuration)) {
			// Schema paths are made absolute from the working directory, so tests must run where
			// 001_broker/root/etc/schemas exists, or the named files will not be found.
			writer.write("<qcgConfiguration><global><parameter name=\"validator.schema.qcg\" value=\""
					+ new File("001_broker/root/etc/schemas/qcg-job.xsd").getAbsolutePath() + "\"/>"
					+ "<parameter name=\"validator.schema.jsdl\" value=\"" + new File("001_broker/root/etc/schemas/jsdl.xsd").getAbsolutePath() + "\"/>"
					+ "<parameter name=\"validator.schema.jsdl-posix\" value=\""
					+ new File("001_broker/root/etc/schemas/jsdl-posix.xsd").getAbsolutePath() + "\"/></global></qcgConfiguration>");
		}
		Hashtable<String, String> options = new Hashtable<String, String>();
		// The key grms.configuration.file carries the temporary file's absolute path as the
		// provider's global option.
		options.put("grms.configuration.file", configuration.getAbsolutePath());
		SimpleProvider provider = new SimpleProvider();
		provider.setGlobalOptions(options);
		new Request(provider);
	}

	@Test
	public void qcgSimpleJobOfTwoTasksIsTranslatedAndValidated() throws Exception {
		// The header lines are "#QCG key=value" pairs: a global section, then sections opened by
		// task=a and task=b, with the script body "echo hi" after them.
		DescriptionType description = new DescriptionType("#!/bin/bash\n#QCG global\n#QCG name=sim\n#QCG walltime=PT10M\n"
				+ "#QCG task=a\n#QCG procs=2\n#QCG stage-in-file=in.txt\n#QCG stage-out-file=out.txt -> /tmp/out.txt\n"
				+ "#QCG task=b\n#QCG executable=/bin/hostname\n#QCG depends=a\n"
				+ "#QCG client-url=gsiftp://localhost\n#QCG working-dir=/home/u/\n#QCG script-file=/home/u/run.sh\necho hi\n");

		DescriptionValidator.validate(description, DescriptionTypeType.QCG_SIMPLE);
		SubmissionRequest request = Interface2Broker.getSubmissionRequest(description, DescriptionTypeType.QCG_SIMPLE);

		// getGrmsDescription holds the converted QCG XML, which is parsed back here so the checks
		// work on typed fields.
		QcgJob job = (QcgJob) Unmarshaller.unmarshal(QcgJob.class, new StringReader(request.getGrmsDescription()));
		assertEquals("sim", job.getAppId());
		assertEquals(2, job.getTaskCount());
		Task a = job.getTask(0);
		assertEquals("qcg://USE_SCRIPT_CONTENT/run.sh",
				a.getExecution().getExecutable().getExecFile()[0].getFile().getLocation().getContent());
		assertEquals("gsiftp://localhost/home/u/in.txt",
				a.getExecution().getStageInOut().getStageInOutItem(0).getFile().getLocation().getContent());
		// Stage-out "out.txt -> /tmp/out.txt" keeps the absolute target, which is prefixed only by
		// the client URL; stage-in is item 0 and stage-out item 1.
		assertEquals("gsiftp://localhost/tmp/out.txt",
				a.getExecution().getStageInOut().getStageInOutItem(1).getFile().getLocation().getContent());
		// walltime PT10M is 10 minutes = 600 s = 600000 ms.
		assertEquals(600000L, a.getExecutionTime().getExecutionDuration().toLong());
		assertEquals(2, a.getRequirements().getTopology().getProcesses()[0].getProcessesChoice()
				.getProcessesCount().getCountValue().getContent().intValue());
		Task b = job.getTask(1);
		// The absolute executable /bin/hostname is prefixed by the client URL, just as absolute
		// staging paths are.
		assertEquals("gsiftp://localhost/bin/hostname",
				b.getExecution().getExecutable().getExecFile()[0].getFile().getLocation().getContent());
		// depends=a becomes a workflow parent that fires when task a reaches FINISHED.
		assertEquals("a", b.getWorkflow().getParent(0).getContent());
		assertEquals(TaskStatesName.FINISHED, b.getWorkflow().getParent(0).getTriggerState());
	}

	@Test
	public void jsdlJobIsTranslatedThroughTheStylesheetAndValidated() throws Exception {
		// A JSDL job whose application uses the HPC profile namespace, with one staged-in file.
		DescriptionType description = new DescriptionType("<JobDefinition xmlns=\"http://schemas.ggf.org/jsdl/2005/11/jsdl\">"
				+ "<JobDescription><JobIdentification><JobName>hpc</JobName></JobIdentification>"
				+ "<Application><HPCProfileApplication xmlns=\"http://schemas.ggf.org/jsdl/2006/07/jsdl-hpcpa\">"
				+ "<Executable>/bin/cat</Executable><Argument>-n</Argument><Argument>in.txt</Argument><Output>out.txt</Output>"
				+ "</HPCProfileApplication></Application>"
				+ "<DataStaging><FileName>in.txt</FileName><CreationFlag>overwrite</CreationFlag>"
				+ "<Source><URI>gsiftp://localhost/tmp/in.txt</URI></Source></DataStaging></JobDescription></JobDefinition>");

		DescriptionValidator.validate(description, DescriptionTypeType.JSDL);
		SubmissionRequest request = Interface2Broker.getSubmissionRequest(description, DescriptionTypeType.JSDL);

		QcgJob job = (QcgJob) Unmarshaller.unmarshal(QcgJob.class, new StringReader(request.getGrmsDescription()));
		assertEquals("hpc", job.getAppId());
		ExecutionType execution = job.getTask(0).getExecution();
		assertEquals("/bin/cat", execution.getExecutable().getExecFile()[0].getFile().getLocation().getContent());
		// Arguments keep their order: index 0 is -n and index 1 is in.txt.
		assertEquals("in.txt", execution.getArguments().getValue()[1]);
		assertEquals("out.txt", execution.getStdout().getFile().getLocation().getContent());
		FileType stageIn = execution.getStageInOut().getStageInOutItem(0).getFile();
		assertEquals("gsiftp://localhost/tmp/in.txt", stageIn.getLocation().getContent());
		// A DataStaging entry with a Source becomes a stage-in file, and its overwrite flag maps
		// to OVERWRITE.
		assertEquals(BaseFileTypeTypeType.IN, stageIn.getType());
		assertEquals(BaseFileTypeCreationFlagType.OVERWRITE, stageIn.getCreationFlag());
	}

	@Test
	public void requestIsReadByTheBrokerAsAtSubmit() throws Exception {
		// This description is already QCG and sets commitWait, so it has a single task named t.
		String description = "<qcgJob appId=\"req\" project=\"p1\" commitWait=\"true\"><task taskId=\"t\"><execution type=\"single\">"
				+ "<executable><application name=\"bash\"/></executable></execution></task></qcgJob>";
		// as JobFactoryServiceImpl.submitJob does
		DescriptionValidator.validate(new DescriptionType(description), DescriptionTypeType.QCG);
		SubmissionRequest request = Interface2Broker.getSubmissionRequest(new DescriptionType(description), DescriptionTypeType.QCG);

		// BrokerJob.submit's reading of the request, short of registering the job
		QcgJob job = JobDescription.parseJobDescription(new XsltTransformations().extendJobDescription(request.getGrmsDescription()), true);
		AuthorizationContext caller = new AuthorizationContext();
		caller.setUserDN("/CN=user");
		// "J1_req_0000" is the job id here; the workflow graph is built from the parsed job before
		// the JobInfo is assembled.
		JobInfo info = JobDescription.getJobInfo("J1_req_0000", job, JobDescription.generateWorkflowGraph(job, true), request, caller);

		// JobInfo keeps the user's type code, the user's original text, and the converted
		// description as separate fields.
		assertEquals(JobDescriptionType.QCG.typeCode(), info.getUserDescriptionType());
		assertEquals(description, info.getUserDescription());
		assertEquals(request.getGrmsDescription(), info.getDescription());
		assertEquals("p1", info.getProject());
		// One task, so one active task.
		assertEquals(1, info.getActiveTasksCounter());
		// This is the status expected for this description, which sets commitWait to true.
		assertEquals(JobStatus.UNCOMMITTED, info.getJobStatus());
		assertEquals("/CN=user", info.getUserDn());
	}

	@Test
	public void invalidDescriptionIsRefusedWithItsCode() throws Exception {
		try {
			// bogus is not part of the QCG schema, so validation must throw; fail() is reached
			// only if it doesn't.
			DescriptionValidator.validate(new DescriptionType("<qcgJob><bogus/></qcgJob>"), DescriptionTypeType.QCG);
			fail();
		} catch (ValidationException e) {
			assertEquals(ValidationException.VALIDATION_ERROR, e.getErrorCode());
		}
	}
}
