/*
 * Carries the action packet that items query for connections and credentials during a transfer.
 */
package org.solneno.broker.transfer.service.engine.stream;

import org.solneno.broker.transfer.service.engine.packet.ActionPacket;

public class TransferContext {
	private ActionPacket packet;

	public ActionPacket getPacket() {
		return packet;
	}

	public void setPacket(ActionPacket packet) {
		this.packet = packet;
	}
}
