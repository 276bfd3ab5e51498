/*
 * Recovers work left unfinished by a previous run when the resume-after-restart property is on.
 * Eight checks scan the JobRegistry in a fixed order. Each check is handed the coallocation, task
 * and job identifiers gathered by the checks before it, and its own results are then pooled. Only
 * after every scan has finished does each check recover, in the same order, and the elapsed time
 * is logged.
 */
package org.solneno.broker.server;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import org.apache.log4j.Logger;
import org.solneno.broker.jobreg.JobRegistry;
import org.solneno.broker.server.check.CoallocationsInStaging;
import org.solneno.broker.server.check.CoallocationsNotSubmitted;
import org.solneno.broker.server.check.CoallocationsStatusNotUpdated;
import org.solneno.broker.server.check.CoallocationsSubmitted;
import org.solneno.broker.server.check.CoallocationsUncomitted;
import org.solneno.broker.server.check.ICheck;
import org.solneno.broker.server.check.TasksNotFinished;
import org.solneno.broker.server.check.TasksQueued;
import org.solneno.broker.server.check.TasksUnsubmitted;
import org.solneno.broker.shared.TaskIdentifier;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;

public class BrokerInitialization {
		private Logger logger = Logger.getLogger(BrokerInitialization.class);
		
		/**
		 * Returns true in both branches; the property only decides whether recovery runs.
		 */
		public boolean validateRegistry() {
			boolean ret = true;
			
			if (QCGProperties.getPropertyAsBool(QCGProperty.RESUME_AFTER_RESTART)) {
				long startTime = System.currentTimeMillis();
				
				logger.debug("Looking for unfinished jobs to restart them");
				
				JobRegistry jobReg = JobRegistry.getInstance();
	
				ICheck[] checks = new ICheck[] { 
					new CoallocationsStatusNotUpdated(),
					new CoallocationsNotSubmitted(),
					new CoallocationsSubmitted(),
					new CoallocationsInStaging(), 
					new CoallocationsUncomitted(),
					new TasksNotFinished(),
					new TasksUnsubmitted(),
					new TasksQueued()
				};
				
				Set<String> coallocsRecovered = new HashSet<String>();
				Set<TaskIdentifier> tasksRecovered = new HashSet<TaskIdentifier>();
				Set<String> jobsRecovered = new HashSet<String>();
				
				for (ICheck check : checks) {
					check.scan(jobReg);
					
					// Filtering happens before this check's results join the shared sets, so each
					// check sees only what earlier checks found, which makes the array order
					// significant.
					check.filterCoallocations(coallocsRecovered);
					check.filterTasks(tasksRecovered);
					check.filterJobs(jobsRecovered);
					
					// A check may return null for any of its lists, and that list is then skipped.
					if (check.getCoallocations() != null)
						coallocsRecovered.addAll(check.getCoallocations());
					
					if (check.getTasks() != null)
						tasksRecovered.addAll(check.getTasks());
					
					if (check.getJobs() != null)
						jobsRecovered.addAll(check.getJobs());
				}
				
				logger.debug("Found #"+jobsRecovered.size()+" jobs, #"+tasksRecovered.size()+" tasks and #"+coallocsRecovered.size()+" coallocations to recovery");
				logger.debug("Staring recovery ...");
				
				for (ICheck check : checks) {
					check.recover();
				}
				
				long stopTime = System.currentTimeMillis();
				
				// The elapsed milliseconds are formatted as a time of day in GMT, so 75250 ms
				// prints 00:01:15.250; a run of 24 hours or more wraps around.
				Calendar c = Calendar.getInstance();
				c.clear();
				c.setTimeInMillis(stopTime-startTime);
				
				SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
				dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
				
				logger.debug("Recovery finished after "+dateFormat.format(c.getTime()));
			} else {
				logger.debug("Resumming jobs switched OFF!");
			}
			
			return ret;
		}
}
