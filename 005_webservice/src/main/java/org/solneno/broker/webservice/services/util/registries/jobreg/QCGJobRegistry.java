/*
 * Turns the boolean existence checks inherited from BaseJobRegistry into void checks that throw
 * when the object is missing, so a caller can guard an operation with one call. A missing job,
 * task or reservation gives code 303, 304 or 305. An ExJobRegistryFailure from the registry is
 * logged by message and becomes 509.
 */
package org.solneno.broker.webservice.services.util.registries.jobreg;

import org.apache.log4j.Logger;
import org.solneno.broker.jobreg.ExJobRegistryFailure;

/*
 * QCGJobRegistry checks that jobs, tasks and reservations
 * exist in the QCG-Broker registry.
 */
public class QCGJobRegistry extends BaseJobRegistry {

	/** logger */
	private static Logger logger =
			Logger.getLogger(QCGJobRegistry.class.getName());
	
	public void checkJob(String jobId) throws JobRegistryException
	{
		try
		{
		   if (jobExists(jobId) == false)
		       throw new JobRegistryException(
					            JobRegistryException.REGISTRY_NO_JOB);
		} catch(JobRegistryException e) {
			// This clause catches both the not-found exception thrown just above and any
			// JobRegistryException from getRegistry, logs it and rethrows the same object, so its
			// code is kept.
			logger.error(e);
			throw e;
		} catch(ExJobRegistryFailure ex) {
			logger.error("Failed access registry: "+ex.getMessage());
		   throw new JobRegistryException(
				           JobRegistryException.REGISTRY_FAILED_TO_ACCESS);
		}
	}
	
	public void checkTask(String jobId, String taskId) 
	  throws JobRegistryException
	{
		try
		{
		   if (taskExists(jobId, taskId) == false)
		       throw new JobRegistryException(
					            JobRegistryException.REGISTRY_NO_TASK);
		} catch(JobRegistryException e) {
			logger.error(e);
			throw e;
		} catch(ExJobRegistryFailure ex) {
			logger.error("Failed access registry: "+ex.getMessage());
		   throw new JobRegistryException(
				           JobRegistryException.REGISTRY_FAILED_TO_ACCESS);
		}
	}
	
	public void checkReservation(String resId) 
	  throws JobRegistryException
	{
		try
		{
		   if (reservationExists(resId) == false)
		       throw new JobRegistryException(
					            JobRegistryException.REGISTRY_NO_RESERVATION);
		} catch(JobRegistryException e) {
			logger.error(e);
			throw e;
		} catch(ExJobRegistryFailure ex) {
			logger.error("Failed access registry: "+ex.getMessage());
		   throw new JobRegistryException(
				           JobRegistryException.REGISTRY_FAILED_TO_ACCESS);
		}
	}

}
