/*
 * Lets job-array tasks through only on resources that advertise job-array support and leaves every
 * other task unaffected. XmlHelper decides whether a task is an array task. The resource must then
 * be a QcgResourceProvider whose factory attributes list the job-array BES extension URI among
 * their extensions.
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

public class JobArrayAbilityFilter extends BaseQCGFilter {
	private Log log = LogFactory.getLog(this.getClass());
	
	public JobArrayAbilityFilter() {
		super.rejectionReason = "Host doesn't support job array functionality";
	}
	
	@Override
	public boolean acceptResource(ClusterResource resource,
			ResourceRequirementsType reqirements, ScheduledTask task, Processes processes) {		
		// Non-array tasks are accepted on every resource, so this filter never restricts them.
		if (!XmlHelper.Task_is_Array_task(task.task)) {
			// we are interested only in job arrays
			return true;
		}

		ResourceProvider candidate = resource.getProvider();
		log.debug("Job Array ability filter in action");
		
		// Providers of any other type fall through to the rejection at the end, and so does a QCG
		// provider with no extension list.
		if (candidate instanceof QcgResourceProvider) {
			// only QcgResourceProvider is checked for the job array extension
			if (candidate.getFactoryAttributes().getBESExtension()!=null) {
				List<URI> extensions = Arrays.asList(candidate.getFactoryAttributes().getBESExtension());
				// The lookup uses the URI's equals, so the advertised URI must match the constant
				// exactly.
				if (extensions.contains(BESExtension.JOB_ARRAY.getURI())) {
					log.debug("Job Arrays supported on "+candidate);
					return true;
				} else {
					log.debug("Job Array extension not found");
				}
			}
		}
		log.debug("Job Array unsupported on "+candidate);
		return false;
	}
}
