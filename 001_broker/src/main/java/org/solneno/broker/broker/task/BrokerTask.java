/*
 * Contract for a live broker task as it runs. Coallocations are submitted from a scheduling-plan
 * Task, and each coallocation reports its status changes back through coallocationStatusChanged.
 * The task can be committed, cancelled, refetched or cleaned up, the last three under a
 * caller-supplied GSS credential. The accessors expose the registry record, its cache, the proxy
 * registry access, and the execution host and directory.
 */
package org.solneno.broker.broker.task;

import org.ietf.jgss.GSSCredential;
import org.solneno.broker.broker.coallocation.BrokerCoallocation;
import org.solneno.broker.broker.registry.Context;
import org.solneno.broker.broker.registry.cache.TaskInfoCache;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.TaskInfo;
import org.solneno.broker.schemas.schedulingplan.Task;
import org.solneno.broker.shared.constants.CoallocationStatus;
import org.solneno.broker.shared.constants.TaskStatus;
import org.solneno.broker.types.ProxyRegistryAccess;

public interface BrokerTask {
    public void submitCoallocations(Task taskDescription, Context context) throws QCGException;
    public void coallocationStatusChanged(BrokerCoallocation coallocation, CoallocationStatus newStatus) throws QCGException;
    public void commit() throws QCGException;
    public void cancel(GSSCredential credential) throws QCGException;
    public void refetch(GSSCredential credential) throws QCGException;
    public void cleanup(GSSCredential credential) throws QCGException;
    public void changeStatus(TaskStatus status, long requestId) throws QCGException;
    public String getTaskId();
    public String getJobId();
    public TaskInfo getTaskInfo();
    public TaskInfoCache getTaskInfoCache();
    public ProxyRegistryAccess getMyProxyAccess() throws QCGException;
    public void cleanupAutoPersistentEnvironments() throws QCGException;

    /**
     * Returns the job-description Task, which is a different type from the scheduling-plan Task
     * taken by submitCoallocations.
     */
    public org.solneno.broker.schemas.jobdesc.Task getDescription() throws QCGException;
    public GSSCredential getCredential() throws QCGException;
    public String getExecutionHostName() throws QCGException;
    public String getExecutionDirectory() throws QCGException;
}
