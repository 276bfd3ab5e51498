/*
 * Tests JobDescription on a two-task job description: parsing into QcgJob, writing back to XML
 * that validates against the schema file on disk, building the workflow graph, and the JOB_DESC
 * errors for a file without location and for a conflicting host choice.
 */
package org.solneno.broker.broker.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.schemas.jobdesc.ExecutionType;
import org.solneno.broker.schemas.jobdesc.QcgJob;
import org.solneno.broker.schemas.jobdesc.StageInOutItem;
import org.solneno.broker.schemas.jobdesc.types.BaseFileTypeTypeType;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.shared.xml.XMLValidator;

public class JobDescriptionTest {

	/**
	 * The schema is read from this fixed path, so the round-trip test needs the file installed
	 * there.
	 */
	private static final String SCHEMA = new File("/opt/qcg-broker/etc/schemas/qcg-job.xsd").getAbsolutePath();

	/**
	 * Task t1 has an exec file, two arguments and one stage-in and one stage-out file; task t2
	 * depends on t1 reaching FINISHED.
	 */
	private static final String JOB = "<qcgJob appId=\"my job\">"
			+ "<task taskId=\"t1\"><execution type=\"single\">"
			+ "<executable><execFile><file name=\"run.sh\"><location type=\"URL\">gsiftp://localhost/tmp/run.sh</location></file></execFile></executable>"
			+ "<arguments><value>-n</value><value>5</value></arguments>"
			+ "<stageInOut>"
			+ "<file name=\"in.dat\" type=\"in\"><location type=\"URL\">gsiftp://localhost/tmp/in.dat</location></file>"
			+ "<file name=\"out.dat\" type=\"out\"><location type=\"URL\">gsiftp://localhost/tmp/out.dat</location></file>"
			+ "</stageInOut></execution></task>"
			+ "<task taskId=\"t2\"><execution type=\"single\">"
			+ "<executable><application name=\"bash\"/></executable>"
			+ "</execution><workflow><parent triggerState=\"FINISHED\">t1</parent></workflow></task>"
			+ "</qcgJob>";

	@Test
	public void readsTwoTasksAndWritesThemBack() throws Exception {
		QcgJob job = JobDescription.parseJobDescription(JOB, true);

		// The appId "my job" comes back as "my_job", so parsing replaces the space with an
		// underscore.
		assertEquals("my_job", job.getAppId());
		assertEquals(2, job.getTaskCount());
		ExecutionType execution = job.getTask(0).getExecution();
		assertEquals("gsiftp://localhost/tmp/run.sh", execution.getExecutable().getExecFile()[0].getFile().getLocation().getContent());
		assertEquals("5", execution.getArguments().getValue()[1]);
		StageInOutItem[] files = execution.getStageInOut().getStageInOutItem();
		assertEquals(BaseFileTypeTypeType.IN, files[0].getFile().getType());
		assertEquals("gsiftp://localhost/tmp/out.dat", files[1].getFile().getLocation().getContent());
		assertEquals(BaseFileTypeTypeType.OUT, files[1].getFile().getType());
		assertEquals("t1", job.getTask(1).getWorkflow().getParent(0).getContent());

		String written = JobDescription.job2description(job, true);
		new XMLValidator().validateXML(SCHEMA, written);
		// Parsing the written text and writing again must give the same string, so a second round
		// trip changes nothing.
		assertEquals(written, JobDescription.job2description(JobDescription.parseJobDescription(written, true), true));

		// t2's only FINISHED parent is t1, giving exactly one parent node.
		assertEquals(1, JobDescription.generateWorkflowGraph(job, true).getTaskNode("t2").getParentTaskNodes("FINISHED").size());
	}

	@Test
	public void refusesAFileWithoutLocation() {
		// Only the stage-in file loses its location; the exec file and stage-out file keep theirs.
		String job = JOB.replace("<location type=\"URL\">gsiftp://localhost/tmp/in.dat</location>", "");
		try {
			JobDescription.parseJobDescription(job, true);
			fail("a file without location was accepted");
		} catch (QCGException ex) {
			assertEquals(QCGErrors.BROKER.JOB_DESC.getError().code(), ex.getGrmsError().code());
		}
	}

	@Test
	public void refusesATaskOnItsParentsHostThatAlsoNamesHosts() throws Exception {
		// Parsing happens outside the try, so a job with runSameHost together with candidate hosts
		// must parse; only building the workflow graph refuses it.
		QcgJob job = JobDescription.parseJobDescription(JOB.replace("<task taskId=\"t2\">",
				"<task taskId=\"t2\"><candidateHosts><hostName>localhost</hostName></candidateHosts>")
				.replace("<parent triggerState=\"FINISHED\">", "<parent triggerState=\"FINISHED\" runSameHost=\"true\">"), true);
		try {
			JobDescription.generateWorkflowGraph(job, true);
			fail("runSameHost with candidate hosts was accepted");
		} catch (QCGException ex) {
			assertEquals(QCGErrors.BROKER.JOB_DESC.getError().code(), ex.getGrmsError().code());
			assertTrue(ex.getMessage(), ex.getMessage().contains("runSameHost"));
		}
	}
}
