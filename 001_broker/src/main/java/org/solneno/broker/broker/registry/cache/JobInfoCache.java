/*
 * Wraps a JobInfo and tracks which of its fields changed since the last write, so that flush()
 * updates only those fields in the JobRegistry. Every setter changes the cached object and records
 * the reflective handle of a private update method that copies that field into a fetched JobInfo.
 * flush() loads the stored record by job id, runs each recorded method and commits.
 * registerJobInfo instead inserts the whole object as a new record. addTask forwards a TaskInfo to
 * the registry and wraps its failure the same way as the other paths.
 */
package org.solneno.broker.broker.registry.cache;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.registry.Registrable;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.ExJobRegistryFailure;
import org.solneno.broker.jobreg.JobInfo;
import org.solneno.broker.jobreg.JobRegistry;
import org.solneno.broker.jobreg.TaskInfo;
import org.solneno.broker.shared.constants.JobRequestStatus;
import org.solneno.broker.shared.constants.JobStatus;
import org.solneno.broker.shared.errors.QCGErrors;

/**
 * represents up-to-date copy of some data on 
 * a given Job, represented by ( {@link JobInfo} ).
 */
public class JobInfoCache extends Registrable {
  
  private static Logger logger = Logger.getLogger(JobInfoCache.class.getName());
  
  /**
   * Live copy returned by getJobInfo. Changes made to it directly, not through the setters here,
   * are not recorded and so are never flushed.
   */
  private JobInfo cached;
  
  /**
   * All ten handles are resolved by name in the static block. A rename or signature change of a
   * private update method must be matched there, or the lookup fails.
   */
  private static Method updateSubmissionTimeMethod;
  private static Method updateFinishTimeMethod;
  private static Method updateStatusMethod;
  private static Method updateRequestStatusMethod;
  private static Method updateStateDescriptionMethod;
  private static Method updateActiveTasksCounterMethod;
  private static Method updateTwoPhaseCommitMethod;
  private static Method updateProxyValidTo;
  private static Method updateFlags;
  private static Method updateCreatedWdsMethod;
  
  /**
   * The set turns repeated changes to one field into a single write of its latest value.
   */
  private Collection<Method> updateMethods = new HashSet<Method>();
  
  static {
    try {
      updateSubmissionTimeMethod = JobInfoCache.class
          .getDeclaredMethod("updateSubmissionTime", JobInfo.class);
      updateFinishTimeMethod = JobInfoCache.class
          .getDeclaredMethod("updateFinishTime", JobInfo.class);
      updateStatusMethod = JobInfoCache.class
          .getDeclaredMethod("updateStatus", JobInfo.class);
      updateRequestStatusMethod = JobInfoCache.class
          .getDeclaredMethod("updateRequestStatus", JobInfo.class);
      updateStateDescriptionMethod = JobInfoCache.class
          .getDeclaredMethod("updateStateDescription", JobInfo.class);
      updateActiveTasksCounterMethod = JobInfoCache.class
          .getDeclaredMethod("updateActiveTasksCounter", JobInfo.class);
      updateTwoPhaseCommitMethod = JobInfoCache.class.
          getDeclaredMethod("updateTwoPhaseCommit", JobInfo.class);
      updateProxyValidTo = JobInfoCache.class
          .getDeclaredMethod("updateProxyValidTo", JobInfo.class);
      updateFlags = JobInfoCache.class
          .getDeclaredMethod("updateFlags", JobInfo.class);
      updateCreatedWdsMethod = JobInfoCache.class
      	.getDeclaredMethod("updateCreatedWds", JobInfo.class);
    }
    catch (Exception ex) {
      // A failed lookup is only printed, and the class still loads.
      System.err.println("JobInfoCache initialization error: " + ex);
    }
  }  
  
  public JobInfoCache(JobInfo jobInfo) {
    this.cached = jobInfo;
  }
  
  public JobInfo getJobInfo() {
    return this.cached;
  }
  
  public void setSubmissionTime(long submissionTime) {
    this.cached.setSubmissionTime(submissionTime);
    this.updateMethods.add(updateSubmissionTimeMethod);
  }
  
  public void setFinishTime(long finishTime) {
    this.cached.setFinishTime(finishTime);
    this.updateMethods.add(updateFinishTimeMethod);
  }
  
  /**
   * Changing the status also stamps lastStatusChange with the current time. updateStatus writes
   * both fields together.
   */
  public void setJobStatus(JobStatus status) {
    this.cached.setStatus(status.statusCode());
    this.cached.setLastStatusChange(System.currentTimeMillis());
    this.updateMethods.add(updateStatusMethod);    
  }
  
  /**
   * Only the numeric code of the request status is stored.
   */
  public void setJobRequestStatus(JobRequestStatus requestStatus) {
    this.cached.setRequestStatus(requestStatus.statusCode());
    this.updateMethods.add(updateRequestStatusMethod);    
  }
  
  public void setStateDescription(String stateDescription) {
    this.cached.setStateDescription(stateDescription);
    this.updateMethods.add(updateStateDescriptionMethod);
  }
  
  public void setActiveTasksCounter(int activeTasksCounter) {
    this.cached.setActiveTasksCounter(activeTasksCounter);
    this.updateMethods.add(updateActiveTasksCounterMethod);
  }
  
  public void setTwoPhaseCommit(boolean twoPhaseCommit) {
    this.cached.setTwoPhaseCommit(twoPhaseCommit);
    this.updateMethods.add(updateTwoPhaseCommitMethod);
  }
  
  public void setProxyValidTo(long validTo) {
    this.cached.setProxyValidTo(validTo);
    this.updateMethods.add(updateProxyValidTo);        
  }
  
  /**
   * Cancellation lives in the flags field, so it is flushed through updateFlags, which writes the
   * whole flags value.
   */
  public void setCanceled() {
    this.cached.setCanceled();
    this.updateMethods.add(updateFlags);
  }
  
  /**
   * The counter is clamped at zero: with 2 created, a diff of -5 gives -3, which is reset to 0.
   * The clamp is recorded like any other change.
   */
  public void changeCreatedWds(int diff) {
    this.cached.setCreatedWds(
        this.cached.getCreatedWds() + diff);
    if (this.cached.getCreatedWds() < 0)
      this.cached.setCreatedWds(0);
    this.updateMethods.add(updateCreatedWdsMethod);
  }  
  
  @Override
  public void flush() throws QCGException {
    logger.debug("job info cache flushing, " +
            this.updateMethods.size() + "# methods to update");
    // Nothing pending means no registry lookup and no commit.
    if (this.updateMethods.size() == 0)
      return;
    
    JobRegistry jobReg = JobRegistry.getInstance();
    try {                        
      // Fetches the stored record. The recorded methods overwrite only their own fields in it, so
      // any field not pending keeps its stored value.
      JobInfo jobInfo = jobReg.getJobInfo(this.cached.getJobId(), true);
      for (Method method : this.updateMethods) {
        // The order of the set is undefined, but each method writes fields no other method
        // touches.
        method.invoke(this, jobInfo);
      }
      jobReg.commitChanges();
      // Reached only when all writes and the commit succeeded. On failure the pending set stays
      // for a later retry.
      this.updateMethods.clear();
    }
    catch (Exception ex) {
      // Any failure becomes a JOBREG_ACCESS QCGException that keeps only the original message.
      logger.error(ex.getMessage(), ex);
      throw new QCGException(QCGErrors.JOBREG.JOBREG_ACCESS, ex.getMessage());
    }
    finally {
      // After a failed write the commit still runs here, and an exception from it is ignored.
      try { jobReg.commitChanges(); } catch (Exception ex) { }
    }

  }
  
  /**
   * Inserts the full cached JobInfo as a new record. Pending changes are dropped only after the
   * insert succeeds, because the inserted object already holds their values. If the insert fails,
   * they stay pending.
   */
  protected void registerJobInfo(JobRegistry jobReg)
  throws QCGException {
    try {
      jobReg.addJob(this.cached);
      this.updateMethods.clear();
    }
    catch(ExJobRegistryFailure ex) {      
        throw new QCGException(QCGErrors.JOBREG.JOBREG_ACCESS, 
            ex.getMessage());
    }    
  }
  
  /**
   * Only registers the task with the registry. Nothing is added to this cache's pending set.
   */
  protected void addTask(JobRegistry jobReg, TaskInfo taskInfo)
  throws QCGException {
    try {
      jobReg.addTask(taskInfo);
    }
    catch (ExJobRegistryFailure ex) {
      throw new QCGException(QCGErrors.JOBREG.JOBREG_ACCESS, 
              ex.getMessage());
    }
  }
  
  /**
   * Each update method receives the fetched registry record and copies the matching value from the
   * cached object. updateStatus is the only one that writes two fields.
   */
  private void updateSubmissionTime(JobInfo jobReg) {
    jobReg.setSubmissionTime(this.cached.getSubmissionTime());
  }
  
  private void updateFinishTime(JobInfo jobReg) {
    jobReg.setFinishTime(this.cached.getFinishTime());
  }
  
  private void updateStatus(JobInfo jobReg) {
    jobReg.setStatus(this.cached.getStatus());
    jobReg.setLastStatusChange(this.cached.getLastStatusChange());
  }
  
  private void updateRequestStatus(JobInfo jobReg) {
    jobReg.setRequestStatus(this.cached.getRequestStatus());
  }
  
  private void updateStateDescription(JobInfo jobReg) {
    jobReg.setStateDescription(this.cached.getStateDescription());
  }
  
  private void updateActiveTasksCounter(JobInfo jobReg) {
    jobReg.setActiveTasksCounter(this.cached.getActiveTasksCounter());
  }
  
  private void updateTwoPhaseCommit(JobInfo jobReg) {
    jobReg.setTwoPhaseCommit(this.cached.isTwoPhaseCommit());
  }
  
  private void updateProxyValidTo(JobInfo jobReg) {
    jobReg.setProxyValidTo(this.cached.getProxyValidTo());
  }
  
  /**
   * Writes all flags at once, not only the canceled bit.
   */
  private void updateFlags(JobInfo jobReg) {
    jobReg.setFlags(this.cached.getFlags());
  }
  
  private void updateCreatedWds(JobInfo jobReg) {
    jobReg.setCreatedWds(this.cached.getCreatedWds());
  }
  
}
