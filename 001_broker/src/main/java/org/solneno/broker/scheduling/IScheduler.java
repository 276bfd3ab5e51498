/*
 * Contract of the scheduler: queue a broker task or a reservation for scheduling, cancel
 * reservations by identifier, and record a job and task pair as canceled so that scheduling drops
 * it.
 */
package org.solneno.broker.scheduling;

import java.util.List;

import org.solneno.broker.broker.reservation.BrokerReservation;
import org.solneno.broker.broker.task.BrokerTask;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.schemas.jobdesc.Task;
import org.solneno.broker.types.AuthorizationContext;

public interface IScheduler
{
	public void addTask(BrokerTask task) throws QCGException;
	
	public void addReservation(BrokerReservation brokerReservation, String project, Task description, AuthorizationContext authContext) throws QCGException;
	
	public void cancelReservations(List<String> reservations) throws QCGException;
	
	public void addCanceledTask(String jobId, String taskId);
}
