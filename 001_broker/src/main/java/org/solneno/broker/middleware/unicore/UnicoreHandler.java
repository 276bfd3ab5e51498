/*
 * Drives one coallocation on a UNICORE site through its life. Submit builds a JSDL job and sends
 * it through a TSS client created from the resource manager contact, then records the job address
 * and starts the job. Monitoring registers the coallocation with the shared status poller, and
 * getLocalStatus reports the job's state. Cancel and finish reach the job again through a
 * JobClient rebuilt from the stored local job id, while file staging, transfer cancel and cleanup
 * are handed to GridFTPEnvironment. Both client builders refuse an expired credential and take
 * their SSL settings from getSecurityProperties, which fills them once per handler and then reuses
 * them.
 */
package org.solneno.broker.middleware.unicore;

import de.fzj.unicore.uas.client.JobClient;
import de.fzj.unicore.uas.client.TSFClient;
import de.fzj.unicore.uas.client.TSSClient;
import de.fzj.unicore.uas.security.ClientProperties;

import eu.unicore.security.util.client.IClientProperties;

import org.apache.log4j.Logger;
import org.ggf.schemas.jsdl.x2005.x11.jsdl.JobDefinitionDocument;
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
import org.solneno.broker.shared.constants.CoallocationLocalStatus;
import org.solneno.broker.shared.errors.QCGErrors;
import org.unigrids.services.atomic.types.StatusType;
import org.unigrids.x2006.x04.services.tss.SubmitDocument;
import org.w3.x2005.x08.addressing.EndpointReferenceType;

public class UnicoreHandler extends BaseHandler implements CoallocationHandler {

    private static Logger logger = Logger.getLogger(UnicoreHandler.class.getName());
    /**
     * Filled on the first getSecurityProperties call and kept for this handler's lifetime, so
     * later clients reuse the key alias derived from the credential passed on that first call.
     */
    private ClientProperties clientProperties = null;

    public UnicoreHandler(BrokerCoallocation coallocation) {
        super(coallocation);
    }

    @Override
    public void cancel() throws QCGException {
        TaskCoallocation taskCoallocation = getCoallocation().getTaskCoallocation();

        // Without a local job id nothing is contacted and no event is sent; cancel simply returns.
        if (taskCoallocation.getLocalJobId() != null) {
            try {
                JobClient client = getJobClient();
                if (client != null) {
                    logger.debug("trying cancel unicore coallocation");
                    client.abort();

                    logger.debug("unicore coallocation canceled");
                    QCGBrokerEvents.getInstance().coallocationMessage(getCoallocation().getTaskCoallocation().getIdentifier(), QCGBrokerEventType.INFO,
                            "UNICORE job canceled");
                } else {
                    logger.debug("No Unicore Object. Cancelation aborted!");
                }
            } catch (Exception ex) {
                QCGBrokerEvents.getInstance().coallocationMessage(getCoallocation().getTaskCoallocation().getIdentifier(), QCGBrokerEventType.ERROR,
                        "failed to cancel UNICORE job");
                // Any failure, including a CREDENTIAL_EXPIRED thrown by getJobClient, is reported
                // as an ERROR event and rethrown as a UNICORE error carrying only the original
                // message.
                throw new QCGException(QCGErrors.BROKER.UNICORE, "Failed to cancel coallocation: ", ex.getMessage());
            }
        }
    }

    @Override
    public void cancelTransfers() throws QCGException {
        (new GridFTPEnvironment()).cancel(getCoallocation());
    }

    @Override
    public void cleanupEnvironment() throws QCGException {
        GridFTPEnvironment gridFtp = new GridFTPEnvironment();
        gridFtp.cleanupEnvironment(getCoallocation());
    }

    @Override
    public void finish() throws QCGException {
        try {
            TaskCoallocation taskCoallocation = getCoallocation().getTaskCoallocation();
            // Removal from the poller comes first, so polling stops even when the job client
            // cannot be built or destroy fails.
            CoallocationStatusPoller.getInstance().removeTaskCoallocation(getCoallocationId());
            JobClient client = getJobClient();

            // Destroy runs before the credential alias is removed, so if it throws, the alias
            // stays in the key store; the failure is only logged as a warning and never rethrown.
            client.destroy();
            QCGBrokerEvents.getInstance().coallocationMessage(getCoallocation().getTaskCoallocation().getIdentifier(), QCGBrokerEventType.INFO,
                    "UNICORE job finished");

            // remove coallocation credential
            UnicoreKeyStore.getInstance().removeCredentialAlias(getCoallocation().getJobId(), getCoallocation().getCredential());
        } catch (Exception ex) {
            QCGBrokerEvents.getInstance().coallocationMessage(getCoallocation().getTaskCoallocation().getIdentifier(), QCGBrokerEventType.WARNING,
                    "failed to finish UNICORE job");
            logger.warn("Failed to finish UNICORE job: " + ex);
        }
    }

    @Override
    public void stageInputFiles() throws QCGException {
        logger.debug(this.getCoallocationId() + " stage input files");
        GridFTPEnvironment env = new GridFTPEnvironment();
        env.stageInputFiles(getCoallocation());
    }

    @Override
    public void stageOutputFiles(boolean cleanup, boolean refetch) throws QCGException {
        logger.debug(this.getCoallocationId() + " stage output files");
        GridFTPEnvironment env = new GridFTPEnvironment();
        env.stageOutputFiles(getCoallocation(), cleanup, refetch);
    }

    @Override
    public void startMonitoring() throws QCGException {
        logger.debug(this.getCoallocationId() + " start monitoring");
        CoallocationStatusPoller.getInstance().pollTaskCoallocation(getCoallocationId());
    }

    @Override
    public void restartMonitoring() throws QCGException {
        // Deregisters and then registers again through startMonitoring, so the poller restarts
        // from a fresh registration for this coallocation.
        CoallocationStatusPoller.getInstance().removeTaskCoallocation(getCoallocationId());
        startMonitoring();
    }

    @Override
    public void submit() throws QCGException {
        logger.debug(getCoallocationId() + " submitCoallocations");
        TSSClient tssClient = null;

        try {
            // The job description is built before any network contact, so a bad description fails
            // without creating a TSS client.
            UnicoreJobDescription builder = new UnicoreJobDescription(getCoallocation());

            JobDefinitionDocument jobDoc = builder.buildJobDesc();
            tssClient = getTSSClient();
            // getTSSClient signals a credential with under 60 seconds left by returning null
            // rather than throwing; this turns that case into CREDENTIAL_EXPIRED.
            if (tssClient == null) {
                throw new QCGException(QCGErrors.BROKER.CREDENTIAL_EXPIRED, "Coallocation's [" + getCoallocationId() + "] credential lifetime less than 60 seconds");
            }
            SubmitDocument submitDoc = SubmitDocument.Factory.newInstance();
            submitDoc.addNewSubmit().setJobDefinition(jobDoc.getJobDefinition());

            logger.debug("submitting UNICORE job ...");

            JobClient jobClient = tssClient.submit(submitDoc);
            // The job's endpoint address is stored as the local job id before waiting and
            // starting, so it is recorded even if either of those later steps throws.
            getCoallocation().setLocalJobId(jobClient.getEPR().getAddress().getStringValue());

            jobClient.waitUntilReady(0);
            jobClient.start();

            QCGBrokerEvents.getInstance().coallocationMessage(getCoallocation().getTaskCoallocation().getIdentifier(), QCGBrokerEventType.INFO,
                    "UNICORE job submited, local id: " + jobClient.getEPR().getAddress().getStringValue());
        } catch (QCGException ex) {
            QCGBrokerEvents.getInstance().coallocationMessage(getCoallocation().getTaskCoallocation().getIdentifier(), QCGBrokerEventType.ERROR,
                    "failed to submit UNICORE job: " + ex.getMessage());
            // A QCGException is rethrown unchanged so codes such as CREDENTIAL_EXPIRED survive,
            // while any other exception is wrapped below as a UNICORE error.
            throw ex;
        } catch (Exception ex) {
            QCGBrokerEvents.getInstance().coallocationMessage(getCoallocation().getTaskCoallocation().getIdentifier(), QCGBrokerEventType.ERROR,
                    "failed to submit UNICORE job: " + ex.getMessage());
            throw new QCGException(QCGErrors.BROKER.UNICORE, "Failed to submitCoallocations coallocation: ", ex.getMessage());
        } finally {
            // The TSS client serves only this submission, so once created it is destroyed on every
            // path, success or failure.
            if (tssClient != null) {
                destroyTSSClient(tssClient);
            }
        }
    }

    @Override
    public LocalStatus getLocalStatus() throws QCGException {
        // first check credential state
        if (getCoallocation().isCredentialExpired()) {
            // An expired credential yields UNKNOWN here instead of the CREDENTIAL_EXPIRED
            // exception getJobClient would throw, so this method does not throw for that case.
            return new LocalStatus(CoallocationLocalStatus.UNKNOWN);
        }
        
        JobClient client = getJobClient();
        if (client != null) {
            try {
                StatusType.Enum status = client.getStatus();
                logger.debug("Obtained [" + status.toString() + ":" + status.intValue() + "] unicore local status");
                // UnicoreUtils maps the UNICORE status; an UNKNOWN result is treated as an
                // unparseable status, logged as an error and still returned instead of thrown.
                CoallocationLocalStatus localStatus = UnicoreUtils.toLocalStatus(status);
                if (localStatus != CoallocationLocalStatus.UNKNOWN) {
                    return new LocalStatus(localStatus, 0);
                }
                else {
                    logger.error("Can't parse correctly obtained local status [" + status + "]");
                    return new LocalStatus(CoallocationLocalStatus.UNKNOWN, 0);
                }
            } catch (Exception ex) {
                logger.error("Can't get coallocation's [" + getCoallocationId() + "] local status: " + ex, ex);
                // Service or transport errors while reading the status are rethrown as a UNICORE
                // QCGException.
                throw new QCGException(QCGErrors.BROKER.UNICORE, "Failed to get local status: ", ex.getMessage());
            }
        } else {
            logger.debug("No UNICORE Object! Checking status aborted!");
            return new LocalStatus(CoallocationLocalStatus.UNKNOWN, 0);
        }
    }

    @Override
    public String tailFile(String path, long bytes) throws QCGException {
        // Tailing and writing remote files are not offered by this handler; this call and
        // sendTextFile always throw NOT_SUPPORTED.
        throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Operation not supported");
    }

    @Override
    public void sendTextFile(String path, StringBuffer content) throws QCGException {
        throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Operation not supported");
    }

    @Override
    public String getWorkingDirectoryURL() throws QCGException {
        return GridFTPEnvironment.getWorkingDirectoryURL(getCoallocation());
    }

    /**
     * Rebuilds a client for the already submitted job from the local job id on every call, without
     * caching, using that id both as the service URL and as the endpoint address.
     */
    private JobClient getJobClient() throws QCGException {
        if (getCoallocation().isCredentialExpired()) {
            throw new QCGException(QCGErrors.BROKER.CREDENTIAL_EXPIRED, "Coallocation's [" + getCoallocationId() + "] credential expired");
        }

        logger.debug("contacting with UNICORE [" + getCoallocation().getTaskCoallocation().getLocalJobId() + "] ...");

        GSSCredential credential = getCoallocation().getCredential();

        // Starts at 0 so that a GSSException while reading the lifetime leaves 0 and fails the
        // check below; for example, a remaining lifetime of 59 throws while 60 passes.
        int lifetime = 0;

        try {
            lifetime = credential.getRemainingLifetime();
            logger.debug("current credential [" + credential.getName() + "] lifetime [" + lifetime + "]");
        } catch (GSSException e) {
            logger.error("Failed to get the remianing lifetime for the service: " + e.getMessage());
        }

        if (lifetime < 60) {
            logger.error("Credential lifetime [" + lifetime + "] less than 60 seconds");
            throw new QCGException(QCGErrors.BROKER.CREDENTIAL_EXPIRED, "lifetime [" + lifetime + "] less than 60 seconds");
        }

        String url = getCoallocation().getTaskCoallocation().getLocalJobId();
        EndpointReferenceType jobEpr = EndpointReferenceType.Factory.newInstance();
        jobEpr.addNewAddress().setStringValue(url);

        try {
            JobClient client = new JobClient(url, jobEpr, getSecurityProperties(credential));
            return client;
        } catch (Exception ex) {
            logger.error("Failed to create job client: " + ex, ex);
            throw new QCGException(QCGErrors.BROKER.UNICORE, "Failed to connect to UNICORE");
        }

    }

    /**
     * Unlike getJobClient, a lifetime under 60 returns null instead of throwing, and a
     * GSSException while reading the lifetime skips the check entirely and goes on to contact the
     * site.
     */
    private TSSClient getTSSClient() throws QCGException {
        if (getCoallocation().isCredentialExpired()) {
            throw new QCGException(QCGErrors.BROKER.CREDENTIAL_EXPIRED, "Coallocation's [" + getCoallocationId() + "] credential expired");
        }

        GSSCredential credential = getCoallocation().getCredential();

        try {
            int lifetime = credential.getRemainingLifetime();
            logger.debug("current proxy [" + credential.getName() + "] lifetime [" + lifetime + "]");
            if (lifetime < 60) {
                logger.error("Credential lifetime less than 60 seconds");
                return null;
            }
        } catch (GSSException e) {
            logger.error("Failed to get the remianing lifetime for the service: " + e.getMessage());
        }

        try {
            logger.debug("creating TSS client ...");

            // get all UNICORE properties (if not created)

            String url = getCoallocation().getTaskCoallocation().getResManContact();
            EndpointReferenceType epr = EndpointReferenceType.Factory.newInstance();
            epr.addNewAddress().setStringValue(url);
            logger.debug("TSS client epr [" + epr.toString() + "]");
            logger.debug("TSS client epr [" + epr.xmlText() + "]");
            // The factory client at the resource manager contact creates a new target system
            // service; the caller owns the returned TSS client and must destroy it, as submit does
            // in its finally block.
            TSFClient tsfClient = new TSFClient(url, epr, getSecurityProperties(credential));

            TSSClient tssClient = tsfClient.createTSS();
            logger.debug("TSS client at [" + url + "] created ...");
            return tssClient;
        } catch (Exception ex) {
            logger.error("Failed to contact UNICORE @ [" + getCoallocation().getTaskCoallocation().getResManContact() + "]", ex);
            throw new QCGException(QCGErrors.BROKER.UNICORE, "Failed to contact UNICORE @ [" + getCoallocation().getTaskCoallocation().getResManContact()
                    + "]");
        }
    }

    /**
     * Destroy failures are logged as warnings and swallowed so they cannot replace the outcome of
     * submit.
     */
    private void destroyTSSClient(TSSClient tssClient) {
        try {
            tssClient.destroy();
        } catch (Exception ex) {
            logger.warn("Failed to destroy tssClient: " + ex, ex);
        }
    }

    private IClientProperties getSecurityProperties(GSSCredential credential) throws Exception {
        // Built only once per handler: the key store alias is looked up for this coallocation's
        // job id and credential, and SSL is set up with a JKS key store and the key store's trust
        // store; the credential argument is ignored on later calls.
        if (clientProperties == null) {
            clientProperties = new ClientProperties();

            clientProperties.setProperty("unicore.wsrflite.ssl", "true");

            UnicoreKeyStore keyStore = UnicoreKeyStore.getInstance();
            String keyAlias = keyStore.getCredentialAlias(getCoallocation().getJobId(), credential);

            clientProperties.setProperty("unicore.wsrflite.ssl.keystore", keyStore.getKeyStorePath());
            clientProperties.setProperty("unicore.wsrflite.ssl.keypass", keyStore.getKeyStorePwd());
            clientProperties.setProperty("unicore.wsrflite.ssl.keyalias", keyAlias);
            clientProperties.setProperty("unicore.wsrflite.ssl.keytype", "JKS");
            clientProperties.setProperty("unicore.wsrflite.ssl.truststore", keyStore.getTrustStore());
            clientProperties.setProperty("unicore.wsrflite.ssl.truststorepass", keyStore.getTrustPwd());
        }

        return clientProperties;
    }

}
