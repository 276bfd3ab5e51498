/*
 * Writes one tab-separated INFO log line for each status change of jobs, tasks, coallocations and
 * reservations, through a single shared instance. Every record starts with the time the caller
 * passes in and a short tag for the record kind, followed by identifiers and the status. Because
 * the fields are tab-separated, the log can be split into columns. The class keeps no state
 * besides its logger, and callers reach it only through getInstance.
 */
package org.solneno.broker.util;

import org.apache.log4j.Logger;
import org.solneno.broker.middleware.LocalStatus;
import org.solneno.broker.shared.constants.CoallocationRequestStatus;
import org.solneno.broker.shared.constants.CoallocationStatus;
import org.solneno.broker.shared.constants.JobRequestStatus;
import org.solneno.broker.shared.constants.JobStatus;
import org.solneno.broker.shared.constants.ReservationStatus;
import org.solneno.broker.shared.constants.TaskRequestStatus;
import org.solneno.broker.shared.constants.TaskStatus;

public class QCGStatistics {
	
	/**
	 * Created eagerly when the class loads; the private constructor leaves this as the only
	 * instance.
	 */
	private static QCGStatistics instance = new QCGStatistics();
	private Logger logger = Logger.getLogger(QCGStatistics.class.getName());
	
	private QCGStatistics() {
	}

	public static QCGStatistics getInstance() {
		return instance;
	}
	
	public void jobStatusChange(String jobId, JobStatus status, long time) {
		// The empty field between the two tabs takes the place of the task id used in task
		// records, so job records keep the same column layout.
		logger.info(time + "\t" + "J:S" + "\t" + jobId + "\t" + "\t" + status);
	}

	public void jobRequestStatusChange(String jobId, JobRequestStatus status, long time) {
		logger.info(time + "\t" + "J:R" + "\t" + jobId + "\t" + "\t" + status);
	}

	public void taskStatusChange(String jobId, String taskId, TaskStatus status, long time) {
		// The status is written into two columns, giving six tab-separated fields in all.
		logger.info(time + "\t" + "T:S" + "\t" + jobId + "\t" + taskId + "\t" + status + "\t" + status);
	}

	public void taskRequestStatusChange(String jobId, String taskId, TaskRequestStatus status, long time) {
		logger.info(time + "\t" + "T:R" + "\t" + jobId + "\t" + taskId + "\t" + status + "\t" + status);
	}

	public void coallocationLocalStatusChange(String cId, LocalStatus status, long time, String host) {
		// Unlike the other records, the status and exit code come from the LocalStatus getters,
		// and the host comes last.
		logger.info(time + "\t" + "C:L" + "\t" + cId + "\t" + status.getStatus() + "\t" + status.getExitCode() + "\t" + host);
	}

	public void coallocationStatusChange(String cId, CoallocationStatus status, long time, String host) {
		logger.info(time + "\t" + "C:S" + "\t" + cId + "\t" + status + "\t" + host);
	}

	public void coallocationRequestStatusChange(String cId, CoallocationRequestStatus reqStatus, long time) {
		logger.info(time + "\t" + "C:R" + "\t" + cId + "\t" + reqStatus + "\t" + reqStatus);
	}

	public void reservationStatusChange(String rId, ReservationStatus status, long time) {
		logger.info(time + "\t" + "R:S" + "\t" + rId + "\t" + status);	
	}

	public void externalCoallocationStatusChange(String cId, CoallocationStatus status, long time) {
		logger.info(time + "\t" + "EX C:S" + "\t" + cId + "\t" + status);	
	}

	public void externalTaskStatusChange(String jobId, String taskId, TaskStatus status, long time) {
		logger.info(time + "\t" + "EX T" + "\t" + jobId + "\t" + taskId + "\t" + status + "\t" + status);
	}

}
