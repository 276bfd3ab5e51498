/*
 * Stage-in packet. Its registry update locks the coallocation, lets every action record its
 * results in it, and then releases the lock.
 */
package org.solneno.broker.transfer.service.engine.packet;

import org.solneno.broker.broker.coallocation.BrokerCoallocation;
import org.solneno.broker.broker.registry.Registry;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.transfer.service.TransferService;
import org.solneno.broker.transfer.service.args.ActionArgs;

public class StageInActionPacket extends ActionPacket {

	public StageInActionPacket(TransferService service, ActionArgs args) throws QCGException {
		super(service, args);
	}

	@Override
	public void updateCoallocationRegistry() throws QCGException {

		Registry registry = Registry.getInstance();
		BrokerCoallocation coallocation = null;
			
		try {
			// A failure to find, lock or update the coallocation is swallowed, so ActionPacket
			// does not retry it, and the finally block still unlocks.
			try {
				coallocation = registry.lockCoallocation(this.getCoallocationId());
				updateCoallocation(coallocation);
			}
			catch (Exception e) {
				// do nothing -> coallocation not found or lock failed
			}
		}
		finally {
			if (coallocation != null)
				registry.unlockCoallocation(coallocation);			
		}
	}
}
