/*
 * Builds XPath filter expressions by putting values into fixed templates; each public getter picks
 * a template and passes its values to buildFilter in placeholder order.
 */
package org.solneno.broker.services.qcg.notification.util;

public class NotificationFilter implements NotificationConstants {

	/**
	 * {ARG0} becomes the message namespace, giving {namespace}ActivityState element names.
	 */
	private static String comp_filter = "boolean(//{ARG0}ActivityState/{ARG0}ActivityId=\"ARG1\")";
	private static String job_filter = "boolean(//*[@jobId=\"ARG0\"])";
	private static String task_filter = "boolean(//*[@jobId=\"ARG0\" and @taskId=\"ARG1\"])";
	
	// Simple "replace"
	
	private static String buildFilter(String filter, String... args) {
		
		for (int iLoop = 0; iLoop < args.length; iLoop++) {
			filter = filter.replace("ARG"+iLoop, args[iLoop]);
		}
		
		return filter;
	}
	
	// Public accessors for each type of filter.
	
	public static String getComputingFilter(String activity) {
		
		return buildFilter(comp_filter, NotificationConstants.QCG_NTF_COMP_MESSAGE_NAMESPACE, activity);
	}
	
	public static String getBrokerJobFilter(String jobId) {
		
		return buildFilter(job_filter, jobId);
	}
	
	public static String getBrokerTask(String jobId, String taskId) {
		
		return buildFilter(task_filter, jobId, taskId);
	}
}
