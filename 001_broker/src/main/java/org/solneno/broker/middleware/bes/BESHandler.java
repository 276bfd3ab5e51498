package org.solneno.broker.middleware.bes;

import org.apache.log4j.Logger;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.globus.wsrf.encoding.ObjectSerializer;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.solneno.broker.broker.coallocation.BrokerCoallocation;
import org.solneno.broker.broker.events.QCGBrokerEvents;
import org.solneno.broker.eventsreg.QCGBrokerEventType;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.TaskCoallocation;
import org.solneno.broker.middleware.BaseHandler;
import org.solneno.broker.middleware.CoallocationHandler;
import org.solneno.broker.middleware.CoallocationStatusPoller;
import org.solneno.broker.middleware.GridFTPEnvironment;
import org.solneno.broker.middleware.LocalStatus;
import org.solneno.broker.services.bes.BESException;
import org.solneno.broker.services.bes.BESService;
import org.solneno.broker.shared.BrokerCredential;
import org.solneno.broker.shared.constants.CoallocationLocalStatus;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.shared.statistics.TimingStats;
import org.solneno.computing.webservice.stubs.bes.ActivityStatusType;
import org.solneno.computing.webservice.stubs.jsdl.JobDescription_Type;

/**
 * Handles a co-allocation through a BES service: submission, status polling and cancelling go to
 * BES, while staging, tailing, sending files and cleanup go through GridFTP on the co-allocation's
 * working directory.
 */
public class BESHandler extends BaseHandler implements CoallocationHandler {
	private static Logger logger = Logger
	    .getLogger(BESHandler.class.getName());

	public BESHandler(BrokerCoallocation coallocation) {
		super(coallocation);
	}

	/**
	 * Removes files for this co-allocation from the ftp site.
	 * 
	 * @throws QCGException
	 */
	@Override
	public void cleanupEnvironment() throws QCGException {
		logger.debug("cleanupEnvironment");
		GridFTPEnvironment gridFtp = new GridFTPEnvironment();
		gridFtp.cleanupEnvironment(getCoallocation());
	}

	/**
	 * Returns URL of working directory - directory in which processes of job are
	 * executed.
	 * 
	 * @throws QCGException
	 */
	@Override
	public String getWorkingDirectoryURL() throws QCGException {
		return GridFTPEnvironment.getWorkingDirectoryURL(getCoallocation());
	}

	/**
	 * Sends input files of this co-allocation to working directory on remote ftp
	 * server.
	 * 
	 * @throws QCGException
	 */
	@Override
	public void stageInputFiles() throws QCGException {
		GridFTPEnvironment env = new GridFTPEnvironment();
		env.stageInputFiles(getCoallocation());
	}

	/**
	 * Receives files of this co-allocation from working directory on remote ftp
	 * server.
	 * 
	 * @param cleanup
	 *          passed on to the GridFTP staging
	 * @param refetch
	 *          passed on to the GridFTP staging
	 * 
	 * @throws QCGException
	 */
	@Override
	public void stageOutputFiles(boolean cleanup, boolean refetch)
	    throws QCGException {
		GridFTPEnvironment env = new GridFTPEnvironment();
		env.stageOutputFiles(getCoallocation(), cleanup, refetch);
	}

	/**
	 * Cancel all current file transfers.
	 * 
	 * @throws QCGException
	 */
	@Override
	public void cancelTransfers() throws QCGException {
		new GridFTPEnvironment().cancel(getCoallocation());
	}

	/**
	 * Submits co-allocation job to queue. Creates a job description with use of
	 * {@link BESJobDescription}, and then invoke submit job in BES service.
	 * 
	 * @throws QCGException
	 */
	@Override
	public void submit() throws QCGException {
		logger.debug(this.getCoallocationId() + " submitCoallocations");
		// times[0] is the start, times[1] is after the description is built and times[2] is after
		// submission; TimingStats.besJobSubmit receives all three.
		long times[] = new long[3];
		times[0] = System.currentTimeMillis();
		BESJobDescription builder = new BESJobDescription(this.getCoallocation());
		JobDescription_Type jobDesc = builder.buildJobDesc();
		times[1] = System.currentTimeMillis();
		submit(jobDesc);
		times[2] = System.currentTimeMillis();
		TimingStats.getInstance().besJobSubmit(getCoallocationId(), times);
	}

	/**
	 * Submits an already built description. Every failure is reported as an ERROR event first. A
	 * QCGException is rethrown unchanged, and a BESException or any other exception is wrapped as
	 * BROKER.BES. When no service is obtained, nothing is submitted and no exception is raised.
	 */
	public void submit(JobDescription_Type jobDesc) throws QCGException {

		logger.debug(this.getCoallocationId() + " submitCoallocations");

		try {

			long times[] = new long[3];
			times[0] = System.currentTimeMillis();

			// Submission asks for delegation and passes no alternate credential, so an expired
			// owner credential ends here with CREDENTIAL_EXPIRED.
			BESService service = this.getBESService(true, null);
			times[1] = System.currentTimeMillis();

			if (service != null) {
				logger.debug("BESService instance created");
				EndpointReferenceType jobEPR = service.submit(jobDesc);
				// The whole endpoint reference, serialized to XML, is kept as the local job id,
				// and getJobEpr rebuilds the reference from this string. Both sides must use the
				// same form.
				String besJobId = ObjectSerializer.toString(jobEPR,
				    EndpointReferenceType.getTypeDesc().getXmlType());

				QCGBrokerEvents
				    .getInstance()
				    .coallocationMessage(
				        getCoallocation().getTaskCoallocation().getIdentifier(),
				        QCGBrokerEventType.INFO,
				        "BES job submited, job id [" + besJobId + "]");
				// This must be set before getLocalId, which builds the job EPR from the stored
				// local job id.
				getCoallocation().setLocalJobId(besJobId);
				// The local id is only reported as information. Any failure is swallowed so that a
				// submission that went through is not reported as failed.
				try {
					String localJobId = this.getLocalId();
					QCGBrokerEvents.getInstance().coallocationMessage(getCoallocation()
					    .getTaskCoallocation().getIdentifier(), QCGBrokerEventType.INFO,
					    "BES local job id: " + localJobId);
				} catch (Exception ex) {
					//ignore
				}

			} else {
				logger.debug("No DSPService Object! Submission aborted!");
			}
			// Timing is recorded even when no service was obtained, but not when an exception was
			// thrown.
			times[2] = System.currentTimeMillis();
			TimingStats.getInstance().besSubmit(getCoallocationId(), times);
		} catch (BESException ex) {
			QCGBrokerEvents.getInstance().coallocationMessage(
			    getCoallocation().getTaskCoallocation().getIdentifier(),
			    QCGBrokerEventType.ERROR, "BES job submit error: [" + ex.getMessage()
			        + "]");
			throw new QCGException(QCGErrors.BROKER.BES, ex.getMessage());
		} catch (QCGException ex) {
			QCGBrokerEvents.getInstance().coallocationMessage(
			    getCoallocation().getTaskCoallocation().getIdentifier(),
			    QCGBrokerEventType.ERROR, "BES job submit error: [" + ex.getMessage()
			        + "]");
			throw ex;
		} catch (Exception ex) {
			QCGBrokerEvents.getInstance().coallocationMessage(
			    getCoallocation().getTaskCoallocation().getIdentifier(),
			    QCGBrokerEventType.ERROR, "BES job submit error: [" + ex.getMessage()
			        + "]");
			throw new QCGException(QCGErrors.BROKER.BES, ex.getMessage());
		}
	}

	/**
	 * Asks BES for the resource's own id of the submitted job. An expired owner credential is
	 * rejected before the service is contacted, and no alternate credential is offered.
	 */
	public String getLocalId() throws QCGException {

		if (getCoallocation().isCredentialExpired()) {
			// credential expired
			throw new QCGException(QCGErrors.BROKER.CREDENTIAL_EXPIRED,
			    "Credential expired");
		}

		BESService service = getBESService(false, null);

		if (service != null) {
			try {
				return service.jobLocalId(this.getJobEpr());
			} catch (BESException ex) {
				logger.error("Failed to get local job id:: " + ex, ex);
				throw new QCGException(QCGErrors.BROKER.BES,
				    "Failed to get local job id: ", ex.getMessage());
			}
		} else {
			logger.debug("No BESService Object! Checking status aborted!");
		}

		throw new QCGException(QCGErrors.BROKER.BES,
		    "Failed to get local job id: ", "no BES service object");
	}

	/**
	 * Returns current status of this co-allocation job. Current status is
	 * retrieved from BES service.
	 * 
	 * @throws QCGException
	 */
	@Override
	public LocalStatus getLocalStatus() throws QCGException {
		// statusStr is used only in log messages.
		String statusStr = null;
		long times[] = new long[4];
		times[0] = System.currentTimeMillis();

		// The broker's own credential is passed as the alternate, so polling keeps working after
		// the owner's credential has expired.
		BESService service = getBESService(false, BrokerCredential.getCredential());
		times[1] = System.currentTimeMillis();
		if (service != null) {
			try {
				ActivityStatusType status = service.jobStatus(this.getJobEpr());
				times[2] = System.currentTimeMillis();
				// Serializing the status is only for logging; a failure here does not stop the
				// status mapping.
				try {
					statusStr = ObjectSerializer.toString(status,
					    ActivityStatusType.getTypeDesc().getXmlType());
					logger.debug("status serialized [" + statusStr + "]");
				} catch (Exception ex) {
					logger.error("Can't serialize status: " + ex, ex);
				}
				CoallocationLocalStatus localStatus = BESUtils.toLocalStatus(status);
				times[3] = System.currentTimeMillis();
				TimingStats.getInstance().besLocalStatus(getCoallocationId(), times);
				// The exit code comes from ActivityEndStatus only when both it and its exit status
				// are present; otherwise it is 0.
				if (localStatus != CoallocationLocalStatus.UNKNOWN)
					return new LocalStatus(localStatus, (status.getActivityEndStatus() != null) 
						&& (status.getActivityEndStatus().getExitStatus() != null) 
							? status.getActivityEndStatus().getExitStatus().intValue() : 0);

				logger.error("Can't parse correctly obtained local status ["
				    + statusStr + "]");
				// An unrecognised status gives UNKNOWN instead of an exception, so polling can
				// continue.
				return new LocalStatus(CoallocationLocalStatus.UNKNOWN, 0);
			} catch (BESException ex) {
				logger.error("Can't get coallocation's [" + getCoallocationId()
				    + "] local status: " + ex, ex);
				throw new QCGException(QCGErrors.BROKER.BES,
				    "Failed to get local status: ", ex.getMessage());
			}
		} else {
			logger.debug("No BESService Object! Checking status aborted!");
		}

		// With no service object the status is UNKNOWN with exit code 0.
		return new LocalStatus(CoallocationLocalStatus.UNKNOWN, 0);
	}

	/**
	 * Cancels this co-allocation job.
	 */
	@Override
	public void cancel() throws QCGException {
		TaskCoallocation taskCoallocation = this.getCoallocation()
		    .getTaskCoallocation();
		long times[] = new long[3];
		times[0] = System.currentTimeMillis();

		// A co-allocation with no contact URL or no local job id has nothing to cancel on BES; the
		// call returns quietly and records no timing.
		if (taskCoallocation.getResManContact() != null
		    && taskCoallocation.getLocalJobId() != null) {
			try {
				BESService service = this.getBESService(false, null);
				times[1] = System.currentTimeMillis();

				if (service != null) {
					service.cancel(this.getJobEpr());
					QCGBrokerEvents.getInstance().coallocationMessage(
					    getCoallocation().getTaskCoallocation().getIdentifier(),
					    QCGBrokerEventType.INFO, "BES job canceled");

				} else {
					logger.debug("No BESService Object. Cancelation aborted!");
				}
				times[2] = System.currentTimeMillis();
				TimingStats.getInstance().besCancel(getCoallocationId(), times);
			} catch (BESException ex) {
				QCGBrokerEvents.getInstance().coallocationMessage(
				    getCoallocation().getTaskCoallocation().getIdentifier(),
				    QCGBrokerEventType.ERROR,
				    "Failed to cancel BES job: " + ex.getMessage());
				throw new QCGException(QCGErrors.BROKER.BES,
				    "Failed to cancel coallocation: ", ex.getMessage());
			}
		}
	}

	/**
	 * Does nothing for BES.
	 * 
	 * @throws QCGException
	 */
	@Override
	public void finish() throws QCGException {
		// nothing to do
	}

	/**
	 * Returns a tail of file for this co-allocation in working directory on the
	 * GridFTP server.
	 * 
	 * @param path
	 *          path of the file
	 * @param bytes
	 *          number of bytes of the tail
	 * @return the tail content of file
	 * @throws QCGException
	 */
	@Override
	public String tailFile(String path, long bytes) throws QCGException {
		GridFTPEnvironment env = new GridFTPEnvironment();
		return env.tailFile(getCoallocation(), path, bytes);
	}

	/**
	 * Sends a text file with a given {@link StringBuffer} content on remote
	 * server to working directory.
	 * 
	 * @param path
	 *          file path
	 * @param content
	 *          buffer with the file content
	 * @throws QCGException
	 */
	@Override
	public void sendTextFile(String path, StringBuffer content)
	    throws QCGException {
		GridFTPEnvironment env = new GridFTPEnvironment();
		env.sendTextFile(getCoallocation(), path, content);
	}

	/**
	 * Restarts monitoring of current co-allocation job by registering it in the
	 * {@link CoallocationStatusPoller}.
	 * 
	 * @throws QCGException
	 */
	@Override
	public void restartMonitoring() throws QCGException {
		logger.debug(this.getCoallocationId() + " restart monitoring");

		// This is the same registration as startMonitoring.
		CoallocationStatusPoller.getInstance().pollTaskCoallocation(
		    getCoallocationId());
	}

	/**
	 * Starts monitoring of current co-allocation job by registering it in the
	 * {@link CoallocationStatusPoller}. For BES it does the same as
	 * {@link #restartMonitoring()}.
	 * 
	 * @throws QCGException
	 */
	@Override
	public void startMonitoring() throws QCGException {
		logger.debug(this.getCoallocationId() + " start monitoring");

		CoallocationStatusPoller.getInstance().pollTaskCoallocation(
		    getCoallocationId());
	}

	/**
	 * Creates a job {@link EndpointReferenceType} for this co-allocation job.
	 * 
	 * @return job {@link EndpointReferenceType}
	 * @throws QCGException
	 */
	protected EndpointReferenceType getJobEpr() throws QCGException {
		// The EPR is rebuilt from the serialized reference stored as the local job id at
		// submission.
		return BESUtils.getJobEpr(getCoallocation().getTaskCoallocation()
		    .getLocalJobId());
	}

	/**
	 * Retrieves a contact URL of BES service and creates a service object using
	 * the credential assigned to this co-allocation. When that credential is
	 * expired, the alternate credential is used if given.
	 * 
	 * @return a {@link BESService} object, or null when the credential lifetime
	 *         can't be read
	 * @throws QCGException
	 */
	protected BESService getBESService(boolean doDeleg, GSSCredential alterCredential)
	    throws QCGException {
		String besURL = getCoallocation().getTaskCoallocation()
		    .getResManContact();
		String besDN = getCoallocation().getTaskCoallocation().getResManContactDN();
		logger.debug("contacting with BES [" + besURL + "] ...");
		GSSCredential credential = null;
		// Only CREDENTIAL_EXPIRED is tolerated here. The credential then stays null, and the check
		// below decides whether the alternate can be used. Any other error propagates.
		try {
			credential = getCoallocation().getCredential();
		} catch (QCGException ex) {
			if (ex.getGrmsError().code() != QCGErrors.BROKER.CREDENTIAL_EXPIRED
			    .getError().code())
				throw ex;
		}

		try {
			// GSSCredential lifetime is in seconds, so a credential with under a minute left
			// counts as expired. For example, 59 s left switches to the alternate, or throws when
			// there is none.
			if (getCoallocation().isCredentialExpired() || credential == null
			    || credential.getRemainingLifetime() < 60) {
				if (alterCredential == null) {
					// credential expired
					throw new QCGException(QCGErrors.BROKER.CREDENTIAL_EXPIRED,
					    "credential " + getCoallocation().getCoallocationOwner() + " expired");
				}
				logger.debug("getStatus [" + getCoallocationId()
				    + "] credential expired - using alternate credential");
				credential = alterCredential;
			}
			// The credential name is used only for the debug log, and failing to read it is
			// ignored.
			try {
				logger.debug("getStatus [" + getCoallocationId()
				    + "] credential = " + credential.getName().toString());
			} catch (Exception ex) {
				logger.error("failed to get credential name: " + ex);
			}

			return BESUtils.getBESService(besURL, besDN, doDeleg, credential);
		} catch (GSSException e) {
			logger.error("Failed to get the remianing lifetime for the service: "
			    + e.getMessage());
			return null;
		}
	}
}
