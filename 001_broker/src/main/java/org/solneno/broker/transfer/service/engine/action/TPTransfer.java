/*
 * Performs a third-party copy between two gsiftp URLs, which TransferFactory selects when both
 * ends use that scheme. execute borrows one pooled connection per end and hands both clients to
 * the FTP transfer methods' cp, together with the item's append flag and permissions. One
 * supervisor reservation covers both hosts for the user. setProperties must run before execute so
 * that append and permissions hold the item's values. updateFile and updateCoallocation record the
 * outcome at most once each.
 */
package org.solneno.broker.transfer.service.engine.action;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.coallocation.BrokerCoallocation;
import org.solneno.broker.broker.events.QCGBrokerEvents;
import org.solneno.broker.eventsreg.QCGBrokerEventType;
import org.solneno.broker.jobreg.CoallocationInOutFileDir;
import org.solneno.broker.shared.constants.FileProperty;
import org.solneno.broker.transfer.TransferPerf;
import org.solneno.broker.transfer.physical.gridftp.FTPTransferMethods;
import org.solneno.broker.transfer.service.ActionStatus;
import org.solneno.broker.transfer.service.beans.ActionData;
import org.solneno.broker.transfer.service.engine.ExecutionStatus;
import org.solneno.broker.transfer.service.engine.Utils;
import org.solneno.broker.transfer.service.engine.connections.Connection;
import org.solneno.broker.transfer.service.engine.packet.ActionPacket;
import org.solneno.broker.transfer.service.engine.packet.PacketConnections;
import org.solneno.broker.transfer.service.engine.supervisor.ISupervisor;
import org.solneno.broker.transfer.url.QCGURL;

public class TPTransfer extends Action {
	
	private static Logger logger = Logger.getLogger(TPTransfer.class);
	
	private QCGURL src, dst;	
	private boolean append, directory;
	private String permissions;	
	
	/**
	 * updatedRegistry guards updateFile and registryUpdated guards updateCoallocation; they are
	 * independent, so each write happens once.
	 */
	private boolean updatedRegistry = false;
	private boolean registryUpdated = false;
	/**
	 * Reset to null at the start of every execute, so it holds statistics only from a run that
	 * succeeded.
	 */
	private TransferPerf perf = null;

	/**
	 * Protected; instances come from TransferFactory.getTransfer, which calls setProperties
	 * immediately afterwards.
	 */
	protected TPTransfer(ActionPacket packet, QCGURL src, QCGURL dst) {
		super(packet, logger);
		assert src != null;
		assert dst != null;
		
		this.src = src;
		this.dst = dst;
	}
	
	@Override
	public boolean reserveConnection(ISupervisor supervisor){
		if (isReserved())
			return true;
		
		// Both hosts are reserved as one unit; releaseConnection returns the same pair.
		boolean result = supervisor.reserve(getPacket().getUserDn(), src.getHost(), dst.getHost());
		if (result)
			setReserved();
		return result;
	}
	
	@Override
	public void releaseConnection(ISupervisor supervisor) {
		if (super.releaseConnection())
			supervisor.release(this.getPacket().getUserDn(), this.src.getHost(), this.dst.getHost());
	}

	@Override
	public ExecutionStatus execute() {
		// A cancel before start returns CANCELED before any connection is borrowed.
		if (this.isCancelReq()) {
			logger.debug("transfer [" + this.src.getPath() + "] -> [" + this.dst.getPath() + "] canceled");
			return ExecutionStatus.CANCELED;
		}

		logger.debug("starting transfer [" + this.src.getPath() + "] -> [" + this.dst.getPath() + "] ...");
		ExecutionStatus status;
		
		this.perf = null;
		
		this.startOperation();
		
		PacketConnections manager = this.getPacket().getConnections();
		Connection srcC = null, dstC = null;

		try {
			// The source connection is taken first; if getting the destination connection throws,
			// srcC is already set and the catch block removes it.
			srcC = manager.getConnection(this.src);
			dstC = manager.getConnection(this.dst);
			FTPTransferMethods method = this.getFtpTransfer();
	
			// The append flag and permissions come from setProperties; with append false the
			// destination is written as cp decides for a plain copy.
			this.perf = method.cp(this.src, 
						srcC.getClient(), 
						this.dst, 
						dstC.getClient(), 
						this.isAppend(), 
						this.permissions);
			// Size and speed in the event come from the perf that cp returned.
			QCGBrokerEvents.getInstance().coallocationMessage(this.getPacket().getIdentifier(), QCGBrokerEventType.INFO, "transfered [" + this.src.getPath() + "] -> [" + this.dst.getPath() + "] - size(" + Utils.humanSize(perf.getSize()) + "), speed(" + Utils.humanSize(perf.getSpeed()) + ")"); 
			this.clearLastException();
			status = ExecutionStatus.SUCCESS;
			this.setProgress(100);
		}
		catch (Exception ex) {
			logger.error("failed to transfer [" + this.src.toURLString() + "] -> [" + this.dst.toURLString() + "]: " + ex, ex);
			QCGBrokerEvents.getInstance().coallocationMessage(this.getPacket().getIdentifier(), QCGBrokerEventType.ERROR, "failed to transfer [" + this.src.getPath() + "] -> [" + this.dst.getPath() + "]: " + ex.getMessage()); 
			this.setLastException("failed to transfer [" + this.src.getPath() + "] -> [" + this.dst.getPath() + "]", ex);
			status = ExecutionStatus.FAIL;

			// After a failure, neither end's connection is trusted: each one obtained is removed
			// from the pool and nulled, so the finally block skips it.
			if (srcC != null) {
				manager.removeConnection(srcC);
				srcC = null;
			}
			if (dstC != null) {
				manager.removeConnection(dstC);
				dstC = null;
			}
		}
		finally {
			// Only connections that survived a successful copy are returned to the pool.
			if (srcC != null)
				manager.releaseConnection(srcC);
			if (dstC != null)
				manager.releaseConnection(dstC);
		}
		
		// Runs after the try block has finished on both paths.
		this.stopOperation();
		this.logPerfStat("perf cp [" + this.src.getPath() + "@" + this.src.getHost() + "] -> [" + this.dst.getPath() + "@" + this.dst.getHost() + "]", this.perf);
		logger.debug("transfer [" + this.src.getPath() + "] -> [" + this.dst.getPath() + "] finished with status: " + status.name());
		
		// A cancel that arrives during the copy downgrades even a success to FAIL.
		if (this.isCancelReq()) 
			status = ExecutionStatus.FAIL;
		
		return status;
	}

	@Override
	public String toString() {
		return "[cp " + this.src.getPath() + " -> " + this.dst.getPath() + "]";
	}
	
	@Override
	public ActionData getBeanData() {
		return new ActionData(this.getId(), 
										this.getPacket().getCoallocationId(),
										"copy",
										this.src.toURLString(),
										this.dst.toURLString(),
										this.getStatus().name(), 
										(this.getOperationStart() == 0) ? "not started" : Utils.humanTime((System.currentTimeMillis() - this.getOperationStart()) / (double)1000),
										Integer.toString(getProgress()).concat("%"));
	}

	protected void setProperties(CoallocationInOutFileDir item) {
		this.append = item.isAppend();
		this.setRequired(item.isRequired());
		this.permissions = item.getPermissions();
		this.directory = item.isDirectory();
		this.setDbId(item.getDbId());
	}
	
	public boolean isDirectory() {
		return this.directory;
	}
	
	/**
	 * Read by execute when calling cp.
	 */
	public boolean isAppend() {
		return this.append;
	}
	
	public String getPermissions() {
		return this.permissions;
	}

	@Override
	public void updateFile(CoallocationInOutFileDir file) {
		if (!this.updatedRegistry) {
			// The action's status is mapped to a file status; size and speed properties are added
			// only when a successful run left perf set.
			file.setFileStatus(this.getStatus().toFileStatus());
			logger.debug("updating file [" + file.getName() + "] with dbid [" + this.getDbId() + "] status to [" + file.getFileStatus().name() + "]");
			if (this.perf != null) {
				file.addProperty(FileProperty.SIZE, Utils.humanSize(this.perf.getSize()));
				file.addProperty(FileProperty.SPEED, Utils.humanSize(this.perf.getSpeed()));
			}
			this.updatedRegistry = true;
		}
	}

	@Override
	public void updateCoallocation(BrokerCoallocation coallocation) {
		if (!this.registryUpdated) {
			// Only a non-FINISHED action with a recorded error appends that message to the
			// coallocation's status description.
			if (this.getStatus() != ActionStatus.FINISHED)
				if (this.isLastError())
					coallocation.appendStatusDescription(this.getLastErrorMessage());
			
			this.registryUpdated = true;
		}
	}

}
