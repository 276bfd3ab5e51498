/*
 * Moves one broker coallocation through its lifecycle in response to two kinds of status change.
 * changeLocalStatus takes a status reported by the execution side and runs the matching
 * onLocalStatus hook. Most of those hooks turn the report into a broker-level status and post it
 * asynchronously through StatusChangeService. changeStatus stores and flushes a broker-level
 * status, then runs an onStatus hook that stages input, submits and monitors, stages output or
 * finishes, calling the CoallocationHandler operations that subclasses implement. Each step also
 * sets a request status on the coallocation and publishes it through QCGBrokerEvents. Failures in
 * staging and submission become a posted FAILED status instead of being thrown.
 */
package org.solneno.broker.middleware;

import java.net.URL;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.coallocation.BrokerCoallocation;
import org.solneno.broker.broker.events.QCGBrokerEvents;
import org.solneno.broker.broker.status.StatusChangeService;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.CoallocationInOutFileDir;
import org.solneno.broker.jobreg.JobRegistry;
import org.solneno.broker.shared.constants.CoallocationLocalStatus;
import org.solneno.broker.shared.constants.CoallocationProperty;
import org.solneno.broker.shared.constants.CoallocationRequestStatus;
import org.solneno.broker.shared.constants.CoallocationStatus;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.shared.statistics.PerfSpot;
import org.solneno.broker.shared.statistics.PerfStatistics;

public abstract class BaseHandler implements CoallocationHandler
{
	private static Logger logger = Logger.getLogger(BaseHandler.class.getName());
	/**
	 * The coallocation this handler acts on, set once at construction. Every hook reads and
	 * updates its state.
	 */
	private BrokerCoallocation coallocation;
	/**
	 * Filled on first use by getJobReg.
	 */
	private JobRegistry jobReg = null;
	
	public static String getCoallocationDir(String hostName, String workingDir)
	{
		return workingDir;
	}

	public static String getCoallocationDirUrl(String hostName, String workingDir)
	{
		return "gsiftp://" + hostName + "/" + workingDir;
	}

	/**
	 * Same URL with a slash and the file's name appended.
	 */
	public static String getCoallocationDirUrl(String hostName, String workingDir, CoallocationInOutFileDir file)
	{
		return "gsiftp://" + hostName + "/" + workingDir + "/" + file.getName();
	}

	public BaseHandler(BrokerCoallocation coallocation)
	{
		// The assert is checked only when assertions are enabled. Without them a null coallocation
		// fails at its first use.
		assert coallocation != null;
		this.coallocation = coallocation;
	}
	
	public String getCoallocationId ()
	{
		return coallocation.getCoallocationId();
	}
	
	public BrokerCoallocation getCoallocation()
	{
		return coallocation;
	}

	/**
	 * Outside recovery mode, a report equal to the stored status returns at once with no side
	 * effects. In recovery mode the hook runs again, so its posts and finish-time checks are
	 * replayed. A hook may return a status other than the one reported: UNKNOWN, FAILED and
	 * CANCELED reports all come back as DONE. Only the returned status is stored, and only when it
	 * differs from the old one.
	 */
	public CoallocationLocalStatus changeLocalStatus(LocalStatus localStatus, long time, boolean recoveryMode) throws QCGException
	{
		CoallocationLocalStatus oldStatus = getCoallocation().getTaskCoallocation().getCoallocationLocalStatus();
		logger.debug("coallocation local status change " + oldStatus + " -> " + localStatus);
		
		if ((recoveryMode == false) && (localStatus.getStatus() == oldStatus)) {
			return localStatus.getStatus();
		}
		
		// A status that matches none of the branches below is stored as reported, and no hook
		// runs.
		CoallocationLocalStatus actStatus = localStatus.getStatus();
		if (localStatus.getStatus() == CoallocationLocalStatus.UNKNOWN)
			actStatus = onLocalStatusUnknown(localStatus, time, recoveryMode);
		else if (localStatus.getStatus() == CoallocationLocalStatus.PENDING)
			actStatus = onLocalStatusPending(localStatus, time, recoveryMode);
		else if (localStatus.getStatus() == CoallocationLocalStatus.ACTIVE)
			actStatus = onLocalStatusActive(localStatus, time, recoveryMode);
		else if (localStatus.getStatus() == CoallocationLocalStatus.FAILED)
			actStatus = onLocalStatusFailed(localStatus, time, recoveryMode);
		else if (localStatus.getStatus() == CoallocationLocalStatus.DONE)
			actStatus = onLocalStatusDone(localStatus, time, recoveryMode);
		else if (localStatus.getStatus() == CoallocationLocalStatus.SUSPENDED)
			actStatus = onLocalStatusSuspended(localStatus, time, recoveryMode);
		else if (localStatus.getStatus() == CoallocationLocalStatus.UNSUBMITTED)
			actStatus = onLocalStatusUnsubmitted(localStatus, time, recoveryMode);
		else if (localStatus.getStatus() == CoallocationLocalStatus.CANCELED)
			actStatus = onLocalStatusCanceled(localStatus, time, recoveryMode);

		if (actStatus != oldStatus) {
			getCoallocation().setLocalStatus(actStatus);
		}

		return actStatus;
	}

	/**
	 * The new status is stored and flushed before its hook runs, so anything the hook posts
	 * follows an already persisted status. Hooks are not named one-to-one after statuses:
	 * PREPROCESSING runs onStatusStagein, and SUBMISSION runs onStatusPreprocessing, which submits
	 * and starts monitoring. A false result means the hook reported failure or the status was not
	 * recognised.
	 */
	public boolean changeStatus(CoallocationStatus status, long time, boolean recoveryMode) throws QCGException
	{
		CoallocationStatus oldStatus = getCoallocation().getTaskCoallocation().getCoallocationStatus();
		logger.debug("coallocation status change " + oldStatus + " -> " + status);
		
		getCoallocation().setStatus(status);
		getCoallocation().flush();
		
		boolean result;
		if (status == CoallocationStatus.UNCOMMITTED) {
			result = onStatusUncommitted(time, recoveryMode);
		}
		else if (status == CoallocationStatus.PREPROCESSING) {
			result = onStatusStagein(time, recoveryMode);
		}
		else if (status == CoallocationStatus.SUBMISSION) {
			result = onStatusPreprocessing(time, recoveryMode);
		}
		else if (status == CoallocationStatus.PENDING) {
			result = onStatusPending(time, recoveryMode);
		}
		else if (status == CoallocationStatus.RUNNING) {
			result = onStatusRunning(time, recoveryMode);
		}
		else if (status == CoallocationStatus.STOPPED) {
			result = onStatusStopped(time, recoveryMode);
		}
		else if (status == CoallocationStatus.POSTPROCESSING) {
			result = onStatusStageout(time, recoveryMode);
		}
		else if (status == CoallocationStatus.FINISHED) {
			result = onStatusFinished(time, recoveryMode);
		}
		else if (status == CoallocationStatus.FAILED) {
			result = onStatusFailed(time, recoveryMode);
		}
		else if (status == CoallocationStatus.CANCELED) {
			result = onStatusCanceled(time, recoveryMode);
		}
		else {
			// Statuses outside the chain, such as UNKNOWN, are only logged and yield false.
			logger.error("Unknown coallocation status [" + status + "]"); 
			result = false;
		}
		
		return result;
	}

	public CoallocationLocalStatus onLocalStatusUnknown(LocalStatus status, long time, boolean recoveryMode)
	{
		// An UNKNOWN report is handled exactly like a failure.
		return onLocalStatusFailed(status, time, recoveryMode);
	}

	/**
	 * Unsubmitted and suspended reports only update the stored local status; nothing is posted.
	 */
	public CoallocationLocalStatus onLocalStatusUnsubmitted(LocalStatus status, long time, boolean recoveryMode)
	{
		return CoallocationLocalStatus.UNSUBMITTED;
	}

	public CoallocationLocalStatus onLocalStatusPending(LocalStatus status, long time, boolean recoveryMode)
	{
		// The broker status is posted asynchronously, so changeStatus(PENDING) runs later, not
		// inside this call.
		StatusChangeService.getInstance().coallocationStatusChangedAsync(getCoallocationId(), CoallocationStatus.PENDING, recoveryMode);
	        return CoallocationLocalStatus.PENDING;
	}

	public CoallocationLocalStatus onLocalStatusActive(LocalStatus status, long time, boolean recoveryMode)
	{
		StatusChangeService.getInstance().coallocationStatusChangedAsync(getCoallocationId(), CoallocationStatus.RUNNING, recoveryMode);
		return CoallocationLocalStatus.ACTIVE;
	}

	public CoallocationLocalStatus onLocalStatusDone(LocalStatus status, long time, boolean recoveryMode)
	{
		logger.debug("onLocalStatusDone with code [" + status.getExitCode() + "];");
		// A non-zero exit code makes the required status FAILED, which later stops stage-out from
		// cleaning up. With code 0 the required status stays as set before, normally FINISHED from
		// onStatusPreprocessing.
		if (status.getExitCode() != 0) {
			getCoallocation().appendStatusDescription("Application finished with exit code " + status.getExitCode());
			getCoallocation().setRequiredStatus(CoallocationStatus.FAILED);
		}
		
		// Zero means unset. Only the first finish time is kept, so repeated or replayed reports do
		// not overwrite it.
		if (getCoallocation().getTaskCoallocation().getLocalFinishTime() == 0) {
			getCoallocation().setLocalFinishTime(time);
		}

		// Moving to STOPPED leads on through onStatusStopped to POSTPROCESSING and stage-out.
		StatusChangeService.getInstance().coallocationStatusChangedAsync(getCoallocationId(), CoallocationStatus.STOPPED, recoveryMode);
                return CoallocationLocalStatus.DONE;
	}

	/**
	 * Returns DONE rather than FAILED because the local run has ended. The failure is carried by
	 * the required status, which stage-out consults.
	 */
	public CoallocationLocalStatus onLocalStatusFailed(LocalStatus status, long time, boolean recoveryMode)
	{
		getCoallocation().appendStatusDescription("Application failed");
		getCoallocation().setRequiredStatus(CoallocationStatus.FAILED);
		
		if (getCoallocation().getTaskCoallocation().getLocalFinishTime() == 0) {
			getCoallocation().setLocalFinishTime(time);
		}

		StatusChangeService.getInstance().coallocationStatusChangedAsync(getCoallocationId(), CoallocationStatus.STOPPED, recoveryMode);
		return CoallocationLocalStatus.DONE;
	}

	public CoallocationLocalStatus onLocalStatusSuspended(LocalStatus status, long time, boolean recoveryMode)
	{
		return CoallocationLocalStatus.SUSPENDED;
	}

	public CoallocationLocalStatus onLocalStatusCanceled(LocalStatus status, long time, boolean recoveryMode)
	{
		getCoallocation().setRequiredStatus(CoallocationStatus.CANCELED);
		
		if (getCoallocation().getTaskCoallocation().getLocalFinishTime() == 0) {
			getCoallocation().setLocalFinishTime(time);
		}
		
		// A job that was RUNNING goes through STOPPED, so its output is still staged out. Any
		// other job moves straight to CANCELED, where finish and cleanup run.
		if (getCoallocation().getTaskCoallocation().getCoallocationStatus() == CoallocationStatus.RUNNING) {
			StatusChangeService.getInstance().coallocationStatusChangedAsync(getCoallocationId(), CoallocationStatus.STOPPED, recoveryMode);
		}
		else {
			StatusChangeService.getInstance().coallocationStatusChangedAsync(getCoallocationId(), CoallocationStatus.CANCELED, recoveryMode);
		}
		return CoallocationLocalStatus.DONE;
	}
	
	public boolean onStatusUncommitted(long time, boolean recoveryMode)
	{
		return true;
	}
	
	/**
	 * On success no next status is posted here; the method only reports true.
	 */
	public boolean onStatusStagein(long time, boolean recoveryMode)
	{
		logger.debug("onStatusStagein");

		try {
			StatusChangeService statusCh = StatusChangeService.getInstance();
			CoallocationRequestStatus reqStatus = getCoallocation().getTaskCoallocation().getCoallocationRequestStatus();
			
			// An expired credential fails the step before any transfer is tried.
			if (getCoallocation().isUserCredentialValid() == false) {
				getCoallocation().appendStatusDescription("failed to stage in files: credential expired");
				StatusChangeService.getInstance().coallocationStatusChangedAsync(getCoallocationId(), CoallocationStatus.FAILED, recoveryMode);
				return false;
			}
			
			// Timestamps around the transfer are logged under the job id for performance
			// statistics.
			PerfStatistics.log(coallocation.getJobId(), PerfSpot.START_GRIDFTP,
				System.currentTimeMillis());

			getCoallocation().setRequestStatus(CoallocationRequestStatus.STAGE_IN);
			QCGBrokerEvents.getInstance().coallocationReqStatusEvent(
			getCoallocation().getTaskCoallocation().getIdentifier(), 
			CoallocationRequestStatus.STAGE_IN);
				try {
					stageInputFiles();
				}
				catch (QCGException ex) {
					// A QCGException from stageInputFiles stores its user-facing message before
					// FAILED is posted.
					getCoallocation().appendStatusDescription(ex.getUserMessage());
					StatusChangeService.getInstance().coallocationStatusChangedAsync(getCoallocationId(), CoallocationStatus.FAILED, recoveryMode);
					return false;
				}
			PerfStatistics.log(coallocation.getJobId(), PerfSpot.END_GRIDFTP,
				System.currentTimeMillis());
			
			return true;
		}
		catch (Exception ex) {
			// Any other exception also ends in FAILED, but no description is appended.
			logger.error(ex.getMessage(), ex);
			StatusChangeService.getInstance().coallocationStatusChangedAsync(getCoallocationId(), CoallocationStatus.FAILED, recoveryMode);
		}
		
		return false;
	}
	
	/**
	 * The stored request status is used to skip steps already done, which matters when this hook
	 * is replayed in recovery mode.
	 */
	public boolean onStatusPreprocessing(long time, boolean recoveryMode)
	{
		logger.debug("onStatusPreprocessing");
		try {
			logger.debug("coallocation required status set to [" + getCoallocation().getTaskCoallocation().getRequiredCoallocationStatus().name() + "]");
			
			// Defaults the required status to FINISHED, so stage-out treats the run as successful
			// unless a later report sets FAILED.
			if (getCoallocation().getTaskCoallocation().getRequiredCoallocationStatus() == CoallocationStatus.UNKNOWN) {
				getCoallocation().setRequiredStatus(CoallocationStatus.FINISHED);
			}

			StatusChangeService statusCh = StatusChangeService.getInstance();
			CoallocationRequestStatus reqStatus = getCoallocation().getTaskCoallocation().getCoallocationRequestStatus();
			logger.debug("current reqStatus [" + reqStatus.name() + "] [" + reqStatus.statusCode() + "]");

			// Submission runs only when the stored request code is below SUBMIT's or above
			// SUBMITED's. A code in between is taken as a submission already made, and it is not
			// repeated.
			if ((reqStatus.statusCode() < CoallocationRequestStatus.SUBMIT.statusCode()) || (reqStatus.statusCode() > CoallocationRequestStatus.SUBMITED.statusCode())) {
				getCoallocation().setRequestStatus(CoallocationRequestStatus.SUBMIT);
				QCGBrokerEvents.getInstance().coallocationReqStatusEvent(
					getCoallocation().getTaskCoallocation().getIdentifier(), 
					CoallocationRequestStatus.SUBMIT);
				reqStatus = CoallocationRequestStatus.SUBMIT;
				
				PerfStatistics.log(coallocation.getJobId(), PerfSpot.START_COMP_SEND,
					System.currentTimeMillis());
					try {
						submit();
					}
					catch (QCGException ex) {
						logger.error("Submit error: " + ex.getMessage(), ex);
						getCoallocation().appendStatusDescription(ex.getUserMessage());
						StatusChangeService.getInstance().coallocationStatusChangedAsync(getCoallocationId(), CoallocationStatus.FAILED, recoveryMode);
						return false;
					}
				PerfStatistics.log(coallocation.getJobId(), PerfSpot.END_COMP_SEND,
					System.currentTimeMillis());
					
				// The local submission time is recorded only after submit returned without error.
				getCoallocation().setLocalSubmissionTime(System.currentTimeMillis());
			}
			
			// The same range test uses MONITORING as the lower bound. It applies to reqStatus
			// after the block above, which may now be SUBMIT.
			if ((reqStatus.statusCode() < CoallocationRequestStatus.MONITORING.statusCode()) || (reqStatus.statusCode() > CoallocationRequestStatus.SUBMITED.statusCode())) {
				getCoallocation().setRequestStatus(CoallocationRequestStatus.MONITORING);
				QCGBrokerEvents.getInstance().coallocationReqStatusEvent(
					getCoallocation().getTaskCoallocation().getIdentifier(), 
					CoallocationRequestStatus.MONITORING);

				reqStatus = CoallocationRequestStatus.MONITORING;
				
				try {
					startMonitoring();
				} 
				catch (Exception ex) {
					getCoallocation().appendStatusDescription(ex.getMessage());
					StatusChangeService.getInstance().coallocationStatusChangedAsync(getCoallocationId(), CoallocationStatus.FAILED, recoveryMode);
					return false;
				}
			}
			// SUBMITED is set even when both steps above were skipped.
			getCoallocation().setRequestStatus(CoallocationRequestStatus.SUBMITED);
			QCGBrokerEvents.getInstance().coallocationReqStatusEvent(
				getCoallocation().getTaskCoallocation().getIdentifier(), 
				CoallocationRequestStatus.SUBMITED);

			// asprawdzamy, jaki jest aktualny status zadania
			try {
				// The local status is queried once and posted as a local status change, so a state
				// reached while monitoring was starting is not lost. If the query throws, PENDING
				// is posted instead so that the coallocation still advances.
				LocalStatus localStatus = getLocalStatus();
				logger.debug("coallocation's [" + getCoallocationId() + "] status after monitoring started [" + localStatus + "]");
				StatusChangeService.getInstance().coallocationLocalStatusChangedAsync(getCoallocationId(), localStatus, recoveryMode);
			}
			catch (Exception ex) {
				logger.warn("failed to get coallocation's [" + getCoallocationId() + "] local status: " + ex, ex);
				StatusChangeService.getInstance().coallocationLocalStatusChangedAsync(getCoallocationId(), new LocalStatus(CoallocationLocalStatus.PENDING), recoveryMode);
			}

			return true;
		}
		catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			StatusChangeService.getInstance().coallocationStatusChangedAsync(getCoallocationId(), CoallocationStatus.FAILED, recoveryMode);
		}
		
		return false;
	}

	public boolean onStatusPending(long time, boolean recoveryMode)
	{
		return true;
	}

	public boolean onStatusRunning(long time, boolean recoveryMode)
	{
		// Keeps the first start time only. ESTIMATED_START_TIME is reset to "0" once the job runs.
		if (getCoallocation().getTaskCoallocation().getLocalStartTime() == 0) {
			getCoallocation().setLocalStartTime(time);
		}
		getCoallocation().addProperty(CoallocationProperty.ESTIMATED_START_TIME, "0");

		getCoallocation().setRequestStatus(CoallocationRequestStatus.EXEC_ACTIVE);
		QCGBrokerEvents.getInstance().coallocationReqStatusEvent(
				getCoallocation().getTaskCoallocation().getIdentifier(), 
				CoallocationRequestStatus.EXEC_ACTIVE);

		return true;
	}

	/**
	 * STOPPED only passes through: it marks execution done and at once posts POSTPROCESSING, which
	 * triggers stage-out.
	 */
	public boolean onStatusStopped(long time, boolean recoveryMode)
	{
		StatusChangeService service = StatusChangeService.getInstance();

		getCoallocation().setRequestStatus(CoallocationRequestStatus.EXEC_DONE);
		QCGBrokerEvents.getInstance().coallocationReqStatusEvent(
				getCoallocation().getTaskCoallocation().getIdentifier(), 
				CoallocationRequestStatus.EXEC_DONE);
		service.coallocationStatusChangedAsync(getCoallocationId(), CoallocationStatus.POSTPROCESSING, recoveryMode);
		return true;
	}

	public boolean onStatusStageout(long time, boolean recoveryMode)
	{
		StatusChangeService service = StatusChangeService.getInstance();
		
		try {
			getCoallocation().setRequestStatus(CoallocationRequestStatus.STAGE_OUT);
			QCGBrokerEvents.getInstance().coallocationReqStatusEvent(
					getCoallocation().getTaskCoallocation().getIdentifier(), 
					CoallocationRequestStatus.STAGE_OUT);

			boolean cleanup = false;
			// Cleanup is requested only for non-persistent coallocations whose required status is
			// not FAILED, so failed runs keep their remote files.
			if (getCoallocation().getTaskCoallocation().isPersistent() == false) {
				if (getCoallocation().getTaskCoallocation().getRequiredCoallocationStatus() != CoallocationStatus.FAILED) {
					cleanup = true;
				}
			}

			if (getCoallocation().isUserCredentialValid() == false) {
				getCoallocation().appendStatusDescription("failed to stage out files: credential expired");
				service.coallocationStatusChangedAsync(getCoallocationId(), CoallocationStatus.FAILED, recoveryMode);
				return false;
			}
			
			// On success no next status is posted here. Exceptions other than QCGException are not
			// caught and reach the caller.
			stageOutputFiles(cleanup, false);
			
			return true;
		}
		catch (QCGException ex) {
			getCoallocation().appendStatusDescription(ex.getMessage());
			service.coallocationStatusChangedAsync(getCoallocationId(), CoallocationStatus.FAILED, recoveryMode);
		}
		
		return false;
	}

	/**
	 * Always returns true. An exception from finish, cleanup or the service is only logged, and
	 * the steps after it are skipped, coallocationFinished included.
	 */
	public boolean onStatusFinished(long time, boolean recoveryMode)
	{
		try {
			finish();

			logger.debug("coallocation " + (getCoallocation().getTaskCoallocation().isPersistent() ? "is" : "isn't") + "persistent");
			if (getCoallocation().getTaskCoallocation().isPersistent() == false) {
				cleanupEnvironment();
			}

			if (getCoallocation().getTaskCoallocation().getFinishTime() == 0) {
				getCoallocation().setFinishTime(time);
			}

			StatusChangeService service = StatusChangeService.getInstance();

			getCoallocation().setRequestStatus(CoallocationRequestStatus.DONE);
			QCGBrokerEvents.getInstance().coallocationReqStatusEvent(
					getCoallocation().getTaskCoallocation().getIdentifier(), 
					CoallocationRequestStatus.DONE);

			service.coallocationFinished(getCoallocationId());
		}
		catch (QCGException ex) {
			logger.warn("Error during finishing coallocation: " + ex);
		}
		catch (Exception ex) {
			logger.warn("Error during finishing coallocation: " + ex);
		}

		return true;
	}

	/**
	 * Follows the same sequence as onStatusFinished, but cleanupEnvironment is never called,
	 * whatever the persistence setting.
	 */
	public boolean onStatusFailed(long time, boolean recoveryMode)
	{
		try {
			finish();

			logger.debug("coallocation " + (getCoallocation().getTaskCoallocation().isPersistent() ? "is" : "isn't") + " persistent");

			if (getCoallocation().getTaskCoallocation().getFinishTime() == 0) {
				getCoallocation().setFinishTime(time);
			}

			StatusChangeService service = StatusChangeService.getInstance();

			getCoallocation().setRequestStatus(CoallocationRequestStatus.FAILED);
			QCGBrokerEvents.getInstance().coallocationReqStatusEvent(
					getCoallocation().getTaskCoallocation().getIdentifier(), 
					CoallocationRequestStatus.FAILED);

			service.coallocationFinished(getCoallocationId());
		}
		catch (QCGException ex) {
			logger.warn("Error during finishing coallocation: " + ex);
		}
		catch (Exception ex) {
			logger.warn("Error during finishing coallocation: " + ex);
		}

		return true;
	}
	
	/**
	 * Follows the same sequence as onStatusFinished, ending with the CANCEL_DONE request status.
	 */
	public boolean onStatusCanceled(long time, boolean recoveryMode)
	{
		try {
			finish();

			logger.debug("coallocation " + (getCoallocation().getTaskCoallocation().isPersistent() ? "is" : "isn't") + "persistent");
			if (getCoallocation().getTaskCoallocation().isPersistent() == false) {
				cleanupEnvironment();
			}

			if (getCoallocation().getTaskCoallocation().getFinishTime() == 0) {
				getCoallocation().setFinishTime(time);
			}

			StatusChangeService service = StatusChangeService.getInstance();

			getCoallocation().setRequestStatus(CoallocationRequestStatus.CANCEL_DONE);
			QCGBrokerEvents.getInstance().coallocationReqStatusEvent(
				getCoallocation().getTaskCoallocation().getIdentifier(), 
				CoallocationRequestStatus.CANCEL_DONE);

			service.coallocationFinished(getCoallocationId());
		}
		catch (QCGException ex) {
			logger.warn("Error during finishing coallocation: " + ex);
		}
		catch (Exception ex) {
			logger.warn("Error during finishing coallocation: " + ex);
		}

		return true;
	}

	protected String getFrontendFromURL(String url) throws QCGException
	{
		try {
			URL serviceUrl = new URL(url);
			String frontendHostName = serviceUrl.getHost();
			
			return frontendHostName;
		}
		catch (Exception ex) {
			throw new QCGException(QCGErrors.BROKER.BES, "Wrong BES interface URL: ", ex.getMessage());
		}
	}
	
	/**
	 * Fetches the registry singleton on the first call and caches it in jobReg.
	 */
	private JobRegistry getJobReg() {
		if (jobReg == null) {
			jobReg = JobRegistry.getInstance();
		}
		return jobReg;
	}
}
