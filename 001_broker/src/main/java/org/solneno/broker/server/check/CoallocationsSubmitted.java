/*
 * Recovers coallocations in PENDING, RUNNING or STOPPED, read from the active database without a
 * credential check. recover locks each scanned identifier, records an INFO event, obtains the
 * coallocation's handler and asks it for the local status. Unless that status is FAILED, CANCELED,
 * DONE or UNKNOWN, monitoring is restarted and the status is read again. The result goes
 * asynchronously to the status change service, and the lock is released in finally even when a
 * step fails.
 */
package org.solneno.broker.server.check;

import java.util.Collection;
import java.util.Set;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.coallocation.BrokerCoallocation;
import org.solneno.broker.broker.events.QCGBrokerEvents;
import org.solneno.broker.broker.registry.Registry;
import org.solneno.broker.broker.status.StatusChangeService;
import org.solneno.broker.eventsreg.QCGBrokerEventType;
import org.solneno.broker.jobreg.JobRegistry;
import org.solneno.broker.jobreg.filter.TaskCoallocationFilter;
import org.solneno.broker.middleware.CoallocationHandler;
import org.solneno.broker.middleware.LocalStatus;
import org.solneno.broker.server.BrokerInitialization;
import org.solneno.broker.shared.constants.CoallocationLocalStatus;
import org.solneno.broker.shared.constants.CoallocationStatus;

public class CoallocationsSubmitted extends Check {
	private static Logger logger = Logger.getLogger(BrokerInitialization.class);
	/**
	 * Identifiers from scan; null until a scan succeeds, and shrunk in place by
	 * filterCoallocations.
	 */
	private Collection<String> cIds;
	
	@Override
	public void scan(JobRegistry jobReg) {
		TaskCoallocationFilter filter = new TaskCoallocationFilter(TaskCoallocationFilter.Field.IDENTIFIER);
		filter.setStatuses(new CoallocationStatus[]{CoallocationStatus.PENDING, CoallocationStatus.RUNNING, CoallocationStatus.STOPPED});
		filter.setActiveDbOnly(true);
		try {
			// A throwing call leaves cIds as it was; a null result is stored and makes the size
			// call throw, so both cases end in the same error log.
			this.cIds = jobReg.getObjects(filter);
			logger.debug("CoallocationsSubmitted check found #" + this.cIds.size() + " coallocations to recovery");
		} catch (Exception ex) {
			logger.error("Failed to get coallocation list from registry: "+ex, ex);
		}		
	}

	@Override
	public void filterCoallocations(Set<String> except) {
		// Both checks matter: cIds is null before a scan, and a null except set removes nothing.
		if (this.cIds != null)
			if (except != null)
				this.cIds.removeAll(except);
	}


	@Override
	public Collection<String> getCoallocations() {
		return this.cIds;
	}
	
	@Override
	public void recover() {
		if (this.cIds == null)
			return;
		
		Registry brokerRegistry = Registry.getInstance();
		int cnt = 0;
		int size = this.cIds.size();
		for (String cId : this.cIds) {
			BrokerCoallocation coallocation = null;
			cnt++;
			logger.debug("CoallocationsSubmitted " +cnt+ "/" +size+ " recovering coallocation ["+ cId +"] from state submitted state");
			
			try {
				coallocation = brokerRegistry.lockCoallocation(cId);
				QCGBrokerEvents.getInstance().coallocationMessage(coallocation.getTaskCoallocation().getIdentifier(), QCGBrokerEventType.INFO, "recovering by "+this.getClass().getName());
				//recreate Coallocation handler
				CoallocationHandler handler = coallocation.getHandler();
				LocalStatus localStatus = null;
				logger.debug("Checking coallocation ["+cId+"] state ...");
				try {
					// A failure leaves localStatus null; the block below is then skipped and no
					// status change is sent.
					localStatus = handler.getLocalStatus();
				} catch (Exception ex) {
					logger.error("Failed to get local status of coallocation ["+cId+"]: "+ex.getMessage(), ex);
				}

				if (localStatus != null) {
					logger.debug("Obtained local status ["+localStatus.toString()+"]");
					/*
					 * if handler re-created but there was no restart monitoring 
					 * call change local status of coallocation
					 */
					try {
						// Example: STOPPED passes the test, so monitoring restarts and a fresh
						// status is read; CANCELED is forwarded as first read.
						if ((localStatus.getStatus() != CoallocationLocalStatus.FAILED) && (localStatus.getStatus() != CoallocationLocalStatus.CANCELED) && (localStatus.getStatus() != CoallocationLocalStatus.DONE) && (localStatus.getStatus() != CoallocationLocalStatus.UNKNOWN)) {
							logger.debug("Restarting monitoring ...");
							handler.restartMonitoring();
							localStatus = handler.getLocalStatus();
							logger.debug("Monitoring successfully restarted");
						}
					} catch (Exception ex) {
						// If the restart or the second read throws, the status read before the
						// restart is still forwarded.
						logger.error("Failed to start monitoring coallocation ["+cId+"]: "+ex.getMessage(), ex);
					}
					StatusChangeService.getInstance().coallocationLocalStatusChangedAsync(cId, localStatus, true);
				}
			}
			catch (Exception ex) {
				logger.error("Failed to get coallocation ["+cId+"] from registry: "+ex.getMessage(), ex);
			}
			finally {
				if (coallocation != null)
					brokerRegistry.unlockCoallocation(coallocation);
			}
		}
	}
}
