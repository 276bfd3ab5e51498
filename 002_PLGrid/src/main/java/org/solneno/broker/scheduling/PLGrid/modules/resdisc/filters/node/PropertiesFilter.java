/*
 * Collects every requested property from all PROPERTIES parameters by splitting each string value
 * on commas and trimming. It then removes each node whose own comma-separated attributes do not
 * include every requested property, and also removes nodes with no attributes string. It returns
 * true on every path, so it only narrows the collection returned by getNodes().
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.node;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.ClusterResource;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.base.HostParameterFilter;
import org.solneno.broker.schemas.jobdesc.ComputingResourceParameterType;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.broker.schemas.jobdesc.StringValue;
import org.solneno.broker.schemas.jobdesc.types.ComputingParameterName;
import org.solneno.computing.webservice.stubs.bes.BasicResourceAttributesDocumentType;

/**
 * Removes all nodes, which do not have all requested properties.
 * Nodes without "attributes" properties are removed as well. 
 **/
public class PropertiesFilter extends HostParameterFilter {
	private Logger logger = Logger.getLogger(PropertiesFilter.class);

	public PropertiesFilter() {
		super(ComputingParameterName.PROPERTIES);
		this.rejectionReason = "No nodes with requested properties";
	}

	@Override
	public boolean acceptResource(ClusterResource cluster, ArrayList<ComputingResourceParameterType> params,
			ScheduledTask task, Processes processes) {
		
		if (params.isEmpty()) return true;
		logger.debug("Properties filter in action");
		
		ArrayList<String> properties = new ArrayList<String>();
		// Example: values "gpu, infiniband" and "ssd" give [gpu, infiniband, ssd].
		for(ComputingResourceParameterType param: params) {
			for (StringValue sv: param.getStringValue()) {
				for (String prop: sv.getValue().split(","))
					properties.add(prop.trim());
			}
		}

		logger.debug("User wants " + properties);
		// The list is empty only when the parameters carry no string values.
		if (properties.isEmpty()) return true;
		Collection<BasicResourceAttributesDocumentType> nodes = cluster.getNodes();
		BasicResourceAttributesDocumentType node = null;
		int removed = 0;
		
		for (Iterator<BasicResourceAttributesDocumentType> iter = nodes.iterator(); iter.hasNext(); ) {
			node = iter.next();
			
			/* get properties from node */
			ArrayList<String> availableAttributes = new ArrayList<String>();
			// A node whose attributes are null throws here and is removed. This removal is not
			// added to removed, so the logged count covers only nodes missing a property.
			try {
				for (String attr: node.getAttributes().split(",")) {
					availableAttributes.add(attr.trim());
				}
			} catch (NullPointerException e) {
				iter.remove();
				continue;
			}
			
			/* check if have all of proerties */
			ArrayList<String> props2 = new ArrayList<String>(properties);
			// A fresh copy is made for each node so that the requested list survives the loop.
			// retainAll returns true when it dropped an entry, meaning a requested property is
			// absent. Example: wanting [gpu, ssd], a node "gpu,hdd" loses ssd and is removed,
			// while "ssd, gpu, hdd" leaves the copy unchanged and is kept.
			if (props2.retainAll(availableAttributes)) {
				removed++;
				iter.remove();
			}
		}	
		
		logger.debug("Nodes removed: " + removed + " Left: " + cluster.getNodes().size());
		return true;
	}

}
