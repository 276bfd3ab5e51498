/*
 * Cancels reservations and submits new ones. It works through the job registry (the stored
 * records), the in-memory Registry (locks on live objects), the Scheduler and StatusChangeService.
 * Submission extends and validates the description, commits a SUBMITTED record, registers the live
 * reservation, hands the job's first task to the scheduler, and unlocks the reservation whether
 * that succeeds or fails. Cancellation first locks every allocation of the reservation and marks
 * the cancelable ones CANCELED. It then reports the reservation CANCELED, asks the scheduler to
 * release those allocations, and moves the reservation and its allocations out of the active
 * registry.
 */
package org.solneno.broker.broker.reservation;

import java.io.StringWriter;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.events.QCGBrokerEvents;
import org.solneno.broker.broker.job.JobDescription;
import org.solneno.broker.broker.registry.Registry;
import org.solneno.broker.broker.registry.cache.AllocationCache;
import org.solneno.broker.broker.registry.cache.ReservationCache;
import org.solneno.broker.broker.status.StatusChangeService;
import org.solneno.broker.eventsreg.QCGBrokerEventType;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.Allocation;
import org.solneno.broker.jobreg.JobRegistry;
import org.solneno.broker.jobreg.Reservation;
import org.solneno.broker.jobreg.filter.AllocationFilter;
import org.solneno.broker.scheduling.Scheduler;
import org.solneno.broker.schemas.jobdesc.QcgJob;
import org.solneno.broker.shared.constants.AllocationStatus;
import org.solneno.broker.shared.constants.ReservationStatus;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.types.AuthorizationContext;
import org.solneno.broker.types.SubmissionRequest;
import org.solneno.broker.util.xslt.XsltTransformations;

public class BrokerReservation extends ReservationCache {

	private static Logger logger = Logger.getLogger(BrokerReservation.class.getName());
	
	public BrokerReservation(Reservation reservation) {
		super(reservation);
	}

	public void cancel() throws QCGException {
		logger.debug("calling cancel[Reservation]");
		Reservation reservation = this.getReservation();
		// Only CANCELED and FAILED are refused; any other status goes on to the allocation lookup.
		if (reservation.getStatus() == ReservationStatus.CANCELED.statusCode() || reservation.getStatus() == ReservationStatus.FAILED.statusCode()) {
            throw new QCGException(QCGErrors.BROKER.RESERVATION_CANCEL, "Reservation in current state can't be canceled");
		}

    	JobRegistry jobReg = JobRegistry.getInstance();
        Collection<String> allocationIds = null;
        try {
            // The filter asks the job registry for allocation identifiers only, narrowed to this
            // reservation; any lookup error is turned into a RESERVATION_CANCEL exception.
            AllocationFilter filter = new AllocationFilter(AllocationFilter.Field.IDENTIFIER);
            filter.setReservationId(reservation.getReservationId());
            allocationIds = jobReg.getObjects(filter);
        } catch (Exception ex) {
            throw new QCGException(QCGErrors.BROKER.RESERVATION_CANCEL, "Failed to query job registry");
        }

        // With no allocations there is nothing to lock or release, so the reservation is reported
        // CANCELED and the method returns without calling the scheduler or moving anything out of
        // the active registry.
        if (allocationIds == null || allocationIds.size() == 0) {
    		StatusChangeService.getInstance().reservationStatusChanged(this, ReservationStatus.CANCELED, null);
            return;
        }

        List<AllocationCache> allocations = new LinkedList<AllocationCache>();
        Registry registry = Registry.getInstance();
        // All allocations are locked before any is changed, so one allocation in use aborts the
        // cancel before any status is set. The finally block unlocks every allocation locked up
        // to that point, and moves them out of the active registry only once the cancel went through.
        boolean canceled = false;
        try {
            for (String allocationId : allocationIds) {
            	AllocationCache allocCache = registry.lockAllocation(allocationId);
            	allocations.add(allocCache);
            	// Throwing here leaves canceled false, so the finally block only unlocks the
            	// allocations collected so far. For example, with three allocations and the second
            	// in use, two are unlocked and none has its status changed.
            	if (allocCache.getAllocation().getInUse() > 0) {
                    throw new QCGException(QCGErrors.BROKER.RESERVATION_CANCEL, "Allocation " + allocationId + " in use");
            	}
           }

            
            List<String> allocationsToCancel = new LinkedList<String>();
            for (AllocationCache allocCache : allocations) {
            	Allocation alloc = allocCache.getAllocation();
            	// Finished allocations and those that refuse cancellation keep their status and
            	// are not passed to the scheduler, but they are still moved out of the active
            	// registry in the finally block.
            	if (!alloc.isFinished() && alloc.canBeCanceled()) {
            		allocationsToCancel.add(alloc.getId());
            		allocCache.setStatus(AllocationStatus.CANCELED.getTypeCode());
            	}
            }
    		StatusChangeService.getInstance().reservationStatusChanged(this, ReservationStatus.CANCELED, null);
    		// This is set only after the reservation status change has returned, so allocations
    		// are moved out of the active registry only for a cancel that was reported.
    		canceled = true;

            // From here on, scheduler and job registry failures are logged and swallowed, so the
            // cancel counts as done even if releasing or archiving fails.
            try {
            	Scheduler.getInstance().cancelReservations(allocationsToCancel);
            } 
            catch (Exception ex) {
                logger.warn("Failed to release reservations: " + ex, ex);
            }

            try {
        		jobReg.moveReservationFromActive(this.getId());
            }
            catch (Exception ex) {
                logger.warn("Failed to move reservation from active db");
            }

        }
        finally {
            // Each allocation has its own try/finally, so a failed move does not stop the unlock
            // of that allocation or of the others.
            for (AllocationCache allocCache : allocations) {
                try {
                    if (canceled)
            		    jobReg.moveAllocationFromActive(allocCache.getId());
                }
                catch (Exception ex) {
                    logger.warn("Failed to move allocation from active db");
                }
                finally {
                    if (allocCache != null)
                    	registry.unlockAllocation(allocCache);
                }
            }
        }
	}
	
   public static String submit(SubmissionRequest request, AuthorizationContext authContext) throws QCGException {
        String reservationId;
        BrokerReservation reservation = null;
        long receivedTime = System.currentTimeMillis();
        String orgJobDesc = request.getGrmsDescription();
        XsltTransformations t = new XsltTransformations();
        // The description is extended and validated before any registry is touched, so an
        // exception in these steps leaves no record behind.
        String extJobDesc = t.extendJobDescription(orgJobDesc);
        QcgJob job = JobDescription.validateReservationDescription(extJobDesc, true);

        // The identifier is derived from the validated job's application id and tags every event
        // message of this submission.
        reservationId = Reservation.generateReservationId(job.getAppId());
        
		QCGBrokerEvents.getInstance().reservationMessage(reservationId, QCGBrokerEventType.INFO, "description parsed");

	    Reservation reservationInfo = new Reservation();
        reservationInfo.setReservationId(reservationId);
        // The record stores the request's own user and broker descriptions; only the job object
        // used below comes from the extended text.
        reservationInfo.setStatus(ReservationStatus.SUBMITTED.statusCode());
        reservationInfo.setUserDn(authContext.getUserDN());
        reservationInfo.setUserDescriptionType(request.getUserDescriptionType().typeCode());
        reservationInfo.setUserDescription(request.getUserDescription());
        reservationInfo.setDescription(request.getGrmsDescription());
        reservationInfo.setSubmissionTime(System.currentTimeMillis());
        reservationInfo.setNote(job.getNote());

        JobRegistry jobReg = JobRegistry.getInstance();
        
        try {
            // The record is committed before the live object exists, so a commit failure is
            // reported as JOBREG_ACCESS and nothing is registered or scheduled.
            jobReg.addReservation(reservationInfo);
            jobReg.commitChanges();
        }
        catch (Exception ex) {
            logger.error("Failed to add reservation to jobreg" + ex, ex);
    		QCGBrokerEvents.getInstance().reservationMessage(reservationId, QCGBrokerEventType.ERROR, "failed to register in jobreg: "+ex);
            throw new QCGException(QCGErrors.JOBREG.JOBREG_ACCESS, "Failed to add reservation to jobreg");
        }
		QCGBrokerEvents.getInstance().reservationMessage(reservationId, QCGBrokerEventType.INFO, "registered in jobreg");

        BrokerReservation brokerReservation = new BrokerReservation(reservationInfo);
        Registry registry = Registry.getInstance();
        // Registration is paired with unlockReservation on both the failure path and the success
        // path below, so any new exit from this method must release the reservation too.
        registry.registerReservation(brokerReservation);
        
        try {
	        StringWriter taskDescription = new StringWriter();
	        // Only task 0 of the job is used. A marshalling failure of that task ends in the same
	        // catch as a scheduling failure and is reported as JOB_DESC.
	        job.getTask(0).marshal(taskDescription);
        	Scheduler.getInstance().addReservation(brokerReservation, job.getProject(), job.getTask(0), authContext);
        }
        catch (Exception ex) {
            logger.error("Failed to schedule reservation" + ex, ex);
            // The committed job registry record stays in place; only the reservation lock is
            // released before the exception leaves.
            registry.unlockReservation(brokerReservation);
            throw new QCGException(QCGErrors.BROKER.JOB_DESC, "Failed to schedule reservation");
        }
        
        registry.unlockReservation(brokerReservation);
        
        return brokerReservation.getId();
    }
}
