package org.solneno.broker.webservice.api.service.task.util;

import org.apache.log4j.Logger;

/**
 * This class provides operations for the task internal identifier.
 * 
 * Internal task identifier format: 'jobid/task_id/process_group_id'
 */
public class TaskIdentifier {
	/** Log4j: Logger */
	private static Logger logger = Logger.getLogger(TaskIdentifier.class);

	/** Default task identifier. */
	private static String DEFAULT_TASK_ID = "task";
	
	/**
	 * Gets the job identifier part of the task internal identifier.
	 * 
	 * @param identifier internal task identifier
	 * @return job identifier
	 */
	public static String getJobId(String identifier) {
		// split drops trailing empty strings, so "j1/" gives just "j1". An id made only of slashes
		// gives an empty array, and tokens[0] throws.
		String[] tokens = identifier.split("/");
		return tokens[0];
	}
	
	/**
	 * Gets the task identifier part of the task internal identifier.
	 * 
	 * @param identifier internal task identifier
	 * @return task identifier
	 */
	public static String getTaskId(String identifier) {
		String task = "";
		String[] tokens = identifier.split("/");
		if (tokens.length > 1) {
			task = tokens[1];
		}
		// Covers both a missing part ("j1", "j1/") and an empty one ("j1//g3").
		if (tokens.length == 1 || tokens[1].length() == 0) {
			task = DEFAULT_TASK_ID;
		}
		
		return task;
	}
	
	/**
	 * Gets the process group identifier part of the task internal identifier.
	 * 
	 * @param identifier internal task identifier
	 * @return process group identifier
	 */
	public static String getGroupId(String identifier) {
		String group = null;
		String[] tokens = identifier.split("/");
		// For example, "j1/t2/g3" gives "g3", while "j1/t2" and "j1/t2/" give null.
		if (tokens.length > 2) {
			group = tokens[2];
		}
		if(tokens.length<=2)
			group=null;
		return group;
	}
}
