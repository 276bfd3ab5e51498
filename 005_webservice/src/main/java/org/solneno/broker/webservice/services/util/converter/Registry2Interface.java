/*
 * Turns broker registry events into diagnostic event stubs for the web service layer. convert
 * walks the given collection and fills one stub per event. The source comes from the event's ids
 * via getEventSource and the timestamp from the inherited getCalendarTime. The type is found by
 * matching the registry event type name. The message is either readable status text from getStatus
 * or the event's own description.
 */
package org.solneno.broker.webservice.services.util.converter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.solneno.broker.eventsreg.QCGBrokerEvent;
import org.solneno.broker.eventsreg.QCGBrokerEventType;
import org.solneno.broker.shared.constants.CoallocationLocalStatus;
import org.solneno.broker.shared.constants.CoallocationRequestStatus;
import org.solneno.broker.shared.constants.CoallocationStatus;
import org.solneno.broker.shared.constants.JobRequestStatus;
import org.solneno.broker.shared.constants.JobStatus;
import org.solneno.broker.shared.constants.ReservationStatus;
import org.solneno.broker.shared.constants.TaskRequestStatus;
import org.solneno.broker.shared.constants.TaskStatus;
import org.solneno.broker.webservice.stubs.common.DiagnosticEventType;
import org.solneno.broker.webservice.stubs.common.DiagnosticEventTypeType;

public class Registry2Interface extends Common2Interface
{
	private static Logger logger =  Logger.getLogger(Registry2Interface.class);
	
	/**
	 * Picks a status enum by entity kind (job, task, coallocation or reservation) and by event
	 * kind, then turns the numeric status into text through that enum's fromStatusCode.
	 * Reservation events use ReservationStatus whatever their event kind. Any pair not matched,
	 * such as a job event with NEW_LOCAL_STATUS, falls through to "???".
	 */
	public static String getStatus(QCGBrokerEvent event) 
	{
		int status = event.getStatus();
		
		if (event.isJobEvent())
		{
			switch(event.getEvent())
			{
								
			case NEW_STATUS :
				return JobStatus.fromStatusCode(status).toString();
			case NEW_REQ_STATUS:
				return JobRequestStatus.fromStatusCode(status).toString();
			}
		}
		else if (event.isTaskEvent())
		{
			switch(event.getEvent())
			{
							
			case NEW_STATUS :
				return TaskStatus.fromStatusCode(status).toString();
			case NEW_REQ_STATUS:
				return TaskRequestStatus.fromStatusCode(status).toString();	
			}
		}
		else if (event.isCoallocationEvent())
		{
			switch(event.getEvent())
			{
							
			case NEW_STATUS :
				return CoallocationStatus.fromStatusCode(status).toString();
			case NEW_REQ_STATUS:
				return CoallocationRequestStatus.fromStatusCode(status).toString();
			case NEW_LOCAL_STATUS :
				return  CoallocationLocalStatus.fromStatusCode(status).toString();
			}
		}
		else if (event.isReservationEvent())
		{
			return ReservationStatus.fromStatusCode(status).toString();
		
		}		
		return "???";
	}

	
	/**
	 * Job id and reservation id are appended as they are, both if both are set, and a task id
	 * follows after "/": job "j1" with task "t2" gives "j1/t2".
	 */
	private static String getEventSource(QCGBrokerEvent event)
	{
		StringBuilder builder = new StringBuilder();
		
		if (event.getJobId() != null)
			builder.append(event.getJobId());

		if (event.getReservationId() != null)
			builder.append(event.getReservationId());
		
		if (event.getTaskId() != null)
			builder.append("/").append(event.getTaskId());
		
		if (event.getCoallocationId() != null)
		{
			// A coallocation id throws away whatever was built so far, so the source becomes just
			// "//" plus that id.
			builder = new StringBuilder();
			builder.append("//").append(event.getCoallocationId());
		}
		
		return builder.toString();
	}
	
	/**
	 * A null collection gives an empty array, never null, and stubs keep the collection's
	 * iteration order.
	 */
	public static DiagnosticEventType[] convert(Collection<QCGBrokerEvent> regEvents) 
	{
		List<DiagnosticEventType> events = new ArrayList<DiagnosticEventType>();
		
		if (regEvents != null)
		{
			for (QCGBrokerEvent revent : regEvents)
			{
				DiagnosticEventType event = new DiagnosticEventType();
				
				event.setSource(getEventSource(revent));
				event.setTimestamp(getCalendarTime(revent.getTimestamp()));
				// The registry type's enum name must be a value that
				// DiagnosticEventTypeType.fromString accepts.
				event.setType(DiagnosticEventTypeType.fromString(QCGBrokerEventType.fromTypeCode(revent.getEventType()).name()));
				String message;
				// Only a positive status code is turned into status text; zero or a negative code
				// means the event's description is used as the message.
				if (revent.getStatus()>0)
					message = getStatus(revent);
				else
					message = revent.getDescription();
				event.setMessage(message);
				
				events.add(event);
			}		
		}
		return events.toArray(new DiagnosticEventType[0]);
	}
	
}
