package org.solneno.broker.broker.job.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.solneno.broker.broker.job.workflow.registry.JobWorkflowRuntimeData;
import org.solneno.broker.broker.job.workflow.registry.TaskWorkflowRuntimeData;
import org.solneno.broker.schemas.jobdesc.ExecutionType;
import org.solneno.broker.schemas.jobdesc.Executable;
import org.solneno.broker.schemas.jobdesc.ParentType;
import org.solneno.broker.schemas.jobdesc.QcgJob;
import org.solneno.broker.schemas.jobdesc.Task;
import org.solneno.broker.schemas.jobdesc.Workflow;
import org.solneno.broker.schemas.jobdesc.types.TaskStatesName;
import org.solneno.broker.shared.constants.TaskStatus;

/** A job of three tasks: c starts once a has finished and b is running, as the job's workflow data sees it. */
public class WorkflowTriggerTest
{
	private static Task task(String id, ParentType... parents)
	{
		Task task = new Task();
		task.setTaskId(id);
		ExecutionType execution = new ExecutionType();
		execution.setExecutable(new Executable());
		task.setExecution(execution);
		if (parents.length > 0)
		{
			Workflow workflow = new Workflow();
			workflow.setParent(parents);
			task.setWorkflow(workflow);
		}
		return task;
	}

	private static ParentType parent(String id, TaskStatesName state)
	{
		ParentType parent = new ParentType();
		parent.setContent(id);
		parent.setTriggerState(state);
		return parent;
	}

	@Test
	public void childStartsOnlyAfterBothParentsReachTheirTriggerStates() throws Exception
	{
		QcgJob job = new QcgJob();
		job.setAppId("wf");
		job.addTask(task("a"));
		job.addTask(task("b"));
		job.addTask(task("c", parent("a", TaskStatesName.FINISHED), parent("b", TaskStatesName.RUNNING)));

		WorkflowGraph graph = new WorkflowGraph(job, false);
		assertEquals(2, graph.getRootTaskNodes().size());
		JobWorkflowRuntimeData data = new JobWorkflowRuntimeData(graph.getTaskNodes());
		assertEquals(Arrays.asList("c"), data.getTask("a").getChildTasks(TaskStatus.FINISHED));
		assertFalse(data.getTask("a").hasChildTasks(TaskStatus.RUNNING));
		assertEquals(Arrays.asList("c"), data.getTask("b").getChildTasks(TaskStatus.RUNNING));

		TaskWorkflowRuntimeData child = data.getTask("c");
		assertEquals(1, child.getConstraintsCount());
		WorkflowTriggerExpression trigger = child.getTriggerExpression();
		trigger.setStatusChange("a", TaskStatus.RUNNING);
		trigger.setStatusChange("b", TaskStatus.QUEUED);
		trigger.setStatusChange("a", TaskStatus.FINISHED);
		assertFalse(trigger.isReady());

		// kept in the task's registry entry between status changes
		trigger = new WorkflowTriggerExpression(trigger.serialize());
		trigger.setStatusChange("b", TaskStatus.RUNNING);
		assertTrue(trigger.isReady());
	}
}
