/*
 * Declares the remote operations the broker exposes over Java RMI. They cover submitting,
 * cancelling and committing jobs and tasks, handling proxies and reservations, reaching task files
 * and commands, reporting status changes and listing resources. Because it extends Remote, every
 * method declares RemoteException for transport failures next to QCGException for broker errors.
 * Most calls carry an AuthorizationContext. commitJob, commitTask, registerProxy, unregisterProxy,
 * the three signal methods and getResources take none.
 */
package org.solneno.broker.receiver;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;

import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.proxyreg.ProxyInfo;
import org.solneno.broker.shared.ResourceProviderDefinition;
import org.solneno.broker.shared.constants.CoallocationLocalStatus;
import org.solneno.broker.shared.constants.CoallocationStatus;
import org.solneno.broker.shared.constants.TaskStatus;
import org.solneno.broker.types.AuthorizationContext;
import org.solneno.broker.types.ResourceFilter;
import org.solneno.broker.types.SubmissionRequest;

public interface JobReceiverInterface extends Remote {

    String submitJob(SubmissionRequest descJob, AuthorizationContext ctx) throws QCGException, RemoteException;

    /**
     * Unlike submitJob, the task description arrives as a plain String, together with a
     * reservation identifier and a project name.
     */
    String submitTask(String reservationID, String projectName, String descTask, AuthorizationContext ctx) throws QCGException, RemoteException;

    void cancelJob(String jobID, AuthorizationContext ctx) throws QCGException, RemoteException;

    void cancelTask(String jobID, String taskID, AuthorizationContext ctx) throws QCGException, RemoteException;

    /**
     * Commit takes only the job identifier and no AuthorizationContext, unlike cancelJob.
     */
    void commitJob(String jobID) throws QCGException, RemoteException;

    void commitTask(String jobID, String taskID) throws QCGException, RemoteException;

    void registerProxy(ProxyInfo proxy) throws QCGException, RemoteException;

    void updateProxy(String fileName, AuthorizationContext ctx) throws QCGException, RemoteException;

    /**
     * The caller is identified by a plain userId String instead of the AuthorizationContext that
     * updateProxy takes.
     */
    void unregisterProxy(String fileName, String userId) throws QCGException, RemoteException;

    String createReservation(SubmissionRequest descJob, AuthorizationContext ctx) throws QCGException, RemoteException;

    void cancelReservation(String reservationID, AuthorizationContext ctx) throws QCGException, RemoteException;

    /**
     * maxSize is a long limit sent with the request; the accepted values of which and sourceId are
     * left to the implementation.
     */
    String tailFile(String jobID, String taskID, String which, String sourceId, long maxSize, AuthorizationContext ctx)
            throws QCGException, RemoteException;

    void sendCommand(String jobID, String taskID, String command, String targetId, Properties params, AuthorizationContext ctx)
            throws QCGException, RemoteException;

    void stageOutFiles(String jobID, String taskID, AuthorizationContext ctx) throws QCGException, RemoteException;

    void removeJobWorkingDirectory(String jobID, AuthorizationContext ctx) throws QCGException, RemoteException;

    void removeTaskWorkingDirectory(String jobID, String taskID, AuthorizationContext ctx) throws QCGException, RemoteException;

    /**
     * Each signal method carries a value from the shared constants types, keyed by plain String
     * identifiers.
     */
    void signalTaskStatusChange(String jobId, String taskId, TaskStatus status) throws QCGException, RemoteException;

    void signalCoallocationStatusChange(String reservation, CoallocationStatus status) throws QCGException, RemoteException;

    void signalCoallocationLocalStatusChange(String reservation, CoallocationLocalStatus status) throws QCGException, RemoteException;

    /**
     * The filter decides which resource definitions come back in the array.
     */
    ResourceProviderDefinition[] getResources(ResourceFilter filter) throws QCGException, RemoteException;
}
