/*
 * Removes nodes named by any reservation that is active at the moment of the call. Reservations
 * are read from the provider's cluster monitoring. If reading them throws or yields null, the
 * nodes are untouched. Host names from reservations that start before now and end after now are
 * collected, and each node whose resource name is among them is removed in place. The method
 * returns true on every path.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.node;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.base.BaseQCGFilter;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.broker.schemas.jobdesc.ResourceRequirementsType;
import org.solneno.computing.webservice.stubs.bes.BasicResourceAttributesDocumentType;
import org.solneno.computing.webservice.stubs.monitoring.Host;
import org.solneno.computing.webservice.stubs.monitoring.Reservation;

/**
 * Removes all reserved nodes
 **/
public class ReservedNodesFilter extends BaseQCGFilter {
	private static Logger logger = Logger.getLogger(ReservedNodesFilter.class);
	
	public ReservedNodesFilter() {
		super();
		this.rejectionReason = "All nodes reserved";
	}



	@Override
	public boolean acceptResource(ClusterResource cluster,
			ResourceRequirementsType reqirements, ScheduledTask task, Processes processes) {
		
		int removed = 0;
		Reservation [] reservations = null;
		
		// Any exception along the chain, such as absent monitoring data, lets the cluster through
		// unfiltered.
		try {
			reservations = cluster.getProvider().getFactoryAttributes().getClusterMonitoring().getReservations().getReservation();
			if (reservations == null)
				return true;
		} catch (Exception e) {	
			return true;
		}
		
		logger.debug("ReservedNodesFilter in action");
		List<String> reservedNodes = new ArrayList<String>(); 
		// Both bounds are strict and the clock is read separately for each. Example: a reservation
		// from 10:00 to 12:00 checked at 11:00 is active, and its hosts are collected.
		for (Reservation reservation: reservations)
			if (reservation.getStartTime().getTimeInMillis() < System.currentTimeMillis() &&
				reservation.getEndTime().getTimeInMillis() > System.currentTimeMillis())
			{
				// A reservation listing no hosts contributes no names.
				if (reservation.getHost() != null)
					for (Host host: reservation.getHost())
						reservedNodes.add(host.getName());
			}
		
		BasicResourceAttributesDocumentType node = null;
		Collection<BasicResourceAttributesDocumentType> nodes = cluster.getNodes();
		
		for (Iterator<BasicResourceAttributesDocumentType> iter = nodes.iterator(); iter.hasNext(); ) {
			node = iter.next();
			// Matching is exact, case-sensitive string equality between the node's resource name
			// and a reserved host name.
			if (reservedNodes.contains(node.getResourceName())) {
				removed++;
				iter.remove();
			}
		}
		
		logger.debug("Nodes removed: " + removed + " Left: " + cluster.getNodes().size());
		return true;
	}	
	
}
