/*
 * Carries out the file steps of a coallocation against its remote working directory, whose gsiftp
 * URL is built from the storage host and working directory of the task coallocation. Stage-in,
 * stage-out and directory removal are packed into argument objects and handed to the shared
 * TransferService together with the statuses to report on success or failure. tailFile and
 * sendTextFile instead open their own FTPConnection, do one operation and close it. Stage-in skips
 * finished inputs and turns an input marked as a script into a file whose content is the task text
 * of the stored job description. Stage-out first records each output reference in the job
 * registry.
 */
package org.solneno.broker.middleware;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.coallocation.BrokerCoallocation;
import org.solneno.broker.broker.events.QCGBrokerEvents;
import org.solneno.broker.broker.status.StatusChangeService;
import org.solneno.broker.eventsreg.QCGBrokerEventType;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.CoallocationInOutFileDir;
import org.solneno.broker.jobreg.ExJobRegistryFailure;
import org.solneno.broker.jobreg.FileReference;
import org.solneno.broker.jobreg.JobInfo;
import org.solneno.broker.jobreg.JobRegistry;
import org.solneno.broker.jobreg.TaskCoallocation;
import org.solneno.broker.jobreg.filter.JobFilter;
import org.solneno.broker.shared.constants.CoallocationStatus;
import org.solneno.broker.shared.constants.FileStatus;
import org.solneno.broker.shared.constants.JobDescriptionType;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.shared.statistics.TimingStats;
import org.solneno.broker.transfer.service.TransferService;
import org.solneno.broker.transfer.service.args.CreateFile;
import org.solneno.broker.transfer.service.args.MkDir;
import org.solneno.broker.transfer.service.args.RmDir;
import org.solneno.broker.transfer.service.args.RmDirArgs;
import org.solneno.broker.transfer.service.args.StageInArgs;
import org.solneno.broker.transfer.service.args.StageOutArgs;
import org.solneno.broker.transfer.service.engine.connections.FTPConnection;
import org.solneno.broker.transfer.url.QCGURL;
import org.solneno.broker.util.description.qcg_simple.JobSplitter;
import org.solneno.broker.util.description.qcg_simple.JobStructure;
import org.solneno.broker.util.description.qcg_simple.JobTask;

/**
 * gridftp operations
 */
public class GridFTPEnvironment {
    private static Logger logger = Logger.getLogger(GridFTPEnvironment.class.getName());

    /**
     * cancel the transfers of the coallocation
     *
     * @param coallocation - coallocation entity
     */
    public void cancel(BrokerCoallocation coallocation) throws QCGException {
        // Delegates to the transfer service, keyed by the coallocation id.
        TransferService.getInstance().cancel(coallocation.getCoallocationId());
    }

    /**
     * remove working directory
     *
     * @param coallocation - coallocation entity
     */
    public void cleanupEnvironment(BrokerCoallocation coallocation) throws QCGException {
        try {

            TaskCoallocation coallocInfo = coallocation.getTaskCoallocation();

            // Removal is attempted only when a working directory is known, the credential has not
            // expired and at least one working directory was created.
            if (coallocInfo.getWorkingDirectory() != null && coallocInfo.getCredExpired() == 0 && coallocInfo.getCreatedWds() > 0) {
                String workDirUrl = GridFTPEnvironment.getWorkingDirectoryURL(coallocation);
                RmDirArgs rmDir = new RmDirArgs(coallocation.getTaskCoallocation().getIdentifier(), coallocation.getCredential());
                rmDir.addPath(workDirUrl);

                TransferService.getInstance().rmDir(rmDir);
            }

        } catch (Exception ex) {
            // Failures become an ERROR event on the coallocation and are not rethrown, so a failed
            // removal does not abort the caller.
            QCGBrokerEvents.getInstance().coallocationMessage(coallocation.getTaskCoallocation().getIdentifier(), QCGBrokerEventType.ERROR, "failed to remove working directory: " + ex.getMessage());
        }
    }

    /**
     * Builds a CreateFile at fileURL holding the task's text only for QCG_SIMPLE job descriptions;
     * it returns null for a null fileURL, a missing job, a registry failure, an unsplittable
     * description or any other description type.
     */
    private CreateFile getCreateFile(BrokerCoallocation coallocation, String fileURL) {
        CreateFile createFile = null;
        try {
            if (fileURL != null) {
                JobRegistry jobReg = JobRegistry.getInstance();
                // The lookup is restricted to the active database, is read-only and is keyed by
                // job id.
                JobFilter jobFilter = new JobFilter(JobFilter.Field.OBJECT);
                jobFilter.setId(coallocation.getJobId());
                jobFilter.setActiveDbOnly(true);
                jobFilter.setReadOnly(true);
                Collection<JobInfo> jobs = jobReg.getJobs(jobFilter);


                if (!jobs.isEmpty()) {
                    // Only the first matching job is used.
                    JobInfo info = jobs.iterator().next();

                    if (info.getUserDescriptionType() == JobDescriptionType.QCG_SIMPLE.typeCode()) {
                        createFile = new CreateFile();
                        createFile.setPath(fileURL);
                        JobSplitter splitter = new JobSplitter();
                        JobStructure structure = null;
                        try {
                            // A split failure is logged and yields null, so stage-in continues
                            // without creating the script file.
                            structure = splitter.split(info.getUserDescription());
                        } catch (Exception e) {
                            logger.error(e.getMessage());
                            return null;
                        }

                        JobTask task = structure.getTask(coallocation.getTaskId());
                        createFile.setContent(task.getText());
                    }
                } else
                    logger.error("Task has not been found");
            }
        } catch (ExJobRegistryFailure e) {
            logger.error("Failed to create CreateFile object: " + e.getMessage());
        }
        return createFile;
    }

    private String getExecutableURL(Collection<CoallocationInOutFileDir> inputFiles, String workDirUrl) {
        String executable = null;
        if (inputFiles == null)
            return executable;
        Iterator<CoallocationInOutFileDir> iterator = inputFiles.iterator();
        CoallocationInOutFileDir item = null;
        while (iterator.hasNext()) {
            item = iterator.next();
            if (item.isExecutable() && item.getLocation().startsWith("qcg://USE_SCRIPT_CONTENT")) {
                executable = workDirUrl + "/" + item.getName();
                iterator.remove();
                break;
            }
        }
        return executable;
    }


    /**
     * stage in the not yet finished input files of the task
     *
     * @param coallocation task coallocation ready to task submission.
     */
    public void stageInputFiles(BrokerCoallocation coallocation) throws QCGException {
        Collection<CoallocationInOutFileDir> inputFiles = coallocation.getInputFiles();

        // Dropping finished inputs first means a repeated stage-in transfers only what is still
        // missing.
        if (inputFiles != null)
            filterFinishedFiles(inputFiles);

        String workDirUrl = GridFTPEnvironment.getWorkingDirectoryURL(coallocation);
        // Must run after the filter and before setFiles, because it removes the script entry from
        // the same collection that is handed to the transfer.
        String executableUrl = getExecutableURL(inputFiles, workDirUrl);
        MkDir mkDir = new MkDir(workDirUrl);
        // createFile is null when there is no script entry or no content could be built.
        CreateFile createFile = getCreateFile(coallocation, executableUrl);
        StageInArgs stageIn = new StageInArgs(coallocation.getTaskCoallocation().getIdentifier(), coallocation.getCredential());
        stageIn.setWorkDirUrl(workDirUrl);
        stageIn.setMkDir(mkDir);
        stageIn.setCreateFile(createFile);
        stageIn.setFiles(inputFiles);
        // SUBMISSION is reported on success and FAILED on failure; both travel with the request to
        // the transfer service.
        stageIn.setSuccessStatus(CoallocationStatus.SUBMISSION);
        stageIn.setFailStatus(CoallocationStatus.FAILED);

        TransferService.getInstance().stageIn(stageIn);
    }

    /**
     * remove already finished files from the file list
     *
     * @param files file list
     */
    private void filterFinishedFiles(Collection<CoallocationInOutFileDir> files) {
        // Removes in place through the iterator, so the collection must support removal and the
        // caller sees the shorter list.
        if (files != null) {
            Iterator<CoallocationInOutFileDir> it = files.iterator();

            while (it.hasNext()) {
                CoallocationInOutFileDir file = it.next();

                if (file.getFileStatus() == FileStatus.FINISHED)
                    it.remove();
            }
        }
    }

    /**
     * register output references, stage out output files and optionally delete the working directory.
     *
     * @param coallocation - coallocation entity
     * @param cleanup      - whether the working directory should be removed
     * @param refetch      - refetch - should be true in case of stageout second (+) try.
     * @throws org.solneno.broker.exceptions.QCGException - exception might be thrown if the stage out cannot be started
     */
    public void stageOutputFiles(BrokerCoallocation coallocation, boolean cleanup, boolean refetch) throws QCGException {

        TaskCoallocation coallocInfo = coallocation.getTaskCoallocation();
        Collection<CoallocationInOutFileDir> outputRefs = coallocation.getOutputReferences();

        // Each reference is stored with its location as the name and the gsiftp path of its file
        // name as the URL. A failed insert is only logged, so the other references and the
        // stage-out still go ahead.
        if (outputRefs != null && outputRefs.size() > 0) {
            JobRegistry jobReg = JobRegistry.getInstance();

            for (CoallocationInOutFileDir ref : outputRefs) {
                FileReference fileRef = new FileReference();
                fileRef.setJobId(coallocInfo.getJobId());
                fileRef.setName(ref.getLocation());
                fileRef.setUrl(resolveReference(coallocInfo, ref.getName()));

                try {
                    jobReg.addReference(fileRef);
                } catch (Exception ex) {
                    logger.error("Failed to add reference definition to registry: " + ex, ex);
                }
            }
        }

        Collection<CoallocationInOutFileDir> outputFiles = coallocation.getStageOutFiles();

        String workDirUrl = GridFTPEnvironment.getWorkingDirectoryURL(coallocation);
        RmDir rmDir = null;

        if (cleanup)
            rmDir = new RmDir(workDirUrl);

        // A first attempt skips outputs already fetched, while a refetch stages every output file
        // again.
        if (outputFiles != null && !refetch)
            // skip files that have already been fetched
            filterFinishedFiles(outputFiles);

        // A request is sent only when there is a directory to remove or at least one file left.
        if (rmDir != null || (outputFiles != null && outputFiles.size() > 0)) {

            // Throws before anything is queued, so an expired credential starts no transfer here.
            if (coallocation.isCredentialExpired())
                throw new QCGException(QCGErrors.BROKER.CREDENTIAL_EXPIRED);

            StageOutArgs stageOut = new StageOutArgs(coallocation.getTaskCoallocation().getIdentifier(), coallocation.getCredential());
            stageOut.setWorkDirUrl(workDirUrl);

            // A refetch leaves both statuses unset on the arguments.
            if (!refetch) {
                stageOut.setSuccessStatus(coallocation.getTaskCoallocation().getRequiredCoallocationStatus());
                stageOut.setFailStatus(CoallocationStatus.FAILED);
            }

            if (outputFiles != null && outputFiles.size() > 0)
                stageOut.setFiles(outputFiles);

            // The directory removal travels in the same request as the file transfers.
            if (rmDir != null)
                stageOut.setRmDir(rmDir);

            TransferService.getInstance().stageOut(stageOut);


        } else
            // no files to stage out
        {
            // With nothing to transfer, a first attempt signals the required status change here; a
            // refetch with nothing to do signals nothing.
            if (!refetch) {
                logger.debug("no files to stageout - signaling [" + coallocation.getTaskCoallocation().getRequiredCoallocationStatus() + "] coallocation status change");
                StatusChangeService.getInstance().coallocationStatusChangedAsync(coallocation.getCoallocationId(), coallocation.getTaskCoallocation().getRequiredCoallocationStatus(), false);
            }
        }
    }

    /**
     * tail last bytes of the file
     */
    public String tailFile(BrokerCoallocation coallocation, String path, long bytes) throws QCGException {
        // times[0] holds the call start and times[1] the moment after the connection opened; both
        // are given to TimingStats.
        long times[] = new long[2];
        times[0] = System.currentTimeMillis();

        TaskCoallocation coallocInfo = coallocation.getTaskCoallocation();

        // Both values are needed to build the URL, so the call fails before any connection is made
        // if either is missing.
        if (coallocInfo.getStorageHostName() == null || coallocInfo.getWorkingDirectory() == null)
            throw new QCGException(QCGErrors.BROKER.TAIL_FILE, "coallocation not contain working directory");

        FTPConnection connection = null;

        try {
            QCGURL url = QCGURL.parseURL(GridFTPEnvironment.getWorkingDirectoryURL(coallocation));
            connection = new FTPConnection();
            connection.open(url, coallocation.getCredential());

            times[1] = System.currentTimeMillis();
            // path is relative to the working directory and is joined with a slash to the parsed
            // URL's path.
            String result = connection.getClient().fetch(url.getPath() + "/" + path, bytes);
            TimingStats.getInstance().gridftpTail(coallocation.getCoallocationId(), times);

            QCGBrokerEvents.getInstance().coallocationMessage(coallocInfo.getIdentifier(), QCGBrokerEventType.INFO, "successfully got [" + Long.toString(bytes) + "] bytes from file [" + path + "]");

            return result;
        } catch (Exception ex) {
            QCGBrokerEvents.getInstance().coallocationMessage(coallocInfo.getIdentifier(), QCGBrokerEventType.ERROR, "failed to got [" + Long.toString(bytes) + "] bytes from file [" + path + "]: " + ex);
            logger.error("failed to tail file: " + ex, ex);
            // Any failure, including a failed connect, is reported as an ERROR event, logged and
            // rethrown as a TAIL_FILE QCGException.
            throw new QCGException(QCGErrors.BROKER.TAIL_FILE, ex.getMessage());
        } finally {
            // Closes the connection on both the success and the failure path.
            if (connection != null)
                connection.close();
        }
    }

    /**
     * create new file in remote coallocation sandbox
     */
    public void sendTextFile(BrokerCoallocation coallocation, String path, StringBuffer content) throws QCGException {
        TaskCoallocation coallocInfo = coallocation.getTaskCoallocation();

        // The method fails before connecting when the host or working directory is missing, using
        // the same error code as tailFile.
        if (coallocInfo.getStorageHostName() == null || coallocInfo.getWorkingDirectory() == null)
            throw new QCGException(QCGErrors.BROKER.TAIL_FILE, "coallocation not contain working directory");

        FTPConnection connection = null;

        try {
            QCGURL url = QCGURL.parseURL(GridFTPEnvironment.getWorkingDirectoryURL(coallocation));
            connection = new FTPConnection();
            connection.open(url, coallocation.getCredential());

            // content becomes the file's text at the path relative to the working directory.
            connection.getClient().createFile(url.getPath() + "/" + path, content);
            QCGBrokerEvents.getInstance().coallocationMessage(coallocInfo.getIdentifier(), QCGBrokerEventType.INFO, "successfully created file [" + path + "]");

        } catch (Exception ex) {
            QCGBrokerEvents.getInstance().coallocationMessage(coallocInfo.getIdentifier(), QCGBrokerEventType.ERROR, "failed to create file [" + path + "]: " + ex);
            logger.error("failed to create remote file: " + ex, ex);
            throw new QCGException(QCGErrors.BROKER.TAIL_FILE, ex.getMessage());
        } finally {
            if (connection != null)
                connection.close();
        }
    }

    public String resolveReference(TaskCoallocation coalloc, String fileName) {
        return "gsiftp://" + coalloc.getStorageHostName() + "/" + coalloc.getWorkingDirectory() + "/" + fileName;
    }

    /**
     * build the url
     */
    public static String getWorkingDirectoryURL(BrokerCoallocation coallocation) {
        String hostName = coallocation.getTaskCoallocation().getStorageHostName();
        String workDirPath = coallocation.getTaskCoallocation().getWorkingDirectory();

        StringBuilder builder = new StringBuilder();

        builder.append("gsiftp://");
        builder.append(hostName);
        builder.append("/");
        builder.append(workDirPath);

        return builder.toString();
    }

}
