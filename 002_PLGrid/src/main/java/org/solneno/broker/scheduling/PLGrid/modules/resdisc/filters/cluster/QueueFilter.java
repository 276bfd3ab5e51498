/*
 * Accepts a cluster only if the single queue named in the task's QUEUE computing parameter appears
 * among the queue names in the cluster's monitoring data. The parameter name is handed to the
 * superclass constructor, and acceptResource reads the queue name from the params list it
 * receives. Malformed queue requests and clusters without queue data are rejected.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.cluster;

import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.base.HostParameterFilter;
import org.solneno.broker.schemas.jobdesc.ComputingResourceParameterType;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.broker.schemas.jobdesc.types.ComputingParameterName;
import org.solneno.computing.webservice.stubs.monitoring.Queue;

/**
 * 	Filters out clusters that don't have this queue.
 */
public class QueueFilter extends HostParameterFilter
/*-------------------------------------------------*/
{
	private Log log = LogFactory.getLog(this.getClass());

	public QueueFilter()
	{
		super(ComputingParameterName.QUEUE);		// looking for Queue parameter
		this.rejectionReason = "The requested queue is not available";
	}
	
	@Override
	public boolean acceptResource(
			ClusterResource cluster, 
			ArrayList<ComputingResourceParameterType> params,
			ScheduledTask task,
			Processes processes) 
	{
		// With no queue requested there is no constraint, so the cluster passes.
		if (params.isEmpty()) return true;
		
		log.debug("Queue filter in action");
		
		if (params.size()!=1)
		{
			log.error("Multiple Queue parameters, rejecting "+task);
			return false;
		}
		
		String queueName;
		
		try
		{			
			// Exactly one parameter with exactly one string value is required; a null anywhere in
			// the chain is caught below and treated as an invalid request.
			if (params.get(0).getStringValueCount()!=1)
			{
				log.error("Multiple values for Queue parameter, rejecting "+task);
				return false;
			}
				
			queueName = params.get(0).getStringValue(0).getValue();
		}
		catch (NullPointerException ex)
		{
			log.error("Invalid Queue parameter for "+task+", rejecting.",ex);
			return false;
		}
		
		
		ArrayList<String> availableQueues = new ArrayList<String>();
		
		try
		{
			// A null anywhere along the provider, attributes, monitoring or queue chain rejects
			// the cluster rather than accepting an unknown set of queues.
			for (Queue queue : cluster.getProvider().getFactoryAttributes().getClusterMonitoring().getQueues().getQueue())
				availableQueues.add(queue.getName());
		}
		catch (NullPointerException ex)
		{
			log.debug("Missing queue list on "+cluster+", assuming queue is not available");
			return false;
		}

		log.trace("Available queues: "+availableQueues);
		
		// The match is exact and case-sensitive through String.equals: requesting "short" against
		// [long, short] passes, while "Short" does not.
		if (availableQueues.contains(queueName))
		{
			log.debug("Queue "+queueName+" found");
			return true;
		}
		else
		{
			log.debug("Could not find Queue "+queueName);
			return false;
		}
	}

}
