/*
 * Recovers coallocations whose local and coallocation statuses are out of step. scan gives one
 * registry filter two lists: the local statuses FAILED, DONE, SUSPENDED and CANCELED, and nine
 * coallocation statuses. The filter is restricted to the active database. recover locks each
 * identifier, records an INFO event and replays the stored local status asynchronously to the
 * status change service, releasing the lock in finally. No handler is created and the middleware
 * is not queried, so only the value held in the registry is used.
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
import org.solneno.broker.middleware.LocalStatus;
import org.solneno.broker.server.BrokerInitialization;
import org.solneno.broker.shared.constants.CoallocationLocalStatus;
import org.solneno.broker.shared.constants.CoallocationStatus;

public class CoallocationsStatusNotUpdated extends Check {
	private static Logger logger = Logger.getLogger(BrokerInitialization.class);
	/**
	 * Identifiers from scan; null until a scan succeeds, and shrunk in place by
	 * filterCoallocations.
	 */
	private Collection<String> cIds;
	
	@Override
	public void scan(JobRegistry jobReg) {
		TaskCoallocationFilter filter = new TaskCoallocationFilter(TaskCoallocationFilter.Field.IDENTIFIER);
		filter.setLocalStatuses(new CoallocationLocalStatus[]{CoallocationLocalStatus.FAILED, CoallocationLocalStatus.DONE, CoallocationLocalStatus.SUSPENDED, CoallocationLocalStatus.CANCELED});
		filter.setStatuses(new CoallocationStatus[]{CoallocationStatus.UNKNOWN, CoallocationStatus.UNSUBMITTED, CoallocationStatus.UNCOMMITTED, CoallocationStatus.PREPROCESSING, CoallocationStatus.SUBMISSION, CoallocationStatus.PENDING, CoallocationStatus.RUNNING, CoallocationStatus.STOPPED, CoallocationStatus.POSTPROCESSING});
		filter.setActiveDbOnly(true);
		try {
			// A throwing call leaves cIds as it was; a null result is stored and makes the size
			// call throw, so both cases end in the error log.
			this.cIds = jobReg.getObjects(filter);
			logger.debug("CoallocationsStatusNotUpdated check found #" + this.cIds.size() + " coallocations to recovery");
		} catch (Exception ex) {
			logger.error("Failed to get coallocation list from registry: "+ex, ex);
		}		
	}
	
	@Override
	public void filterCoallocations(Set<String> except) {
		// Both null checks matter: cIds is null before a scan, and a null except set removes
		// nothing.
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
			logger.debug("CoallocationsStatusNotUpdated " +cnt+ "/" +size+ " recovering coallocation ["+ cId +"] without proper sync between status - local status change");
			
			try {
				coallocation = brokerRegistry.lockCoallocation(cId);
				QCGBrokerEvents.getInstance().coallocationMessage(coallocation.getTaskCoallocation().getIdentifier(), QCGBrokerEventType.INFO, "recovering by "+this.getClass().getName());
				// re-send the stored local status so the coallocation status gets synchronized
				CoallocationLocalStatus oldLocalStatus = coallocation.getTaskCoallocation().getCoallocationLocalStatus();
				LocalStatus localStatus = new LocalStatus(oldLocalStatus);
				// Any exception from the lock, the lookup or this call is logged below, and the
				// loop goes on with the next identifier.
				StatusChangeService.getInstance().coallocationLocalStatusChangedAsync(cId, localStatus, true);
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
