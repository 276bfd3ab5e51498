/*
 * Builds a text query that selects QCGBrokerEvent objects matching the ids and event types set on
 * it, sorted by timestamp in ascending order. The id setters keep the reservation id apart from
 * the job, task and coallocation ids: setting a reservation id clears the other three, and setting
 * any of those three clears the reservation id. getQuery writes the fixed SELECT/FROM/WHERE frame
 * and has appendConditionQuery fill in the conditions. Each id that is set adds one equality test,
 * and all conditions are joined with AND.
 */
package org.solneno.broker.eventsreg.filter;

import java.util.LinkedList;
import java.util.List;

import org.solneno.broker.eventsreg.QCGBrokerEventType;

public class EventFilter implements Filter
{
	/**
	 * Alias used both as the selected object and as the prefix of every field in the conditions
	 * and the ORDER BY clause.
	 */
	private static String OBJECT_NAME = "event";
	
	// job or task id or reservation id
	private String jobId;
	private String taskId;
	private String coallocationId;
	private String reservationId;
	private List<QCGBrokerEventType> events;

	/**
	 * Clears the reservation id because a reservation filter cannot be combined with a job id.
	 */
	public void setJobId(String jobId)
	{
		this.jobId= jobId;
		this.reservationId = null;
	}

	public void setTaskId(String taskId)
	{
		this.taskId= taskId;
		this.reservationId = null;
	}

	public void setCoallocationId(String coallocationId)
	{
		this.coallocationId = coallocationId;
		this.reservationId = null;
	}

	/**
	 * A reservation filter drops every job, task and coallocation condition set earlier.
	 */
	public void setReservationId(String reservationId)
	{
		this.reservationId = reservationId;
		this.coallocationId = null;
		this.taskId= null;
		this.jobId= null;
	}

	/**
	 * The list is created on first use; duplicates are kept and end up in the query.
	 */
	public void addEventType(QCGBrokerEventType event)
	{
		if (events==null) {
			events = new LinkedList<QCGBrokerEventType>();
		}
		events.add(event);
	}
	
	@Override
	public String getQuery()
	{
		StringBuffer query = new StringBuffer();
		query.append("SELECT ");
		query.append(OBJECT_NAME);
		query.append(" FROM org.solneno.broker.eventsreg.QCGBrokerEvent ");
		query.append(OBJECT_NAME);
		query.append(" WHERE");
		// Each condition starts with its own leading space, so nothing is added after WHERE here.
		appendConditionQuery(query);
		query.append(" ORDER BY ");
		query.append(OBJECT_NAME);
		query.append(".timestamp");
		query.append(" ");
		query.append("ASC");
		
		return query.toString();
	}
	
	private StringBuffer appendConditionQuery(StringBuffer query)
	{
		// Counts the conditions written so far; any condition after the first is prefixed with
		// AND.
		int conditions=0;
		
		if (jobId!=null) {
			if (conditions>0) {
				query.append(" AND");
			}
			query.append(" ");
			query.append(OBJECT_NAME);
			query.append(".jobId");
			// Id values are wrapped in double quotes exactly as given, with no escaping.
			query.append("=\"");
			query.append(jobId);
			query.append("\"");
			conditions++;
		}
		if (taskId!=null) {
			if (conditions>0) {
				query.append(" AND");
			}
			query.append(" ");
			query.append(OBJECT_NAME);
			query.append(".taskId");
			query.append("=\"");
			query.append(taskId);
			query.append("\"");
			conditions++;
		}
		if (coallocationId!=null) {
			if (conditions>0) {
				query.append(" AND");
			}
			query.append(" ");
			query.append(OBJECT_NAME);
			query.append(".coallocationId");
			query.append("=\"");
			query.append(coallocationId);
			query.append("\"");
			conditions++;
		}
		if (reservationId!=null) {
			if (conditions>0) {
				query.append(" AND");
			}
			query.append(" ");
			query.append(OBJECT_NAME);
			query.append(".reservationId=");
			query.append("\"");
			query.append(reservationId);
			query.append("\"");
			conditions++;
		}
		if (events!=null && events.size()>0) {
			if (conditions>0) {
				query.append(" AND");
			}
			// One type gives an equality test. Several types give a list, e.g. codes 3 and 5
			// produce "event.eventType IN LIST (3,5)". Type codes are written without quotes.
			if (events.size()==1) {
				query.append(" ");
				query.append(OBJECT_NAME);
				query.append(".eventType=");
				query.append(events.get(0).getTypeCode());
				conditions++;
			}
			else
			{
				query.append(" ");
				query.append(OBJECT_NAME);
				query.append(".eventType IN LIST (");
				boolean first = true;
				for(QCGBrokerEventType event: events) {
					if (!first) {
						query.append(",");
					}
					query.append(event.getTypeCode());
					first = false;
				}
				query.append(")");
				conditions++;
			}
		}
		
		return query;
	}
}
