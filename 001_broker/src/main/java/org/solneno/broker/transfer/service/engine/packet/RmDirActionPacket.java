/*
 * Directory-removal packet. Its registry update, run after the packet stops, records an info event
 * naming the removed working directory. It then decreases the created-working-directory counts by
 * one on the coallocation, its task and its job, all while the coallocation is locked in the
 * registry.
 */
package org.solneno.broker.transfer.service.engine.packet;

import org.solneno.broker.broker.coallocation.BrokerCoallocation;
import org.solneno.broker.broker.events.QCGBrokerEvents;
import org.solneno.broker.broker.registry.Registry;
import org.solneno.broker.broker.registry.RegistryUpdater;
import org.solneno.broker.eventsreg.QCGBrokerEventType;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.transfer.service.TransferService;
import org.solneno.broker.transfer.service.args.ActionArgs;

public class RmDirActionPacket extends ActionPacket {
	public RmDirActionPacket(TransferService service, ActionArgs args) throws QCGException {
		super(service, args);
	}

	@Override
	public void updateCoallocationRegistry() throws QCGException {
		Registry registry = Registry.getInstance();
		BrokerCoallocation coallocation = null;
		
		// Exceptions from the lookup, lock or updates are swallowed, so they never trigger the
		// retry loop in ActionPacket.
		try {
			coallocation = registry.lockCoallocation(this.getCoallocationId());
			logger.debug("updating removed environment");
			
			QCGBrokerEvents.getInstance().coallocationMessage(
					coallocation.getTaskCoallocation().getIdentifier(),
					QCGBrokerEventType.INFO, 
					"removed working directory [" + 
					coallocation.getTaskCoallocation().getWorkingDirectory() + "]");
			coallocation.decCreatedWds();
			
			RegistryUpdater.getInstance().
				updateTaskCreatedWds(coallocation.getJobId(), 
						coallocation.getTaskId(), -1);
			RegistryUpdater.getInstance().updateJobCreatedWds(
					coallocation.getJobId(), -1);
				
			
		} catch (Exception e) {
			// do nothing -> coallocation not found or lock failed
		}
		finally {
			// The lock is released only when lockCoallocation actually returned a coallocation.
			if (coallocation != null)
				registry.unlockCoallocation(coallocation);
		}		
	}
}
