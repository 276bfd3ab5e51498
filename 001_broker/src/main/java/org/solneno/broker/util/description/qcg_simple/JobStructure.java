/*
 * Holds the result of splitting a description: the tasks in the order they were first named, a
 * separate unnamed globals task that is not in the tasks list, and the priority lines.
 */
package org.solneno.broker.util.description.qcg_simple;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.solneno.broker.webservice.common.description.qcg_simple.util.LineParser.ParsedLine;

public class JobStructure {
	private static Logger logger = Logger.getLogger(JobStructure.class);
	protected List<JobTask>tasks;
	protected JobTask globals;
	protected List<ParsedLine>priorities;
	
	public JobStructure() {
		tasks = new ArrayList<JobTask>();
		globals = new JobTask();
		priorities = new ArrayList<ParsedLine>();
	}

	public List<JobTask> getTasks() {
		return tasks;
	}
	
	public JobTask getGlobals() {
		return globals;
	}

	public List<ParsedLine> getPriorities() {
		return priorities;
	}

	/**
	 * Finds a task by name or creates and appends one, so each name maps to one JobTask; the
	 * lookup is a linear scan comparing names with equals.
	 */
	public JobTask getTask(String taskId) {
		JobTask task = new JobTask();
		for (JobTask t: tasks) {
			if (t.getName().equals(taskId)) {
				return t;
			}
		}
		task = new JobTask();
		task.setName(taskId);
		tasks.add(task);
		logger.debug("New task: " + task);
		return task;
	}

	public void addPriority(ParsedLine line) {
		priorities.add(line);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("TASKS: ").append(tasks).append("\n");
		builder.append("GLOBALS: ").append(globals).append("\n");
		builder.append("PRIORITIES: ").append(priorities).append("\n");
		return builder.toString();
	}
}
