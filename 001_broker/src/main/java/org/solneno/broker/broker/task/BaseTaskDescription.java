/*
 * Turns a parsed job-description task into the registry record the broker stores for it. The
 * static factory picks a concrete description class from the task's execution type and falls back
 * to this base class, whose validation does nothing. Both getTaskInfo variants fill a TaskInfo
 * with identity, user credential data, application type, initial status and notification
 * subscriptions, and report their elapsed time to TimingStats. The workflow variant also records
 * trigger states and the trigger expression taken from the TaskNode. Static helpers map execution
 * types to application codes, fold state names into a bitmap, build a URL-based execution element
 * and copy a task through its text form.
 */
package org.solneno.broker.broker.task;

import java.util.Set;

import org.apache.log4j.Logger;
import org.exolab.castor.xml.XMLClassDescriptorResolver;
import org.exolab.castor.xml.util.XMLClassDescriptorResolverImpl;
import org.solneno.broker.broker.job.JobDescription;
import org.solneno.broker.broker.job.workflow.TaskNode;
import org.solneno.broker.broker.job.workflow.TriggerStatesBitMap;
import org.solneno.broker.broker.job.workflow.WorkflowGraph;
import org.solneno.broker.broker.notifications.Subscriber;
import org.solneno.broker.broker.task.mapper.MapperTaskDescription;
import org.solneno.broker.broker.task.mpi.MpiTaskDescription;
import org.solneno.broker.broker.task.multiple.MultipleTaskDescription;
import org.solneno.broker.broker.task.openmpi.OpenMpiTaskDescription;
import org.solneno.broker.broker.task.proactive.ProActiveTaskDescription;
import org.solneno.broker.broker.task.single.SingleTaskDescription;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.JobInfo;
import org.solneno.broker.jobreg.NotificationAttributes;
import org.solneno.broker.jobreg.TaskInfo;
import org.solneno.broker.schemas.jobdesc.Consumer;
import org.solneno.broker.schemas.jobdesc.ExecFile;
import org.solneno.broker.schemas.jobdesc.Executable;
import org.solneno.broker.schemas.jobdesc.ExecutionType;
import org.solneno.broker.schemas.jobdesc.File;
import org.solneno.broker.schemas.jobdesc.Location;
import org.solneno.broker.schemas.jobdesc.QcgJob;
import org.solneno.broker.schemas.jobdesc.Task;
import org.solneno.broker.schemas.jobdesc.types.ExecutionTypeTypeType;
import org.solneno.broker.schemas.jobdesc.types.LocationTypes;
import org.solneno.broker.shared.constants.ApplicationType;
import org.solneno.broker.shared.constants.TaskRequestStatus;
import org.solneno.broker.shared.constants.TaskStatus;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.shared.statistics.TimingStats;
import org.solneno.broker.types.AuthorizationContext;

public class BaseTaskDescription implements BrokerTaskDescription {
    private static Logger logger = Logger.getLogger(BaseTaskDescription.class);

    private static XMLClassDescriptorResolver classResolver = new XMLClassDescriptorResolverImpl();

    /**
     * Compares the execution type against each constant in turn; OPEN_MPI and MPI_MP both yield an
     * OpenMpiTaskDescription. A task with no execution element, no type, or a type not listed here
     * gets a plain BaseTaskDescription. The job argument is not consulted.
     */
    public static BrokerTaskDescription getTaskDescription(QcgJob job, Task taskDescription) {
        ExecutionType execution = taskDescription.getExecution();

        if (execution != null && execution.getType() != null) {
            if (execution.getType().equals(ExecutionTypeTypeType.SINGLE)) {
                return new SingleTaskDescription();
            }
            else if (execution.getType().equals(ExecutionTypeTypeType.MULTIPLE)) {
                return new MultipleTaskDescription();
            }
            else if (execution.getType().equals(ExecutionTypeTypeType.MPI)) {
                return new MpiTaskDescription();
            }
            else if (execution.getType().equals(ExecutionTypeTypeType.OPEN_MPI) || execution.getType().equals(ExecutionTypeTypeType.MPI_MP)) {
                return new OpenMpiTaskDescription();
            }
            else if (execution.getType().equals(ExecutionTypeTypeType.PROACTIVE)) {
                return new ProActiveTaskDescription();
            }
            else if (execution.getType().equals(ExecutionTypeTypeType.MAPPER)) {
                return new MapperTaskDescription();
            }

        }

        return new BaseTaskDescription();
    }
    /**
     * Accepts any description without checks.
     */
    @Override
    public void validateDescription(QcgJob job, Task taskDescription) throws QCGException { }
    /**
     * Builds the record for a task that is a node of a workflow graph. The task, its serialized
     * XML, its trigger states and its trigger expression all come from the node, while job and
     * jobInfo supply the project and the user description type. getApplicationType can throw
     * before the Subscriber calls below, so that failure leaves no subscription behind.
     */
    @Override
    public TaskInfo getTaskInfo(String jobId, JobInfo jobInfo, QcgJob job, WorkflowGraph wfGraph, TaskNode node, AuthorizationContext authContext) throws QCGException {
    	// times[0] and times[1] bracket the record building and are handed to TimingStats; the
    	// credential logging at the end falls outside the measured span.
    	long[] times = new long[2];
    	times[0] = System.currentTimeMillis();
        Task grmsTask = node.getTask();
        String taskId = grmsTask.getTaskId();

        TaskInfo taskInfo = new TaskInfo();
        taskInfo.setJobId(jobId);
        taskInfo.setTaskId(taskId);

        taskInfo.setUserDn(authContext.getUserDN());
        taskInfo.setMyProxyAccess(authContext.getProxyRegistryAccess());
        taskInfo.setCreatedWds(0);

      // The remaining lifetime is taken as seconds and multiplied by 1000 so it can be added to
      // the current time in milliseconds. For example, 3600 s left at time T gives proxyValidTo T
      // + 3,600,000. Any failure reading the proxy is only logged and leaves proxyValidTo unset,
      // so the task can still be registered.
      try {
          long lifeTime = authContext.getProxyRegistryAccess().getProxy().getRemainingLifetime();
          taskInfo.setProxyValidTo(System.currentTimeMillis() + lifeTime*1000);
      } catch (Exception ex) {
          logger.error("Failed to get credential remaining life time: " + ex, ex);
      }
        taskInfo.setNote(grmsTask.getNote());

        // The project is copied only when the job sets one; otherwise TaskInfo keeps whatever
        // value it already has.
        if(job.getProject() != null) {
            taskInfo.setProject(job.getProject());
        }

        logger.debug("task " + (grmsTask.getPersistent() ? "is" : "isn't") + " persistent");
        taskInfo.setApplicationType(getApplicationType(grmsTask));
        // Each state name used by the node's trigger is switched on in a single long bitmap.
        taskInfo.setTriggerStates(getTaskTriggerStatesBitmap(node.getUsedTriggerStates()));

        // Without a trigger expression the task has no constraints; with one, the count is 1
        // whatever the expression contains. A failure storing the expression is only logged, and
        // the count stays at 1.
        if (node.getTriggerExpression() == null) {
            taskInfo.setConstraintsCount(0);
        } else {
            taskInfo.setConstraintsCount(1);
            try {
                taskInfo.setWorkflowTriggerExpression(node.getTriggerExpression());
            } catch (Exception ex) {
                logger.error("Failed to save trigger expression: " + ex, ex);
            }
        }

        logger.debug("task ["+taskId+"] initialy set #" + taskInfo.getConstraintsCount() + " constraints");
        taskInfo.setDescription(node.getTaskXmlDescription());
        taskInfo.setUserDescriptionType(jobInfo.getUserDescriptionType());

        taskInfo.setPersistent(grmsTask.getPersistent());
        // A task referenced by other nodes is marked auto persistent, independent of its own
        // persistent flag.
        taskInfo.setAutoPersistent(node.hasReference());
        logger.debug("Task [" + grmsTask.getTaskId() + "] " + (taskInfo.isAutoPersistent() ? "is" : "isn't") + " auto persistent");

        // Tasks that ask for commit wait start UNCOMMITTED and need a separate commit step; all
        // others start UNSUBMITTED. hasCommitWait is checked first, so an unset flag counts as
        // false.
        if (grmsTask.hasCommitWait() && grmsTask.getCommitWait()) {
            taskInfo.setTwoPhaseCommit(true);
            taskInfo.setStatus(TaskStatus.UNCOMMITTED);
        } else {
            taskInfo.setTwoPhaseCommit(false);
            taskInfo.setStatus(TaskStatus.UNSUBMITTED);
        }

        // The initial status is stamped with the current time, and no request is pending.
        taskInfo.setLastStatusChange(System.currentTimeMillis());
        taskInfo.setTaskRequestStatus(TaskRequestStatus.IDLE);

        // Each consumer declared on the task is subscribed through the Subscriber singleton. It is
        // stored with the returned endpoint, marked by a true first flag, and keeps the consumer's
        // recursive flag.
        if ((grmsTask.getNotifications() != null) && (grmsTask.getNotifications().getConsumerCount() > 0)) {
            for (Consumer consumer : grmsTask.getNotifications().getConsumer()) {
                String notificationEpr = Subscriber.getInstance().subscribeTaskConsumer(jobId, taskId, consumer.getContent(), consumer.isRecursive());
                taskInfo.addNotificationAttribute(new NotificationAttributes(true, consumer.isRecursive(), notificationEpr));
            }
        }

        // Only job-level notifications marked recursive reach the task. They are copied with the
        // first flag false, recursive set and the job's endpoint, and no new subscription is made.
        if (jobInfo.hasNotifications()) {
            for (NotificationAttributes notificationAttr : jobInfo.getNotificationAttributes()) {
                if (notificationAttr.isRecursive()) {
                    taskInfo.addNotificationAttribute(new NotificationAttributes(false, true, notificationAttr.getEpr()));
                }
            }
        }

		times[1] = System.currentTimeMillis();
		TimingStats.getInstance().taskTaskInfo(jobId, taskId, times);
		
      // Diagnostic logging of the credential in use. Any failure reading it, including an absent
      // proxy or credential, is only logged and does not stop the record from being returned.
      try {
          logger.debug("submitting task jId[" + jobId + "], tId[" + taskId + "] with credential mpName[" + authContext.getProxyRegistryAccess().getName() + "], mpUser[" + authContext.getProxyRegistryAccess().getUser() + "], dn[" + authContext.getCredential().getName().toString() + "], remaining life time[" + authContext.getCredential().getRemainingLifetime() + "]");
      } catch (Exception ex) {
          logger.error("failed to get credential info: " + ex, ex);
      }

        return taskInfo;
    }

    /**
     * Builds the record for a task outside a workflow: trigger states are 0, there are no
     * constraints, and the description is serialized from the task itself instead of taken from a
     * graph node. Unlike the workflow variant it copies the task's extension, but it sets no note
     * and no auto-persistent flag and logs no credential details.
     */
    @Override
    public TaskInfo getTaskInfo(String jobId, JobInfo jobInfo, QcgJob job, Task grmsTask, AuthorizationContext authContext) throws QCGException {
    	long[] times = new long[2];
    	times[0] = System.currentTimeMillis();
        String taskId = grmsTask.getTaskId();

        TaskInfo taskInfo = new TaskInfo();
        taskInfo.setJobId(jobId);
        taskInfo.setTaskId(taskId);

        taskInfo.setUserDn(authContext.getUserDN());
        taskInfo.setMyProxyAccess(authContext.getProxyRegistryAccess());

        // Same seconds-to-milliseconds conversion as the workflow variant; a failure is only
        // logged and leaves proxyValidTo unset.
        try {
            taskInfo.setProxyValidTo(System.currentTimeMillis() + authContext.getProxyRegistryAccess().getProxy().getRemainingLifetime()*1000);
        } catch (Exception ex) {
            logger.error("Failed to get credential remaining life time: " + ex, ex);
        }

        taskInfo.setPersistent(grmsTask.getPersistent());

        if(job.getProject() != null) {
            taskInfo.setProject(job.getProject());
        }

        taskInfo.setApplicationType(getApplicationType(grmsTask));
        taskInfo.setTriggerStates(0L);
        taskInfo.setConstraintsCount(0);
        taskInfo.setCreatedWds(0);
        taskInfo.setDescription(JobDescription.task2description(grmsTask, false));
        taskInfo.setUserDescriptionType(jobInfo.getUserDescriptionType());

        if(grmsTask.getExtension() != null) {
            taskInfo.setExtension(grmsTask.getExtension());
        }

        if (grmsTask.hasCommitWait() && grmsTask.getCommitWait()) {
            taskInfo.setTwoPhaseCommit(true);
            taskInfo.setStatus(TaskStatus.UNCOMMITTED);
        } else {
            taskInfo.setTwoPhaseCommit(false);
            taskInfo.setStatus(TaskStatus.UNSUBMITTED);
        }

        taskInfo.setLastStatusChange(System.currentTimeMillis());
        taskInfo.setTaskRequestStatus(TaskRequestStatus.IDLE);

        if ((grmsTask.getNotifications() != null) && (grmsTask.getNotifications().getConsumerCount() > 0)) {
            for (Consumer consumer : grmsTask.getNotifications().getConsumer()) {
                String notificationEpr = Subscriber.getInstance().subscribeTaskConsumer(jobId, taskId, consumer.getContent(), consumer.isRecursive());
                taskInfo.addNotificationAttribute(new NotificationAttributes(true, consumer.isRecursive(), notificationEpr));
            }
        }

        if (jobInfo.hasNotifications()) {
            for (NotificationAttributes notificationAttr : jobInfo.getNotificationAttributes()) {
                if (notificationAttr.isRecursive()) {
                    taskInfo.addNotificationAttribute(new NotificationAttributes(false, true, notificationAttr.getEpr()));
                }
            }
        }
		times[1] = System.currentTimeMillis();
		TimingStats.getInstance().taskTaskInfo(jobId, taskId, times);
        return taskInfo;
    }

    /**
     * Returns 0 when the task has no execution type, and otherwise the code of the ApplicationType
     * matched to that type. A type that maps to UNKNOWN aborts with a JOB_DESC error instead of
     * returning a code.
     */
    public static int getApplicationType(Task taskDescription) throws QCGException {
        int typeCode = 0;
        ExecutionType execution = taskDescription.getExecution();

        if (execution != null && execution.getType() != null) {
            ApplicationType appType = ApplicationType.fromExecutionType(execution.getType());

            if (appType.equals(ApplicationType.UNKNOWN)) {
                throw new QCGException(QCGErrors.BROKER.JOB_DESC, "Unknown application type");
            } else {
                typeCode = appType.typeCode();
            }
        }

        return typeCode;
    }

    /**
     * Folds the given state names into one long by switching each on in a TriggerStatesBitMap; a
     * duplicate name only sets the same state again. The set must not be null, since the loop
     * iterates it directly.
     */
    public static long getTaskTriggerStatesBitmap(Set<String> childStates) {
		TriggerStatesBitMap usedStates = new TriggerStatesBitMap();

		for(String stateName: childStates) {
			usedStates.setOn(stateName);
		}

        return usedStates.getBitMap();
    }

    /**
     * Builds a minimal execution element holding one executable file, located at the given URL and
     * named execName. The execution type itself is left unset, so getTaskDescription on a task
     * carrying only this element would return a plain BaseTaskDescription.
     */
    public static ExecutionType createExecution(String execLocationURL, String execName) {
        Location execFileLocation = new Location();
        execFileLocation.setContent(execLocationURL);
        execFileLocation.setType(LocationTypes.URL);

        File execFile = new File();
        execFile.setLocation(execFileLocation);
        execFile.setName(execName);

        ExecFile exec = new ExecFile();
        exec.setFile(execFile);

        Executable executable = new Executable();
        executable.setExecFile(new ExecFile[] {exec});

        ExecutionType execType = new ExecutionType();
        execType.setExecutable(executable);

        return execType;
    }

    /**
     * Copies a task by serializing it to its description text and parsing that back, so the copy
     * carries exactly what task2description writes out. Both steps pass false for their flag, and
     * any QCGException from either step reaches the caller.
     */
    public static Task cloneTask(Task originalTask) throws QCGException {
        String description = JobDescription.task2description(originalTask, false);

        return JobDescription.description2task(description, false);
    }

}
