/*
 * Tests the parameter sweep decomposition: a description is extended by XSLT, parsed, and its
 * sweep task is split into one task per iteration, with its children following the iterations.
 * Covers the task ids and arguments produced, the rebuilt workflow graph, a loop with an excepted
 * value, and the limit on iteration count.
 */
package org.solneno.broker.broker.job.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.solneno.broker.broker.job.JobDescription;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.schemas.jobdesc.QcgJob;
import org.solneno.broker.schemas.jobdesc.Task;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.util.xslt.XsltTransformations;

/** A job with a parameter sweep, read and decomposed into its tasks as BrokerJob.submit does. */
public class ParametersSweepDecomposerTest
{
	/**
	 * Task sweep loops x from 1 to 3; each depends on sweep at each iteration, while end depends
	 * on sweep as a whole.
	 */
	private static final String JOB = "<qcgJob appId=\"ps\">"
			+ "<task taskId=\"sweep\"><execution type=\"single\"><executable><application name=\"bash\"/></executable>"
			+ "<arguments><value>x=${PS_x}</value><value>it=${PS_ITER}</value></arguments></execution>"
			+ "<parametersSweep><parameter name=\"x\"><value><loop start=\"1\" end=\"3\" step=\"1\"/></value></parameter></parametersSweep></task>"
			+ "<task taskId=\"each\"><execution type=\"single\"><executable><application name=\"bash\"/></executable></execution>"
			+ "<workflow><parent atEachIteration=\"true\">sweep</parent></workflow></task>"
			+ "<task taskId=\"end\"><execution type=\"single\"><executable><application name=\"bash\"/></executable></execution>"
			+ "<workflow><parent>sweep</parent></workflow></task>"
			+ "</qcgJob>";

	private static QcgJob decompose(String description) throws Exception
	{
		// The description is passed through extendJobDescription before parsing, and the
		// decomposer works on the parsed job in place.
		QcgJob job = JobDescription.parseJobDescription(new XsltTransformations().extendJobDescription(description), true);
		new ParametersSweepDecomposer().decomposeParametersSweepJob(job);
		return job;
	}

	@Test
	public void sweepTaskBecomesOneTaskAnIterationAndItsChildrenFollowIt() throws Exception
	{
		QcgJob job = decompose(JOB);

		List<String> ids = new ArrayList<String>();
		for (Task task : job.getTask())
			ids.add(task.getTaskId());
		// The unswept task end comes first, then the three sweep copies, then the three copies of
		// each, with iteration suffixes PSit0 to PSit2.
		assertEquals("[end, sweep_PSit0, sweep_PSit1, sweep_PSit2, each_PSit0, each_PSit1, each_PSit2]", ids.toString());
		Task second = job.getTask(2);
		// The third task is iteration 1: x is the loop's second value written as a decimal, 2.0,
		// and PS_ITER counts from 0, giving it=1.
		assertEquals("x=2.0", second.getExecution().getArguments().getValue()[0]);
		assertEquals("it=1", second.getExecution().getArguments().getValue()[1]);
		assertEquals(null, second.getParametersSweep());

		WorkflowGraph graph = JobDescription.generateWorkflowGraph(job, true);
		// The three sweep copies are the graph's only roots, since each and end now all have
		// parents.
		assertEquals(3, graph.getRootTaskNodes().size());
		for (int i = 0; i < 3; i++) {
			List<String> children = new ArrayList<String>();
			for (TaskNode child : graph.getTaskNode("sweep_PSit" + i).getChildTaskNodes("FINISHED"))
				children.add(child.getTaskId());
			Collections.sort(children);
			// Every sweep copy is parent of its own each copy and of the single end task, so end
			// waits for all iterations.
			assertEquals("[each_PSit" + i + ", end]", children.toString());
		}
	}

	@Test
	public void negativeStartAndExceptedFirstValueKeepTheSweepOnItsSteps() throws Exception
	{
		// With start -1 and -1 excepted, the loop yields 0, 1 and 2, still on steps of 1 from the
		// start.
		QcgJob job = decompose(JOB.replace("<loop start=\"1\" end=\"3\" step=\"1\"/>",
				"<loop start=\"-1\" end=\"2\" step=\"1\"><except><value>-1</value></except></loop>"));
		List<String> values = new ArrayList<String>();
		for (Task task : job.getTask())
			if (task.getTaskId().startsWith("sweep"))
				values.add(task.getExecution().getArguments().getValue()[0]);
		assertEquals("[x=0.0, x=1.0, x=2.0]", values.toString());
	}

	@Test
	public void sweepOfMoreIterationsThanAllowedIsRefused() throws Exception
	{
		try {
			// A loop of 200 iterations exceeds the allowed number and is refused with the
			// PS_ITERATIONS error.
			decompose(JOB.replace("end=\"3\"", "end=\"200\""));
			fail("a sweep of 200 iterations was decomposed");
		} catch (QCGException ex) {
			assertEquals(QCGErrors.WORKFLOW.PS_ITERATIONS.getError().code(), ex.getGrmsError().code());
		}
	}
}
