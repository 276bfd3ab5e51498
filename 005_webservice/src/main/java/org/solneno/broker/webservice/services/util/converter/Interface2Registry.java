/*
 * Maps web service filter types onto registry query filters for jobs, tasks, reservations and
 * diagnostic events. Each convert creates an empty registry filter and passes it through a chain
 * of setters. The job and task setters add statuses and a fixed sort order, then call
 * setPurgedFilter, which calls setBaseFilter, which calls setPeriod. The reservation setter skips
 * the purged step. The user variants run the same chain and then add a partial user match. Input
 * fields that are absent leave the registry filter's own settings untouched.
 */
package org.solneno.broker.webservice.services.util.converter;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.solneno.broker.eventsreg.QCGBrokerEventType;
import org.solneno.broker.eventsreg.filter.EventFilter;
import org.solneno.broker.jobreg.filter.BaseFilter;
import org.solneno.broker.jobreg.filter.CommonFilter;
import org.solneno.broker.jobreg.filter.EqualType;
import org.solneno.broker.jobreg.filter.JobFilter;
import org.solneno.broker.jobreg.filter.PurgedFilter;
import org.solneno.broker.jobreg.filter.ReservationFilter;
import org.solneno.broker.jobreg.filter.TaskFilter;
import org.solneno.broker.shared.constants.JobStatus;
import org.solneno.broker.shared.constants.ReservationStatus;
import org.solneno.broker.shared.constants.TaskStatus;
import org.solneno.broker.webservice.stubs.common.BaseFilterType;
import org.solneno.broker.webservice.stubs.common.DiagnoseFilterType;
import org.solneno.broker.webservice.stubs.common.DiagnosticEventTypeType;
import org.solneno.broker.webservice.stubs.common.JobsFilterType;
import org.solneno.broker.webservice.stubs.common.PeriodFilterType;
import org.solneno.broker.webservice.stubs.common.PurgedFilterType;
import org.solneno.broker.webservice.stubs.common.ReservationsFilterType;
import org.solneno.broker.webservice.stubs.common.TasksFilterType;
import org.solneno.broker.webservice.stubs.common.UserJobsFilterType;
import org.solneno.broker.webservice.stubs.common.UserReservationsFilterType;
import org.solneno.broker.webservice.stubs.registry.UserTasksFilterType;
import org.solneno.broker.webservice.stubs.reservation.ReservationStatusType;

public class Interface2Registry {
	private static Logger logger = Logger.getLogger(Interface2Registry.class);

	/**
	 * The purged flag is copied only when given, and base criteria are applied afterwards, so
	 * purge-capable filters also get every note and period criterion.
	 */
	private static void setPurgedFilter(final PurgedFilter filter, final PurgedFilterType purgedFilter) {
		if (purgedFilter.getPurged() != null) {
			filter.setPurged(purgedFilter.getPurged());
		}
		
		setBaseFilter(filter, purgedFilter);
	}
	
	/**
	 * The note is passed with EqualType.PARTIAL rather than an exact match.
	 */
	private static void setBaseFilter(final CommonFilter filter, final BaseFilterType baseFilter) {
		if (baseFilter.getNote() != null) {
			filter.setNote(baseFilter.getNote(), EqualType.PARTIAL);
		}

		setPeriod(filter, baseFilter);
	}

	/**
	 * Each range is set only when its element exists, and a missing bound stays 0. For example, a
	 * submitted range with only after = t gives setSubmissionTime(t, 0).
	 */
	private static void setPeriod(final CommonFilter filter, final PeriodFilterType periodFilter) {
		long after = 0, before = 0;
		
		if (periodFilter.getSubmitted() != null) {
			if (periodFilter.getSubmitted().getAfter() != null) {
				after = periodFilter.getSubmitted().getAfter().getTimeInMillis();
			}
			if (periodFilter.getSubmitted().getBefore() != null) {
				before = periodFilter.getSubmitted().getBefore().getTimeInMillis(); 
			}

			filter.setSubmissionTime(after, before);
		}

		// The reset keeps the submission bounds from carrying over into the change range.
		after = 0;
		before = 0;
		
		if (periodFilter.getChanged() != null) {
			if (periodFilter.getChanged().getAfter() != null) {
				after = periodFilter.getChanged().getAfter().getTimeInMillis();
			}
			if (periodFilter.getChanged().getBefore() != null) {
				before = periodFilter.getChanged().getBefore().getTimeInMillis(); 
			}

			filter.setChangeTime(after, before);
		}
	}
	
	/**
	 * Status strings are converted one to one, in input order, through JobStatus.fromString.
	 */
	private static void setJobFilter(final JobFilter jobFilter, final JobsFilterType filter) {
		if (filter.getStatuses() != null) {
			JobStatus[] statuses = new JobStatus[filter.getStatuses().length];
			
			for (int iLoop = 0; iLoop < filter.getStatuses().length; iLoop++) {
				statuses[iLoop] = JobStatus.fromString(filter.getStatuses()[iLoop].getValue());
			}

			jobFilter.setStatuses(statuses);
		}
		
		// Results are always ordered by identifier ascending, whatever the input.
		jobFilter.setOrder(JobFilter.Field.IDENTIFIER, BaseFilter.SortOrder.ASC);
		
		setPurgedFilter(jobFilter, filter);
	}
	
	public static JobFilter convert(final JobsFilterType filter) {
		JobFilter jobFilter = new JobFilter();

		setJobFilter(jobFilter, filter);
		
		return jobFilter;
	}

	public static JobFilter convert(final UserJobsFilterType filter) {
		JobFilter jobFilter = new JobFilter();
		
		setJobFilter(jobFilter, filter);
		
		// The partial user match is the only difference from the plain job conversion.
		jobFilter.setUser(filter.getUser(), EqualType.PARTIAL);
		
		return jobFilter;
	}

	/**
	 * Follows the same steps as setJobFilter, but with task statuses and ordering by COMPLEXID
	 * ascending.
	 */
	public static void setTaskFilter(TaskFilter taskFilter, TasksFilterType filter) {
		if (filter.getStatuses() != null) {
			TaskStatus[] statuses = new TaskStatus[filter.getStatuses().length];

			for (int iLoop = 0; iLoop < filter.getStatuses().length; iLoop++) {
				statuses[iLoop] = TaskStatus.fromString(filter.getStatuses()[iLoop].getValue());
			}

			taskFilter.setStatuses(statuses);
		}

		taskFilter.setOrder(org.solneno.broker.jobreg.filter.TaskFilter.Field.COMPLEXID, BaseFilter.SortOrder.ASC);

		setPurgedFilter(taskFilter, filter);
	}
	
	public static TaskFilter convert(final TasksFilterType filter) {
		TaskFilter taskFilter = new TaskFilter();

		setTaskFilter(taskFilter, filter);
				
		return taskFilter;
	}

	public static TaskFilter convert(final UserTasksFilterType filter) {
		TaskFilter taskFilter = new TaskFilter();
		
		setTaskFilter(taskFilter, filter);
		
		taskFilter.setUser(filter.getUser(), EqualType.PARTIAL);
		
		return taskFilter;
	}

	/**
	 * ACTIVE entries are dropped before mapping, so a list holding only ACTIVE gives an empty but
	 * non-null status list. Other statuses map by enum name through valueOf, which throws
	 * IllegalArgumentException for a name ReservationStatus does not define.
	 */
	private static void setReservationFilter(final ReservationFilter reservationFilter, final ReservationsFilterType filter) {
		if (filter.getStatuses() != null) {
			List<ReservationStatus> statuses = new ArrayList<ReservationStatus>();
			
			for (ReservationStatusType status : filter.getStatuses()) {
				if (!status.equals(ReservationStatusType.ACTIVE)) {
					statuses.add(ReservationStatus.valueOf(status.getValue()));
				}
			}

			reservationFilter.setStatuses(statuses);
		}
		
		reservationFilter.setOrder(ReservationFilter.Field.IDENTIFIER, BaseFilter.SortOrder.ASC);
		
		// Reservations go straight to the base filter, so no purged criterion applies to them.
		setBaseFilter(reservationFilter, filter);
	}
	
	public static ReservationFilter convert(final ReservationsFilterType filter) {
		ReservationFilter reservationFilter = new ReservationFilter();

		setReservationFilter(reservationFilter, filter);
		
		return reservationFilter;
	}

	public static ReservationFilter convert(final UserReservationsFilterType filter) {
		ReservationFilter reservationFilter = new ReservationFilter();

		setReservationFilter(reservationFilter, filter);
		
		reservationFilter.setUser(filter.getUser(), EqualType.PARTIAL);

		return reservationFilter;
	}

	/**
	 * Each requested event type maps by name through valueOf. With no types given, the event
	 * filter gets none added.
	 */
	public static EventFilter convert(final DiagnoseFilterType iFilter) {
		EventFilter filter = new EventFilter();
		
		if (iFilter.getType() != null) {
			for (DiagnosticEventTypeType type : iFilter.getType()) {
				filter.addEventType(QCGBrokerEventType.valueOf(type.getValue()));
			}
		}
		
		return filter;
	}
}
