package org.solneno.broker.scheduling.PLGrid;

import java.util.Collection;

import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.schemas.schedulingplan.SchedulingPlan;

/**
 * Interface which must be implemented by every scheaduling module
 * to be used in communication manager.
 * 
 */
public interface Scheduler
{
    /**
     * SchedulerImpl requires the resource discovery key. A missing reservation manager key only
     * disables reservations.
     */
    public final static String PROPKEY_RESOURCE_DISCOVERY_CLASS = "resourceDiscoveryClassName";
    public final static String PROPKEY_RESERVATION_MANAGER_CLASS = "reservationManagerClassName";

    /**
     * Initializes scheaduler with properties. Should construct proper resource discovery
     * and reservation manager modules specified by 'resourceDiscoveryClassName' and
     * 'reservationManagerClassName' keys in given properties.
     * @param config path to the config file
     */
    public void init(String config)
       throws IllegalArgumentException;

    /**
     * Receives list of scheduled tasks ready for scheduling and schedules them. Indicates success or failure with
     * the status of each returned Task. Tasks in list may belong to different jobs and have different SecurityContexts.
     * 
     * @param tasks tasks to schedule
     * @return scheduling plan with one entry per task
     */
    public SchedulingPlan schedule(Collection<ScheduledTask> tasks); 

    /**
     * Receives list of EPRs of reservations to destroy.
     * @param reservations EPRs of reservations to cancel
     */
    public void cancelReservations(Collection<EndpointReferenceType> reservations);


}
