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
import org.solneno.broker.schemas.jobdesc.QcgJob;
import org.solneno.broker.schemas.jobdesc.Task;
import org.solneno.broker.schemas.jobdesc.types.TaskStatesName;
import org.solneno.broker.types.SubmissionRequest;
import org.solneno.broker.webservice.services.job_factory.util.description.validator.DescriptionValidator;
import org.solneno.broker.webservice.services.job_factory.util.description.validator.ValidationException;
import org.solneno.broker.webservice.stubs.common.DescriptionType;
import org.solneno.broker.webservice.stubs.common.DescriptionTypeType;

/** The job factory's description path: validation of the user's description, translation, validation as QCG. */
public class Interface2BrokerTest {

	/** Makes a request context whose configuration file names the shipped QCG job schema. */
	static class Request extends AxisServer {
		Request(SimpleProvider provider) {
			super(provider);
			setCurrentMessageContext(new MessageContext(this));
		}
	}

	@BeforeClass
	public static void configure() throws Exception {
		File configuration = File.createTempFile("qcg-configuration", ".xml");
		configuration.deleteOnExit();
		try (FileWriter writer = new FileWriter(configuration)) {
			writer.write("<qcgConfiguration><global><parameter name=\"validator.schema.qcg\" value=\""
					+ new File("001_broker/root/etc/schemas/qcg-job.xsd").getAbsolutePath() + "\"/></global></qcgConfiguration>");
		}
		Hashtable<String, String> options = new Hashtable<String, String>();
		options.put("grms.configuration.file", configuration.getAbsolutePath());
		SimpleProvider provider = new SimpleProvider();
		provider.setGlobalOptions(options);
		new Request(provider);
	}

	@Test
	public void qcgSimpleJobOfTwoTasksIsTranslatedAndValidated() throws Exception {
		DescriptionType description = new DescriptionType("#!/bin/bash\n#QCG global\n#QCG name=sim\n#QCG walltime=PT10M\n"
				+ "#QCG task=a\n#QCG procs=2\n#QCG stage-in-file=in.txt\n#QCG stage-out-file=out.txt -> /tmp/out.txt\n"
				+ "#QCG task=b\n#QCG executable=/bin/hostname\n#QCG depends=a\n"
				+ "#QCG client-url=gsiftp://localhost\n#QCG working-dir=/home/u/\n#QCG script-file=/home/u/run.sh\necho hi\n");

		DescriptionValidator.validate(description, DescriptionTypeType.QCG_SIMPLE);
		SubmissionRequest request = Interface2Broker.getSubmissionRequest(description, DescriptionTypeType.QCG_SIMPLE);

		QcgJob job = (QcgJob) Unmarshaller.unmarshal(QcgJob.class, new StringReader(request.getGrmsDescription()));
		assertEquals("sim", job.getAppId());
		assertEquals(2, job.getTaskCount());
		Task a = job.getTask(0);
		assertEquals("qcg://USE_SCRIPT_CONTENT/run.sh",
				a.getExecution().getExecutable().getExecFile()[0].getFile().getLocation().getContent());
		assertEquals("gsiftp://localhost/home/u/in.txt",
				a.getExecution().getStageInOut().getStageInOutItem(0).getFile().getLocation().getContent());
		assertEquals("gsiftp://localhost/tmp/out.txt",
				a.getExecution().getStageInOut().getStageInOutItem(1).getFile().getLocation().getContent());
		assertEquals(600000L, a.getExecutionTime().getExecutionDuration().toLong());
		assertEquals(2, a.getRequirements().getTopology().getProcesses()[0].getProcessesChoice()
				.getProcessesCount().getCountValue().getContent().intValue());
		Task b = job.getTask(1);
		assertEquals("gsiftp://localhost/bin/hostname",
				b.getExecution().getExecutable().getExecFile()[0].getFile().getLocation().getContent());
		assertEquals("a", b.getWorkflow().getParent(0).getContent());
		assertEquals(TaskStatesName.FINISHED, b.getWorkflow().getParent(0).getTriggerState());
	}

	@Test
	public void invalidDescriptionIsRefusedWithItsCode() throws Exception {
		try {
			DescriptionValidator.validate(new DescriptionType("<qcgJob><bogus/></qcgJob>"), DescriptionTypeType.QCG);
			fail();
		} catch (ValidationException e) {
			assertEquals(ValidationException.VALIDATION_ERROR, e.getErrorCode());
		}
	}
}
