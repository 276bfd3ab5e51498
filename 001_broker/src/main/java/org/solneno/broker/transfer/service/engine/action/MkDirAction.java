/*
 * Creates a directory at one URL and records a successful creation in the coallocation and
 * registry. execute first honours a pending cancel. For an FTP URL it asks a connection borrowed
 * from the packet to make the directory with perms; for other URLs it checks the transfer item and
 * creates the directory only if absent. It then posts an info or error event and returns SUCCESS
 * or FAIL; a cancel requested meanwhile turns the result into FAIL. updateCoallocation runs its
 * bookkeeping only on its first call.
 */
package org.solneno.broker.transfer.service.engine.action;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.coallocation.BrokerCoallocation;
import org.solneno.broker.broker.events.QCGBrokerEvents;
import org.solneno.broker.broker.registry.RegistryUpdater;
import org.solneno.broker.eventsreg.QCGBrokerEventType;
import org.solneno.broker.transfer.TransferPerf;
import org.solneno.broker.transfer.service.ActionStatus;
import org.solneno.broker.transfer.service.beans.ActionData;
import org.solneno.broker.transfer.service.engine.ExecutionStatus;
import org.solneno.broker.transfer.service.engine.Utils;
import org.solneno.broker.transfer.service.engine.connections.Connection;
import org.solneno.broker.transfer.service.engine.packet.ActionPacket;
import org.solneno.broker.transfer.service.engine.packet.PacketConnections;
import org.solneno.broker.transfer.service.engine.stream.TransferContext;
import org.solneno.broker.transfer.service.engine.stream.items.TransferItem;
import org.solneno.broker.transfer.service.engine.supervisor.ISupervisor;
import org.solneno.broker.transfer.url.QCGURL;

/**
 * Creates the directory at one URL (the task's working directory) unless it exists. An FTP URL is
 * served on a pooled connection from the packet with the given permissions; any other URL through
 * its stream item.
 */
public class MkDirAction extends Action {
	
	private static Logger logger = Logger.getLogger(MkDirAction.class);
	
	private QCGURL path;
	/**
	 * Permission text handed only to the FTP mkdir; other URL kinds do not use it.
	 */
	private String perms;
	/**
	 * Guards updateCoallocation so the created directory is counted, or its error appended, at
	 * most once.
	 */
	private boolean registryUpdated = false;
	
	public MkDirAction(ActionPacket packet) {
		super(packet, logger);
	}

	public void setPath(QCGURL path) {
		this.path = path;
	}

	public void setPerms(String perms) {
		this.perms = perms;
	}

	@Override
	public boolean reserveConnection(ISupervisor supervisor) {
		// An action already reserved returns true without a second reservation on the host.
		if (isReserved())
			return true;
		
		boolean result = supervisor.reserve(getPacket().getUserDn(), path.getHost());
		if (result)
			setReserved();
		return result;
	}
	
	@Override
	public void releaseConnection(ISupervisor supervisor) {
		// Only a held reservation is handed back to the supervisor; a second call does nothing.
		if (super.releaseConnection())
			supervisor.release(this.getPacket().getUserDn(), this.path.getHost());
	}

	@Override
	public ExecutionStatus execute() {
		if (this.isCancelReq()) {
			logger.debug("mkdir [" + this.path.toURLString() + "] canceled");
			return ExecutionStatus.CANCELED;
		}

		logger.debug("starting mkdir [" + this.path.toURLString() + "] ...");
		ExecutionStatus status;
		this.startOperation();
		
		PacketConnections manager = this.getPacket().getConnections();
		Connection c = null;
		TransferPerf perf = null;
		
		try {
			if (this.path.isFtp()) {
				c = manager.getConnection(this.path);
				perf = this.getFtpTransfer().mkDir(this.path, c.getClient(), this.perms);
			}
			else {
				TransferContext ctx = new TransferContext();
				ctx.setPacket(this.getPacket());
				TransferItem item = this.path.getItem(ctx);
				// An existing directory skips mkdir and counts as success; a false result from
				// mkdir becomes the exception caught below, so the action fails.
				if (!item.exists() && !item.mkdir())
					throw new Exception("failed to create directory [" + item.getPath() + "]");
			}
			QCGBrokerEvents.getInstance().coallocationMessage(this.getPacket().getIdentifier(), QCGBrokerEventType.INFO, "created directory [" + this.path.getPath() + "]"); 
			status = ExecutionStatus.SUCCESS;
			this.clearLastException();
			this.setProgress(100);
		}
		catch (Exception ex) {
			QCGBrokerEvents.getInstance().coallocationMessage(this.getPacket().getIdentifier(), QCGBrokerEventType.ERROR, "failed to create directory [" + this.path.getPath() + "]"); 
			status = ExecutionStatus.FAIL;
			this.setLastException("failed to create directory [" + this.path.getPath() + "]", ex);
			// The failed connection leaves the packet's pool and is nulled so the finally block
			// does not also release it.
			if (c != null) {
				manager.removeConnection(c);
				c = null;
			}
		}
		finally {
			if (c != null)
				manager.releaseConnection(c);
			this.stopOperation();
		}
		
		this.logPerfStat("perf mkdir [" + this.path.getPath() + "@" + this.path.getHost() + "]", perf);
		logger.debug("mkdir [" + this.path.toURLString() + "] finished with status: " + status.name());
		
		// A cancel that arrived during the operation turns even a success into FAIL.
		if (this.isCancelReq())
			status = ExecutionStatus.FAIL;
		
		return status;
	}

	@Override
	public String toString() {
		return "[mkdir " + this.path.getPath() + "]";
	}

	@Override
	public ActionData getBeanData() {
		// Elapsed time is measured from the start; for example, 2500 ms becomes 2.5 seconds for
		// humanTime. It shows "not started" while the start time is still zero.
		return new ActionData(this.getId(),
									this.getPacket().getCoallocationId(),
									"mkdir",
									this.path.toURLString(),
									null,
									this.getStatus().name(), 
									(this.getOperationStart() == 0) ? "not started" : Utils.humanTime((System.currentTimeMillis() - this.getOperationStart()) / (double)1000),
									Integer.toString(getProgress()).concat("%"));
	}

	/**
	 * A created working directory counts once in the coallocation and in the task and job registry
	 * entries; removing it (RmDirAction) takes that back.
	 */
	@Override
	public void updateCoallocation(BrokerCoallocation coallocation) {
		if (!this.registryUpdated) {
			if (this.getStatus() == ActionStatus.FINISHED) {
				coallocation.incCreatedWds();
				// The task and job counters each grow by one, matching the single increment of the
				// coallocation.
				RegistryUpdater.getInstance().updateTaskCreatedWds(coallocation.getJobId(), coallocation.getTaskId(), 1);
				RegistryUpdater.getInstance().updateJobCreatedWds(coallocation.getJobId(), 1);
			}
			else
			if (this.isLastError())
				coallocation.appendStatusDescription(this.getLastErrorMessage());
			
			// Set whatever the status, so a later call with a changed status changes nothing.
			this.registryUpdated = true;
		}
	}

}
