package org.solneno.broker.jobreg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.solneno.broker.jobreg.filter.BaseFilter;
import org.solneno.broker.jobreg.filter.EqualType;
import org.solneno.broker.jobreg.filter.JobFilter;
import org.solneno.broker.jobreg.filter.TaskCoallocationFilter;
import org.solneno.broker.jobreg.filter.TaskFilter;
import org.solneno.broker.shared.constants.CoallocationStatus;
import org.solneno.broker.shared.constants.JobStatus;
import org.solneno.broker.shared.constants.TaskStatus;
import org.solneno.broker.shared.properties.QCGConfiguration;

/** The job registry on the running PostgreSQL (scripts/setup-db.sh), as the broker and the web service use it. */
public class JobRegistryTest
{
	private final JobRegistry registry = JobRegistry.getInstance();
	private final String jobId = "J" + System.nanoTime();

	@After
	public void close()
	{
		registry.close();
	}

	private void addJob(JobStatus status) throws Exception
	{
		JobInfo job = new JobInfo();
		job.setJobId(jobId);
		job.setUserDn("/O=Grid/CN=Alice " + jobId);
		job.setNote("nightly run");
		job.setSubmissionTime(1000);
		job.setJobStatus(status);
		job.setCreatedWds(1);
		registry.addJob(job);
	}

	@Test
	public void jobIsFoundByEachFilterMovedToMainDatabaseAndReadBack() throws Exception
	{
		addJob(JobStatus.SUBMITTED);
		for (String taskId : new String[] { "t1", "t2" }) {
			TaskInfo task = new TaskInfo();
			task.setJobId(jobId);
			task.setTaskId(taskId);
			task.setStatus(TaskStatus.QUEUED);
			registry.addTask(task);
		}
		TaskCoallocation coallocation = new TaskCoallocation();
		coallocation.setJobId(jobId);
		coallocation.setTaskId("t1");
		coallocation.setCoallocationId(jobId + "_c1");
		coallocation.setCoallocationStatus(CoallocationStatus.PENDING);
		coallocation.setProcessesCount(4);
		registry.addCoallocation(coallocation);

		JobFilter filter = new JobFilter(JobFilter.Field.IDENTIFIER);
		filter.setUser("Alice " + jobId, EqualType.PARTIAL);
		filter.setStatuses(new JobStatus[] { JobStatus.SUBMITTED, JobStatus.ACTIVE });
		filter.setNote("nightly", EqualType.PARTIAL);
		filter.setSubmissionTime(500, 2000);
		filter.setPurged(false);
		filter.setOrder(JobFilter.Field.IDENTIFIER, BaseFilter.SortOrder.ASC);
		assertTrue(registry.queryJobs(filter).contains(jobId));
		filter.setPurged(true);
		assertTrue(registry.queryJobs(filter).isEmpty());

		TaskFilter tasks = new TaskFilter(TaskFilter.Field.COMPLEXID);
		tasks.addJobId(jobId);
		tasks.setStatuses(new TaskStatus[] { TaskStatus.QUEUED });
		tasks.setOrder(TaskFilter.Field.COMPLEXID, BaseFilter.SortOrder.ASC);
		assertEquals(2, registry.queryTaskId(tasks).size());
		TaskCoallocationFilter coallocations = new TaskCoallocationFilter(TaskCoallocationFilter.Field.IDENTIFIER);
		coallocations.addJobId(jobId);
		coallocations.setCredentialExpired(false);
		assertEquals(1, registry.getObjects(coallocations).size());

		JobInfo job = registry.getJobInfo(jobId, true);
		job.setJobStatus(JobStatus.FINISHED);
		registry.commitChanges();
		registry.moveJobFromActive(jobId);
		registry.moveTaskFromActive(jobId, "t1");
		registry.moveTaskFromActive(jobId, "t2");
		registry.moveCoallocationFromActive(jobId + "_c1");

		JobFilter active = JobFilter.createIdFilter(JobFilter.Field.OBJECT, jobId, false);
		active.setActiveDbOnly(true);
		assertNull(registry.getObject(active));
		assertEquals(JobStatus.FINISHED, registry.getJobInfo(jobId, false).getJobStatus());
		assertEquals("nightly run", registry.getJobInfo(jobId, false).getNote());
		assertEquals(jobId + "|t2", registry.getTaskInfo(jobId, "t2", false).getComplexId());
		assertEquals(4, registry.getCoallocation(jobId + "_c1", false).getProcessesCountNumber());
	}

	@Test
	public void filterWithoutConditionsListsAllJobs() throws Exception
	{
		addJob(JobStatus.FINISHED);
		JobFilter all = new JobFilter(JobFilter.Field.IDENTIFIER);
		all.setOrder(JobFilter.Field.IDENTIFIER, BaseFilter.SortOrder.ASC);
		assertTrue(registry.queryJobs(all).contains(jobId));
	}

	@Test
	public void jobIdIsNotStoredTwice() throws Exception
	{
		addJob(JobStatus.FINISHED);
		JobInfo again = new JobInfo();
		again.setJobId(jobId);
		again.setJobStatus(JobStatus.SUBMITTED);
		try {
			registry.addJob(again);
			throw new AssertionError("a second job with the same id was stored");
		} catch (ExJobRegistryFailure e) {
			assertEquals(401, e.errorCode);
		}
	}

	@Test
	public void registryWhoseDatabaseCannotBeOpenedIsRefused()
	{
		Properties config = new Properties(QCGConfiguration.getProperties());
		config.setProperty("jobRepository.database_name", "no_such_registry");
		try {
			JobRegistry.getInstance(config);
			throw new AssertionError("a registry was made without its database");
		} catch (IllegalStateException expected) {
		}
	}
}
