/*
 * Turns job registry identifiers into semaphore names, then locks or unlocks them through the
 * shared named semaphores of BaseLockManager. Each entity kind has its own naming rule. Each lock
 * call must be paired with the unlock call of the same kind and identifiers, since only the
 * matching name releases the held semaphore. Lock calls block until the semaphore is acquired. The
 * NoEx unlock calls log a warning instead of throwing, for example when no semaphore exists under
 * that name.
 */
package org.solneno.broker.shared.synchronization;

import org.apache.log4j.Logger;

public class LockManager extends BaseLockManager
{
        private static Logger logger = Logger.getLogger(LockManager.class.getName());

        /**
         * Job and coallocation names both use the id plus _jr, so a job and a coallocation with
         * equal ids share one semaphore.
         */
        private static String createJobRegJobSemaphoreName(String jobId){
                return jobId+"_jr";
        }

        /**
         * Ids are joined without a separator: job ab with task c and job a with task bc both give
         * abc_jr and share a semaphore.
         */
        private static String createJobRegTaskSemaphoreName(String jobId, String taskId){
                return jobId+taskId+"_jr";
        }

        private static String createJobRegCoallocationSemaphoreName(String coallocationId){
                return coallocationId+"_jr";
        }

        /**
         * The alloc_ prefix keeps an allocation name apart from a reservation with the same id.
         */
        private static String createJobRegAllocationSemaphoreName(String allocationId){
                return "alloc_"+allocationId+"_jr";
        }
        
        private static String createJobRegReservationSemaphoreName(String reservationId){
        		return "res_"+reservationId+"_jr";
        }

        public static void lockJobInJobReg(String jobId)
        {
                lock(createJobRegJobSemaphoreName(jobId));
        }

        /**
         * Catches any Exception, including SynchronizationException when no semaphore of that name
         * is registered, and only logs it, so callers can unlock in cleanup code without handling
         * errors.
         */
        public static void unlockJobInJobRegNoEx(String jobId)
        {
                try
                {
                        unlock(createJobRegJobSemaphoreName(jobId));
                }
                catch (Exception ex)
                {
                        logger.warn("error during job unlocking: "+ex,ex);
                }
        }

        public static void lockTaskInJobReg(String jobId, String taskId)
        {
                lock(createJobRegTaskSemaphoreName(jobId, taskId));
        }

        public static void unlockTaskInJobRegNoEx(String jobId, String taskId)
        {
                try
                {
                        unlock(createJobRegTaskSemaphoreName(jobId, taskId));
                }
                catch (Exception ex)
                {
                        logger.warn("error during task unlocking: "+ex,ex);
                }
        }

        public static void lockCoallocationInJobReg(String coallocationId)
        {
                lock(createJobRegCoallocationSemaphoreName(coallocationId));
        }

        public static void unlockCoallocationInJobRegNoEx(String coallocationId)
        {
                try
                {
                        unlock(createJobRegCoallocationSemaphoreName(coallocationId));
                }
                catch (Exception ex)
                {
                        logger.warn("error during coallocation unlocking: "+ex,ex);
                }
        }
        
        public static void lockAllocationInJobReg(String allocationId)
        {
                lock(createJobRegAllocationSemaphoreName(allocationId));
        }

        public static void unlockAllocationInJobRegNoEx(String allocationId)
        {
                try
                {
                        unlock(createJobRegAllocationSemaphoreName(allocationId));
                }
                catch (Exception ex)
                {
                        logger.warn("error during allocation unlocking: "+ex,ex);
                }
        }
        
        public static void lockReservationInJobReg(String reservationId)
        {
                lock(createJobRegReservationSemaphoreName(reservationId));
        }

        public static void unlockReservationInJobRegNoEx(String reservationId)
        {
                try
                {
                        unlock(createJobRegReservationSemaphoreName(reservationId));
                }
                catch (Exception ex)
                {
                        logger.warn("error during allocation unlocking: "+ex,ex);
                }
        }
}
