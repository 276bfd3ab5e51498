/*
 * Drives a QCG coallocation through the BES handler base while using QCG notifications for
 * monitoring. submit builds a QCG job description and hands it to the base submit. startMonitoring
 * subscribes through the shared QCGNotificationService and records the notification id on the
 * coallocation, and falls back to status polling if that fails. getLocalStatus queries the BES
 * service directly and copies activity details into coallocation properties, while finish and
 * restartMonitoring unsubscribe or replace the notification.
 */
package org.solneno.broker.middleware.qcg;

import org.apache.log4j.Logger;
import org.globus.wsrf.encoding.ObjectSerializer;
import org.solneno.broker.broker.coallocation.BrokerCoallocation;
import org.solneno.broker.broker.events.QCGBrokerEvents;
import org.solneno.broker.eventsreg.QCGBrokerEventType;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.TaskCoallocation;
import org.solneno.broker.middleware.CoallocationStatusPoller;
import org.solneno.broker.middleware.LocalStatus;
import org.solneno.broker.middleware.bes.BESHandler;
import org.solneno.broker.services.bes.BESException;
import org.solneno.broker.services.bes.BESService;
import org.solneno.broker.shared.BrokerCredential;
import org.solneno.broker.shared.constants.CoallocationLocalStatus;
import org.solneno.broker.shared.constants.CoallocationProperty;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.computing.webservice.stubs.bes.ActivityStatusType;
import org.solneno.computing.webservice.stubs.factory.JobArrayInfo_Type;
import org.solneno.computing.webservice.stubs.jsdl.JobDescription_Type;

public class QCGHandler extends BESHandler {

	private static Logger logger = Logger.getLogger(QCGHandler.class.getName());

	public QCGHandler(BrokerCoallocation coallocation) {
		super(coallocation);
	}

	@Override
	public void finish() throws QCGException {
		try {
			long[] times = new long[2];
			times[0] = System.currentTimeMillis();

			TaskCoallocation taskCoallocation = getCoallocation().getTaskCoallocation();

			if ((taskCoallocation.getResManContact() != null) && (taskCoallocation.getLocalJobId() != null)) {
				QCGNotificationService.getInstance().unsubscribeNotifications(taskCoallocation);
				QCGBrokerEvents.getInstance().coallocationMessage(getCoallocation().getTaskCoallocation().getIdentifier(), QCGBrokerEventType.INFO, "unsubscribed QCG notifications");
			}

			times[1] = System.currentTimeMillis();
		}
		catch (Exception ex) {
			QCGBrokerEvents.getInstance().coallocationMessage(getCoallocation().getTaskCoallocation().getIdentifier(), QCGBrokerEventType.WARNING, "failed to QCG unsubscribe notifications: " + ex.getMessage());
			logger.warn("Failed to finish BES job: " + ex);
		}
	}

	@Override
	public void startMonitoring() throws QCGException {
		logger.debug(getCoallocationId() + " start monitoring");
		try {
			long[] times = new long[2];
			times[0] = System.currentTimeMillis();

			String notificationId = QCGNotificationService.getInstance().subscribeNotifications(getCoallocation());
			getCoallocation().setNotificationId(notificationId);
			QCGBrokerEvents.getInstance().coallocationMessage(getCoallocation().getTaskCoallocation().getIdentifier(), QCGBrokerEventType.INFO, "subscribed QCG notifications [" + notificationId + "]");

			times[1] = System.currentTimeMillis();
		}
		catch (Exception ex) {
			// fall back to polling when notifications can't be subscribed
			QCGBrokerEvents.getInstance().coallocationMessage(getCoallocation().getTaskCoallocation().getIdentifier(), QCGBrokerEventType.WARNING, "failed to QCG subscribe notifications: " + ex.getMessage());
			logger.warn("Starting polling");
			// Polling is registered by coallocation id, so status updates still arrive without
			// notifications.
			CoallocationStatusPoller.getInstance().pollTaskCoallocation(getCoallocationId());
		}
	}

	@Override
	public void restartMonitoring() throws QCGException {
		QCGNotificationService notifService = QCGNotificationService.getInstance();

		try {
			notifService.deleteNotification(getCoallocation());
			notifService.unsubscribeOldNotification(getCoallocation());
		}
		catch (Exception ex) {
			logger.debug("failed to unsubscribe old notification: " + ex, ex);
		}

		startMonitoring();
	}

	@Override
	public void submit() throws QCGException {
		logger.debug(getCoallocationId() + " submitCoallocations");

		long[] times = new long[3];
		times[0] = System.currentTimeMillis();

		QCGJobDescription builder = new QCGJobDescription(getCoallocation());
		times[1] = System.currentTimeMillis();

		JobDescription_Type jobDesc = builder.buildJobDesc();
		super.submit(jobDesc);

		times[2] = System.currentTimeMillis();
	}

	@Override
	public LocalStatus getLocalStatus() throws QCGException {

		long[] times = new long[4];
		times[0] = System.currentTimeMillis();

		logger.debug("getStatus [" + getCoallocationId() + "]");
		BESService service = getBESService(false, BrokerCredential.getCredential());
		times[1] = System.currentTimeMillis();

		if (service != null) {
			try {
				ActivityStatusType status = service.jobStatus(getJobEpr());
				times[2] = System.currentTimeMillis();

				String statusStr = null;
				try {
					// Serialization is only for log output. If it fails, statusStr stays null and
					// the status is still processed.
					statusStr = ObjectSerializer.toString(status, ActivityStatusType.getTypeDesc().getXmlType());
					logger.debug("status serialized [" + statusStr + "]");
				}
				catch (Exception ex) {
					logger.error("Can't serialize status: " + ex, ex);
				}

				CoallocationLocalStatus localStatus = QCGUtils.toLocalStatus(status);
				// Only fields present in the report are written, so properties set by an earlier
				// poll stay unless this report replaces them.
				if (status.getActivityInfo() != null) {
					if (status.getActivityInfo().getEstimatedStartTime() != null) {
						getCoallocation().addProperty(CoallocationProperty.ESTIMATED_START_TIME, Long.toString(status.getActivityInfo().getEstimatedStartTime().getTimeInMillis()));
					}
					if (status.getActivityInfo().getComment() != null) {
						getCoallocation().addProperty(CoallocationProperty.COMMENT, status.getActivityInfo().getComment());
					}
					if (status.getActivityInfo().getEfficiency() != null) {
						getCoallocation().addProperty(CoallocationProperty.EFFICIENCY, status.getActivityInfo().getEfficiency().toString());
					}
					if (status.getActivityInfo().getMemoryUsageInMB() != null) {
						getCoallocation().addProperty(CoallocationProperty.MEMORY_USAGE, status.getActivityInfo().getMemoryUsageInMB().toString());
					}
					if (status.getActivityInfo().getExecutionNodes() != null) {
						getCoallocation().addProperty(CoallocationProperty.EXECUTION_NODES, status.getActivityInfo().getExecutionNodes());
					}
					if (status.getActivityInfo().getJobArray() != null) {
						JobArrayInfo_Type ja = status.getActivityInfo().getJobArray();
						// The six job-array counters are cleared first, so a counter missing from
						// this report doesn't keep a stale value. For example, a report with only
						// total=10 and finished=10 leaves just those two properties.
						getCoallocation().delProperty(CoallocationProperty.JOBARRAY_TOTAL);
						getCoallocation().delProperty(CoallocationProperty.JOBARRAY_PENDING);
						getCoallocation().delProperty(CoallocationProperty.JOBARRAY_EXECUTING);
						getCoallocation().delProperty(CoallocationProperty.JOBARRAY_FINISHED);
						getCoallocation().delProperty(CoallocationProperty.JOBARRAY_FAILED);
						getCoallocation().delProperty(CoallocationProperty.JOBARRAY_CANCELED);

						if (ja.getTotal() != null) {
							getCoallocation().addProperty(CoallocationProperty.JOBARRAY_TOTAL, ja.getTotal().toString());
						}
						if (ja.getPending() != null) {
							getCoallocation().addProperty(CoallocationProperty.JOBARRAY_PENDING, ja.getPending().toString());
						}
						if (ja.getExecuting() != null) {
							getCoallocation().addProperty(CoallocationProperty.JOBARRAY_EXECUTING, ja.getExecuting().toString());
						}
						if (ja.getFinished() != null) {
							getCoallocation().addProperty(CoallocationProperty.JOBARRAY_FINISHED, ja.getFinished().toString());
						}
						if (ja.getFailed() != null) {
							getCoallocation().addProperty(CoallocationProperty.JOBARRAY_FAILED, ja.getFailed().toString());
						}
						if (ja.getCanceled() != null) {
							getCoallocation().addProperty(CoallocationProperty.JOBARRAY_CANCELED, ja.getCanceled().toString());
						}
					}
				}

				times[3] = System.currentTimeMillis();
				if (localStatus != CoallocationLocalStatus.UNKNOWN) {
					// The exit code is taken from the end status when one is present, otherwise 0.
					// For example, FAILED with exit status 1 gives LocalStatus(FAILED, 1), and
					// DONE without an end status gives exit 0.
					return new LocalStatus(localStatus, (status.getActivityEndStatus() != null) && (status.getActivityEndStatus().getExitStatus() != null) ? status.getActivityEndStatus().getExitStatus().intValue() : 0);
				}

				logger.error("Can't parse correctly obtained local status [" + statusStr + "]");
				return new LocalStatus(CoallocationLocalStatus.UNKNOWN, 0);
			}
			catch (BESException ex) {
				logger.error("Can't get coallocation's [" + getCoallocationId() + "] local status: " + ex, ex);
				throw new QCGException(QCGErrors.BROKER.BES, ex.getMessage());
			}
		}

		// Reached only when no service could be obtained, and reports UNKNOWN with exit code 0
		// instead of throwing.
		logger.debug("No DSPService Object! Checking status aborted!");
		return new LocalStatus(CoallocationLocalStatus.UNKNOWN, 0);
	}
}
