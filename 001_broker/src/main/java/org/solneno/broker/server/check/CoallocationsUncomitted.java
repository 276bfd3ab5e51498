/*
 * Recovers coallocations left UNCOMMITTED. scan collects their identifiers from the active
 * database, skipping expired credentials. recover locks each one, records an INFO event and calls
 * commit on it directly, with no status change request, then unlocks in finally. A failed commit
 * is logged and the loop continues with the next identifier.
 */
package org.solneno.broker.server.check;

import java.util.Collection;
import java.util.Set;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.coallocation.BrokerCoallocation;
import org.solneno.broker.broker.events.QCGBrokerEvents;
import org.solneno.broker.broker.registry.Registry;
import org.solneno.broker.eventsreg.QCGBrokerEventType;
import org.solneno.broker.jobreg.JobRegistry;
import org.solneno.broker.jobreg.filter.TaskCoallocationFilter;
import org.solneno.broker.server.BrokerInitialization;
import org.solneno.broker.shared.constants.CoallocationStatus;

public class CoallocationsUncomitted extends Check {
	private static Logger logger = Logger.getLogger(BrokerInitialization.class);
	/**
	 * Identifiers from scan; null until a scan succeeds, and shrunk in place by
	 * filterCoallocations.
	 */
	private Collection<String> cIds;
	
	@Override
	public void scan(JobRegistry jobReg) {
		TaskCoallocationFilter filter = new TaskCoallocationFilter(TaskCoallocationFilter.Field.IDENTIFIER);
		filter.setStatuses(new CoallocationStatus[]{CoallocationStatus.UNCOMMITTED});		
		filter.setCredentialExpired(false);
		filter.setActiveDbOnly(true);
		try {
			// A throwing call leaves cIds as it was; a null result is stored and makes the size
			// call throw, so both cases end in the error log.
			this.cIds = jobReg.getObjects(filter);
			logger.debug("CoallocationsUncomitted check found #" + this.cIds.size() + " coallocations to recovery");
		} catch (Exception ex) {
			logger.error("Failed to get coallocation list from registry: "+ex, ex);
		}		
	}

	@Override
	public void filterCoallocations(Set<String> except) {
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
			logger.debug("CoallocationsUncomitted " +cnt+ "/" +size+ " recovering coallocation ["+ cId +"] from state [UNCOMITTED]");
			
			try {
				coallocation = brokerRegistry.lockCoallocation(cId);
				QCGBrokerEvents.getInstance().coallocationMessage(coallocation.getTaskCoallocation().getIdentifier(), QCGBrokerEventType.INFO, "recovering by "+this.getClass().getName());
				// commit runs while the lock is held, so the success log is reached only if both
				// the lock and the commit returned normally.
				coallocation.commit();
				logger.debug("Coallocation ["+cId+"] comitted");
			}
			catch (Exception ex) {
				logger.error("Failed to commit coallocation ["+cId+"]: "+ex, ex);
			}
			finally {
				if (coallocation != null)
					brokerRegistry.unlockCoallocation(coallocation);
			}
		}
	}
}
