/*
 * Groups static callbacks that each take a job, task or coallocation id with an integer status or
 * request status; their bodies are empty, so a call returns without doing anything.
 */
package org.solneno.broker.notification;

public class NotificationService {

    public static void jobStatusChanged(String jobId, int status) {

    }

	public static void jobRequestStatusChanged(String jobId, int requestStatus) {

	}

	public static void taskStatusChanged(String jobId, String taskId, int status) {

	}

	public static void taskRequestStatusChanged(String jobId, String taskId,
			int requestStatus) {

	}

	public static void coallocationStatusChanged(String coallocationId,
			int status) {

	}

	public static void coallocationRequestStatusChanged(String coallocationId,
			int requestStatus) {

	}

}
