/*
 * Recovers coallocations left in PREPROCESSING or POSTPROCESSING. scan collects their identifiers
 * from the job registry, limited to the active database and to credentials that have not expired,
 * and filterCoallocations drops identifiers passed in. recover then locks each one, records an
 * INFO event and re-sends its current status asynchronously to the status change service. Call
 * scan first, because recover does nothing while the list is null.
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
import org.solneno.broker.server.BrokerInitialization;
import org.solneno.broker.shared.constants.CoallocationStatus;

public class CoallocationsInStaging extends Check {
	private static Logger logger = Logger.getLogger(BrokerInitialization.class);
	/**
	 * Identifiers from scan; null until a scan succeeds, and shrunk in place by
	 * filterCoallocations.
	 */
	private Collection<String> cIds;
	
	@Override
	public void scan(JobRegistry jobReg) {
		TaskCoallocationFilter filter = new TaskCoallocationFilter(TaskCoallocationFilter.Field.IDENTIFIER);
		filter.setStatuses(new CoallocationStatus[]{CoallocationStatus.PREPROCESSING, CoallocationStatus.POSTPROCESSING});
		filter.setCredentialExpired(false);
		filter.setActiveDbOnly(true);
		try {
			// A throwing call leaves cIds as it was; a null result is stored and makes the size
			// call throw, so both cases end in the error log.
			this.cIds = jobReg.getObjects(filter);
			logger.debug("CoallocationsInStaging check found #"+ this.cIds.size() + " coallocations to recovery");
		} catch (Exception ex) {
			logger.error("Failed to get coallocation list from registry: "+ex, ex);
		}		
	}

	@Override
	public void filterCoallocations(Set<String> except) {
		// Removal works on the collection the registry returned, so getCoallocations and recover
		// see the reduced list; a null argument removes nothing.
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
			logger.debug("CoallocationsUncomitted " +cnt+ "/" +size+ " recovering coallocation ["+ cId +"] from in staging state");
			
			try {
				// The lock is held for this coallocation's whole recovery; if locking throws,
				// coallocation stays null and finally has nothing to unlock.
				coallocation = brokerRegistry.lockCoallocation(cId);
				QCGBrokerEvents.getInstance().coallocationMessage(coallocation.getTaskCoallocation().getIdentifier(), QCGBrokerEventType.INFO, "recovering by "+this.getClass().getName());
				if (coallocation.getTaskCoallocation().getCoallocationStatus() == CoallocationStatus.PREPROCESSING) {
					logger.debug("changing coallocation ["+cId+"] status to [PREPROCESSING]");
					// Re-sends the status the coallocation already has; a status other than the
					// two scanned ones is only logged.
					StatusChangeService.getInstance().coallocationStatusChangedAsync(cId, CoallocationStatus.PREPROCESSING, true);
				}
				else if (coallocation.getTaskCoallocation().getCoallocationStatus() == CoallocationStatus.POSTPROCESSING) {
					StatusChangeService.getInstance().coallocationStatusChangedAsync(cId, CoallocationStatus.POSTPROCESSING, true);
					logger.debug("changing coallocation ["+cId+"] status to [POSTPROCESSING]");
				}
				else				
					logger.error("failed to resume coallocation [" + cId + "]: unknown status ["+coallocation.getTaskCoallocation().getCoallocationStatus()+"]");
			}
			catch (Exception ex) {
				logger.error("Failed to resume coallocation ["+cId+"]: "+ex, ex);
			}
			finally {
				if (coallocation != null)
					brokerRegistry.unlockCoallocation(coallocation);
			}
		}
	}
}
