/*
 * Builds the JSDL job description submitted for one coallocation task by extending the base BES
 * description with reservation, wall time, host parameters and job array settings. createJobDesc
 * starts from the model the superclass produces and reads the task's coallocation info and the
 * requirements of its processes group. It fills a Resources_Type element, reusing the superclass's
 * one when present, and writes any job array into the job identification. An allocation is held
 * locked in the registry only while its reservation is read, and is released in a finally block.
 * Invalid or malformed input surfaces as QCGException.
 */
package org.solneno.broker.middleware.qcg;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.broker.coallocation.BrokerCoallocation;
import org.solneno.broker.broker.registry.Registry;
import org.solneno.broker.broker.registry.cache.AllocationCache;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.Allocation;
import org.solneno.broker.jobreg.TaskCoallocation;
import org.solneno.broker.middleware.bes.BESJobDescription;
import org.solneno.broker.schemas.jobdesc.ComputingResourceParameterType;
import org.solneno.broker.schemas.jobdesc.ResourceRequirementsType;
import org.solneno.broker.schemas.jobdesc.Task;
import org.solneno.broker.schemas.jobdesc.TaskArray;
import org.solneno.broker.schemas.jobdesc.types.ComputingParameterName;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.computing.webservice.stubs.jsdl.Exact_Type;
import org.solneno.computing.webservice.stubs.jsdl.JobDescription_Type;
import org.solneno.computing.webservice.stubs.jsdl.RangeValue_Type;
import org.solneno.computing.webservice.stubs.jsdl.Resources_Type;
import org.solneno.computing.webservice.stubs.jsdl.ares.Reservation_Type;
import org.qoscosgrid.schemas.comp._2016._08.jsdl.jobarray.JobArray_Type;
import org.qoscosgrid.schemas.comp._2016._08.jsdl.jobarray.JobArray_TypeEnumeration;
import org.qoscosgrid.schemas.comp._2016._08.jsdl.jobarray.JobArray_TypeIteration;

/**
 * The coallocation passed to the constructor goes to the base class; createJobDesc reads it back
 * through getCoallocation and getTaskDescription.
 */
public class QCGJobDescription extends BESJobDescription {

	public QCGJobDescription(BrokerCoallocation coallocation) {
		super(coallocation);
	}

	@Override
	protected JobDescription_Type createJobDesc() throws QCGException {

		// Building on the superclass model keeps its common settings; reusing its resources
		// element keeps anything it already set there.
		JobDescription_Type jobModel = super.createJobDesc();
		
		TaskCoallocation coallocInfo = getCoallocation()
				.getTaskCoallocation();
		
		Resources_Type resources = jobModel.getResources();
		if (resources == null) {
			resources = new Resources_Type();
		}
	
		// The cases are exclusive and checked in order: a registry allocation id wins over a local
		// reservation id, and with neither no reservation element is added.
		if (coallocInfo.getAllocationId() != null) {
			logger.debug("coallocation [" + coallocInfo.getCoallocationId() + "] contains allocation [" + coallocInfo.getAllocationId() + "]");
			
			AllocationCache allocation = null;
			try {
				// The allocation stays locked while it is validated and its EPR is built; the
				// finally unlocks only when the lock returned an entry, so a failed lock is never
				// unlocked.
				allocation = Registry.getInstance().lockAllocation(coallocInfo.getAllocationId());

				Allocation alloc = allocation.getAllocation();

				// A local id of "NO_RESERVATION" means no reservation element is added and the
				// allocation is not validated.
				if (!alloc.getLocalId().equals("NO_RESERVATION")) {
					// A failed validation aborts the build with RESERVATION_CANCEL; the finally
					// block still releases the lock.
					if (!alloc.validateForSubmission()) {
						throw new QCGException(QCGErrors.BROKER.RESERVATION_CANCEL,
								"Reservation is not valid");
					}

					// The allocation id is passed to getReservationEpr, which parses it as
					// serialized EPR XML; this branch references the reservation by EPR, while the
					// local branch below uses a plain identifier.
					EndpointReferenceType reservationEpr = QCGUtils.getReservationEpr(alloc.getId());

					if (resources == null) {
						resources = new Resources_Type();
					}
					Reservation_Type reservation = new Reservation_Type();
					reservation.setReservationIdentifier(reservationEpr);
					resources.setReservation(reservation);
				}
			} finally {
				if (allocation != null)
					Registry.getInstance().unlockAllocation(allocation);
			}
		}
		else if (coallocInfo.getLocalReservationId() != null) { 
			logger.debug("coallocation [" + coallocInfo.getCoallocationId() + "] contains local reservation id [" + coallocInfo.getLocalReservationId() +"]");

			// The same "NO_RESERVATION" value as above means nothing is added for a local
			// reservation either.
			if (!coallocInfo.getLocalReservationId().equals("NO_RESERVATION")) {
                
				if (resources == null)
					resources = new Resources_Type();
				Reservation_Type reservation = new Reservation_Type();
				reservation.setLocalReservationIdentifier(coallocInfo.getLocalReservationId());
				resources.setReservation(reservation);
			}
		} else {
			logger.debug("coallocation [" + coallocInfo.getCoallocationId() + "] doesn't contain reservation");
		}

		// Only a positive wall time is sent, as a single exact individual CPU time value; for
		// example 3600 becomes one Exact of 3600, while 0 leaves the element unset.
		if (coallocInfo.getWallTime() > 0) {

			if (resources == null)
				resources = new Resources_Type();
			RangeValue_Type range = new RangeValue_Type();
			Exact_Type exact = new Exact_Type();
			exact.set_value(coallocInfo.getWallTime());
			range.setExact(new Exact_Type[] { exact });
			resources.setIndividualCPUTime(range);
		}

		Task task = getTaskDescription();

		String groupId = coallocInfo.getProcessesGroupId();
		// Requirements are looked up for this coallocation's processes group, so each group can
		// carry its own host parameters.
		ResourceRequirementsType reqs = getRequirements(task, groupId);
		ComputingResourceParameterType param = getParameter(reqs, ComputingParameterName.PROPERTIES);
		if (param != null) {
			// Exactly one string value is required; zero or several values throw
			// DESCRIPTION_ERROR.
			if (param.getStringValueCount() != 1)
				throw new QCGException(QCGErrors.RECEIVER.DESCRIPTION_ERROR,
						"Missing string value for PROPERTIES host parameter");
			String properties = param.getStringValue(0).getValue();

			// The comma list is trimmed and rejoined with colons, e.g. "gpu, ib ,fast" becomes
			// "gpu:ib:fast".
			String[] props = properties.split(",");
			String compProps = "";
			for (String prop : props) {
				if (compProps.length() > 0)
					compProps += ":";
				compProps += prop.trim();
			}
			resources.setNodeProperties(compProps);
		}

		param = getParameter(reqs, ComputingParameterName.QUEUE);
		if (param != null) {
			if (param.getStringValueCount() != 1)
				throw new QCGException(QCGErrors.RECEIVER.DESCRIPTION_ERROR,
						"Missing string value for QUEUE host parameter");
			resources.setQueue(param.getStringValue(0).getValue());
		}
		
		param = getParameter(reqs, ComputingParameterName.GPUCOUNT);
		if (param != null) {
			// GPUCOUNT must have exactly one value, which is cast to int and written as a decimal
			// string, e.g. 2 becomes "2".
			if (param.getParameterTypeSequence().getValueCount() != 1) {
				throw new QCGException(QCGErrors.RECEIVER.DESCRIPTION_ERROR,
						"Missing value for GPUCOUNT host parameter");
			}
			resources.setGPUSCount(Integer.toString(
			    (int)param.getParameterTypeSequence().getValue(0)));
		}
		
		// A task array may carry a range, an explicit list or both, and both are written to the
		// same JobArray_Type.
		TaskArray array = task.getExecution().getTaskArray();

		if (array != null) {
			JobArray_Type ja = new JobArray_Type();

			if (array.getRange() != null) {
				JobArray_TypeIteration iter = new JobArray_TypeIteration();
				iter.setBegin(BigInteger.valueOf(array.getRange().getStart()));
				iter.setEnd(BigInteger.valueOf(array.getRange().getEnd()));

				// Step and limit are optional; e.g. start 1, end 10, step 2 gives begin 1, end 10,
				// step 2.
				if (array.getRange().hasStep())
					iter.setStep(BigInteger.valueOf(array.getRange().getStep()));

				if (array.getRange().hasLimit()) {
					ja.setLimit(BigInteger.valueOf(array.getRange().getLimit()));
				}

				ja.setIteration(iter);
			}

			if (array.getTaskArrayList() != null) {
				JobArray_TypeEnumeration enumeration = new JobArray_TypeEnumeration();
				List<BigInteger> values = new ArrayList<>();
				for (int value : array.getTaskArrayList().getValue()) {
					values.add(BigInteger.valueOf(value));
				}
				enumeration.setValue(values.toArray(new BigInteger[0]));
				ja.setEnumeration(enumeration);

				// The list has no limit of its own, so a limit is set only when a range with a
				// limit is also present.
				if (array.getRange() != null && array.getRange().hasLimit()) {
					ja.setLimit(BigInteger.valueOf(array.getRange().getLimit()));
				}
			}
			// Requires the superclass model to carry a job identification element.
			jobModel.getJobIdentification().setJobArray(ja);
		}

		// Resources are attached last so that every setting from the branches above ends up in the
		// model.
		jobModel.setResources(resources);

		return jobModel;
	}

}
