/*
 * Locks this packet's coallocation in the registry singleton, applies updateCoallocation to it,
 * and unlocks it in finally. Any exception is swallowed, so a stage-out never fails because of the
 * registry update.
 */
package org.solneno.broker.transfer.service.engine.packet;

import org.solneno.broker.broker.coallocation.BrokerCoallocation;
import org.solneno.broker.broker.registry.Registry;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.transfer.service.TransferService;
import org.solneno.broker.transfer.service.args.ActionArgs;

public class StageOutActionPacket extends ActionPacket {
	public StageOutActionPacket(TransferService service, ActionArgs args) throws QCGException {
		super(service, args);
	}

	@Override
	public void updateCoallocationRegistry() throws QCGException {
		Registry registry = Registry.getInstance();
		BrokerCoallocation coalloc = null;
		try {
			coalloc = registry.lockCoallocation(getCoallocationId());
			updateCoallocation(coalloc);

		} catch (Exception ex) {
			// failures while updating the registry are ignored
		} finally {
			// Unlock only when the lock call returned an object, since a failed lock leaves
			// nothing to release.
			if (coalloc != null) {
				registry.unlockCoallocation(coalloc);
			}
		}
	}
}
