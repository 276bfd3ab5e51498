/*
 * Turns a scheduling plan for an advance reservation into registered allocations. It logs the
 * plan, rejects plans without a reserved time slot, then locks the reservation in the Registry. If
 * that reservation is already CANCELED or FAILED, it asks the Scheduler to cancel the system
 * reservations named in the plan. Otherwise each allocation is checked, written to the JobRegistry
 * and cached, and then the reservation is marked RESERVED. The lock is released in a finally block
 * whenever it was taken.
 */
package org.solneno.broker.scheduling;

import java.io.StringWriter;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.events.QCGBrokerEvents;
import org.solneno.broker.broker.registry.Registry;
import org.solneno.broker.broker.registry.cache.AllocationCache;
import org.solneno.broker.broker.reservation.BrokerReservation;
import org.solneno.broker.broker.status.StatusChangeService;
import org.solneno.broker.eventsreg.QCGBrokerEventType;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.JobRegistry;
import org.solneno.broker.jobreg.Reservation;
import org.solneno.broker.schemas.schedulingplan.Allocation;
import org.solneno.broker.schemas.schedulingplan.Identifiers;
import org.solneno.broker.schemas.schedulingplan.Task;
import org.solneno.broker.schemas.schedulingplan.types.ReservationType;
import org.solneno.broker.shared.constants.AllocationOrigin;
import org.solneno.broker.shared.constants.ReservationStatus;
import org.solneno.broker.shared.errors.QCGErrors;

class TaskReservation implements Execution {
	private static Logger logger = Logger.getLogger(TaskReservation.class.getName());
	
	private Task task;
	
	public TaskReservation(Task task) {
		this.task = task;
	}

	@Override
	public void execute() throws Exception {
		Registry registry = Registry.getInstance();
		JobRegistry jobReg = JobRegistry.getInstance();
		BrokerReservation reservation = null;
		
		// The task's job id serves as the reservation id for the lock, the events and the status
		// changes.
		String reservationId = this.task.getJobId();
		String schedulingPlan = null;
		
		try {
			StringWriter writer = new StringWriter();
			this.task.marshal(writer);
			schedulingPlan = writer.getBuffer().toString();
		} catch (Exception ex) {
			logger.warn("Failed to marshall scheduling plan: "+ex, ex);
		}
		
		QCGBrokerEvents.getInstance().reservationMessage(reservationId, QCGBrokerEventType.INFO, "executing scheduling plan"+(schedulingPlan!=null ? ": "+schedulingPlan : ""));
		
		// Checked before the lock is taken, so the CANCELED change goes through the asynchronous
		// status path and no registry state is touched.
		if (this.task.getReservedTimeSlot() == null) {
			QCGBrokerEvents.getInstance().reservationMessage(reservationId, QCGBrokerEventType.ERROR, "Scheduling plan doesn't contain schedule time");
			StatusChangeService.getInstance().reservationStatusChangedAsync(reservationId, ReservationStatus.CANCELED, "Scheduling plan doesn't contain schedule time");
			throw new QCGException(QCGErrors.BROKER.INTERNAL, "Scheduling plan for reservation doesn't contain schedule time");
		}
		
		try {
			reservation = registry.lockReservation(reservationId);
			Reservation jobRegRes = reservation.getReservation();
			
			logger.debug("Executing reservation ("+reservationId+") ...");
			
			// A reservation already CANCELED or FAILED gets no new allocations; the scheduler-side
			// reservations are cancelled instead, and the method returns without a status change.
			if (jobRegRes.getStatus() == ReservationStatus.CANCELED.statusCode()
					|| jobRegRes.getStatus() == ReservationStatus.FAILED.statusCode()) {
				logger.debug("Canceling reserved allocations ...");
				QCGBrokerEvents.getInstance().reservationMessage(reservationId, QCGBrokerEventType.INFO, "canceling reservation");

				List<String> allocationsToCancel = new LinkedList<String>();
				for (Allocation allocationTask : this.task.getAllocation()) {
					org.solneno.broker.schemas.schedulingplan.Reservation res = allocationTask.getReservation();
					// Only SYSTEM reservations that have identifiers and a provider id are
					// cancelled; others are skipped, and an empty list is still passed to the
					// Scheduler.
					if (res != null && res.getIdentifiers() != null && res.getType() == ReservationType.SYSTEM) {
						Identifiers ids = allocationTask.getReservation().getIdentifiers();
						
						if (ids.getProviderId() != null) {
							allocationsToCancel.add(ids.getProviderId());
							QCGBrokerEvents.getInstance().reservationMessage(reservationId, QCGBrokerEventType.INFO, "canceling local reservation: "+ids.getLocalId()+", from provider: "+ids.getProviderId());
						}
					}
				}

				Scheduler.getInstance().cancelReservations(allocationsToCancel);
				return;
			}
			
			for (Allocation allocationTask : this.task.getAllocation()) {
				// A missing or non-SYSTEM reservation marks the locked reservation FAILED and
				// throws; allocations committed in earlier iterations stay in the JobRegistry.
				if (allocationTask.getReservation() == null) {
					logger.error("Allocation task doesn't contain reservation");
					QCGBrokerEvents.getInstance().reservationMessage(reservationId, QCGBrokerEventType.ERROR, "Scheduler returned no reservations");
					StatusChangeService.getInstance().reservationStatusChanged(reservation, ReservationStatus.FAILED, "Scheduler returned no reservations");
					throw new QCGException(QCGErrors.BROKER.INTERNAL, "Scheduler returned no reservations");
				}
				
				if (allocationTask.getReservation().getType() != ReservationType.SYSTEM) {
					logger.error("Wrong reservation type");
					QCGBrokerEvents.getInstance().reservationMessage(reservationId, QCGBrokerEventType.ERROR, "Wrong reservation type returned by scheduler");
					StatusChangeService.getInstance().reservationStatusChanged(reservation, ReservationStatus.FAILED, "Wrong reservation type returned by scheduler");
					throw new QCGException(QCGErrors.BROKER.INTERNAL, "Wrong reservation type returned by scheduler");
				}
				
				// Builds the job-registry allocation from the schema reservation, the task and the
				// allocation, with its origin derived from ReservationType.USER.
				org.solneno.broker.jobreg.Allocation newAllocation = org.solneno.broker.jobreg.Allocation.fromSchemaReservation(
						allocationTask.getReservation(), this.task, allocationTask,AllocationOrigin.fromReservationType(ReservationType.USER));
				
				newAllocation.setReservationId(reservationId);
				
				jobReg.addAllocation(newAllocation);
				// Each allocation is committed on its own, then wrapped in an AllocationCache,
				// registered and unlocked in the Registry.
				jobReg.commitChanges();
				
				AllocationCache newAllocationCache = new AllocationCache(newAllocation);
				registry.registerAllocation(newAllocationCache);
				registry.unlockAllocation(newAllocationCache);
				
				QCGBrokerEvents.getInstance().reservationMessage(reservationId, QCGBrokerEventType.INFO, "registered allocation");
			}
			
			// Reached only after every allocation is registered; a plan with no allocations goes
			// straight to RESERVED.
			StatusChangeService.getInstance().reservationStatusChanged(reservation, ReservationStatus.RESERVED, null);
			
			logger.debug("Execution of reservation ("+reservationId+") finished");
		} finally {
			// reservation stays null if lockReservation threw, so nothing is unlocked in that
			// case.
			if (reservation != null) {
				if (registry != null) {
					registry.unlockReservation(reservation);
				}
			} 
		}
	}
}
