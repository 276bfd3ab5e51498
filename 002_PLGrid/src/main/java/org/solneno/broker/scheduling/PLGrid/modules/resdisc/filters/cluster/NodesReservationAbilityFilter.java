/*
 * Decides whether a cluster can take a reservation task whose processes carry a processes map. The
 * cluster passes if its provider advertises the nodes-reservation BES extension or, failing that,
 * if the task brings its own reservation. acceptResource is the single entry point and is called
 * once per candidate cluster. A false result goes with the rejection reason set in the
 * constructor. SlotsReservationAbilityFilter handles the reservation tasks that have no processes
 * map.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.cluster;

import java.util.Arrays;
import java.util.List;

import org.apache.axis.types.URI;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.XmlHelper;
import org.solneno.broker.scheduling.PLGrid.modules.ResourceProvider;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.QcgResourceProvider;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.base.BaseQCGFilter;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.cluster.utils.BESExtension;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.broker.schemas.jobdesc.ResourceRequirementsType;
import org.solneno.broker.schemas.jobdesc.types.ReservationsTypes;

public class NodesReservationAbilityFilter extends BaseQCGFilter
/*--------------------------------------------------------------*/
{
	private Log log = LogFactory.getLog(this.getClass());
	
	public NodesReservationAbilityFilter()
	{
		this.rejectionReason = "Host doesn't support reservation of nodes";
	}
	
	@Override
	public boolean acceptResource(
			ClusterResource cluster,
			ResourceRequirementsType reqirements, 
			ScheduledTask task, 
			Processes processes) 
	{
		// Only reservation tasks with a processes map are examined; together with the slots
		// filter, at most one of the two ever tests a given task.
		if (XmlHelper.Task_is_resevation_task(task.task)==false)		// not reservation
			return true;

		if (XmlHelper.Processes_has_processesMap(processes)==false)		// no processesMap in task
			return true; 
			
		ResourceProvider candidate = cluster.getProvider();
		
		log.debug("Nodes Reservation ability filter in action");
		
		// Only a QcgResourceProvider is checked for the extension; other providers, and QCG
		// providers with no extension list or without the nodes-reservation URI, fall through to
		// the reservation check below.
		if (candidate instanceof QcgResourceProvider)
		{
			if (candidate.getFactoryAttributes().getBESExtension() != null)
			{
				List<URI> extensions = Arrays.asList(candidate.getFactoryAttributes().getBESExtension());
				
				if (extensions.contains(BESExtension.NODES_RESERVATION.getURI()))
				{
					log.debug("Nodes Reservations supported on "+candidate);
					return true;
				}
				else
				{
					log.debug("Nodes Reservation extension not found");
				}
			}
		}
		
		/* check if a reservation was provided */
		try
		{
			// Reaching here means the extension was not found. The task still passes if it carries
			// a reservation of any type, and only a local reservation with content is logged. A
			// null getReservation() throws here and lands in the catch, which rejects.
			ReservationsTypes resType = processes.getReservation().getType();	// null ptr exception thrown on missing reservation
			String resContent = processes.getReservation().getContent();
			
			if (ReservationsTypes.LOCAL.equals(resType))
				if (resContent!=null)
					log.debug("Nodes Reservations unsupported on "+candidate+", but user provided local reservation: " + resContent);
					
			return true;		// a provided reservation is accepted
		}
		catch (NullPointerException ex)
		{
			log.debug("Nodes Reservations unsupported on "+candidate);
			return false;
		}
	}	
	
}
