package org.solneno.broker.broker.job.workflow;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.solneno.broker.broker.job.workflow.WorkflowExpression.ExtBool;
import org.solneno.broker.schemas.jobdesc.types.TaskStatesName;

/** A child's trigger over its parents' states, as the workflow graph evaluates it. */
public class WorkflowExpressionTest
{
	private static WorkflowExpression parentsFinished()
	{
		return new WorkflowExpressionAndOperator(Arrays.<WorkflowExpression>asList(
				new WorkflowExpressionTask("a", TaskStatesName.FINISHED),
				new WorkflowExpressionTask("b", TaskStatesName.FINISHED)));
	}

	@Test
	public void childStartsOnlyWhenBothParentsFinish()
	{
		WorkflowExpression trigger = parentsFinished();
		trigger.taskChange("a", TaskStatesName.FINISHED);
		assertEquals(ExtBool.OTHER, trigger.execute());
		trigger.taskChange("b", TaskStatesName.RUNNING);
		assertEquals(ExtBool.OTHER, trigger.execute());
		trigger.taskChange("b", TaskStatesName.FINISHED);
		assertEquals(ExtBool.TRUE, trigger.execute());
	}

	@Test
	public void failedParentDecidesFalseForGoodAndOrStillWaits()
	{
		WorkflowExpression and = parentsFinished();
		and.taskChange("a", TaskStatesName.FAILED);
		assertEquals(ExtBool.FALSE, and.execute());
		and.taskChange("a", TaskStatesName.FINISHED);
		assertEquals(ExtBool.FALSE, and.execute());

		WorkflowExpression or = new WorkflowExpressionOrOperator(Arrays.<WorkflowExpression>asList(
				new WorkflowExpressionTask("a", TaskStatesName.FINISHED),
				new WorkflowExpressionTask("b", TaskStatesName.FAILED)));
		or.taskChange("a", TaskStatesName.FAILED);
		assertEquals(ExtBool.OTHER, or.execute());
		or.taskChange("b", TaskStatesName.FAILED);
		assertEquals(ExtBool.TRUE, or.execute());
	}

	@Test
	public void triggerStatesOrder()
	{
		assertEquals(true, TriggerStatesTool.greaterOrEqual(TaskStatesName.FINISHED, TaskStatesName.RUNNING));
		assertEquals(false, TriggerStatesTool.greaterOrEqual(TaskStatesName.FAILED, TaskStatesName.RUNNING));
		assertEquals(false, TriggerStatesTool.greaterOrEqual(TaskStatesName.RUNNING, TaskStatesName.FINISHED));
	}
}
