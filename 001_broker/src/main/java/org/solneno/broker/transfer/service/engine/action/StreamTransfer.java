/*
 * Copies one file or directory between two URLs through Operations.transfer, the path
 * TransferFactory picks when the two ends are not both gsiftp. One supervisor reservation covers
 * the source and destination hosts together. TransferFactory calls setProperties right after
 * construction to copy the file item's settings. execute runs the copy and keeps its TransferPerf.
 * updateFile and updateCoallocation then each write the outcome into the file record or the
 * coallocation at most once.
 */
package org.solneno.broker.transfer.service.engine.action;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.coallocation.BrokerCoallocation;
import org.solneno.broker.broker.events.QCGBrokerEvents;
import org.solneno.broker.eventsreg.QCGBrokerEventType;
import org.solneno.broker.jobreg.CoallocationInOutFileDir;
import org.solneno.broker.shared.constants.FileProperty;
import org.solneno.broker.transfer.TransferPerf;
import org.solneno.broker.transfer.service.ActionStatus;
import org.solneno.broker.transfer.service.beans.ActionData;
import org.solneno.broker.transfer.service.engine.ExecutionStatus;
import org.solneno.broker.transfer.service.engine.Utils;
import org.solneno.broker.transfer.service.engine.packet.ActionPacket;
import org.solneno.broker.transfer.service.engine.stream.Operations;
import org.solneno.broker.transfer.service.engine.stream.TransferContext;
import org.solneno.broker.transfer.service.engine.supervisor.ISupervisor;
import org.solneno.broker.transfer.url.QCGURL;

public class StreamTransfer extends Action {
	
	private static Logger logger = Logger.getLogger(StreamTransfer.class);
	
	/**
	 * Set once by the constructor; the asserts on them only fire when assertions are enabled.
	 */
	private QCGURL src, dst;	
	private boolean append, directory;
	private String permissions;
	
	/**
	 * Two independent once-only flags: updatedRegistry guards updateFile and registryUpdated
	 * guards updateCoallocation, so each records the result once regardless of the other.
	 */
	private boolean updatedRegistry = false;
	private boolean registryUpdated = false;
	/**
	 * Statistics of the last successful copy; execute resets this to null first so that a failed
	 * rerun cannot report an earlier run's size and speed.
	 */
	private TransferPerf perf = null;

	protected StreamTransfer(ActionPacket packet, QCGURL src, QCGURL dst) {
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
		
		// The reservation spans both hosts for this user; releaseConnection must pass the same
		// source and destination pair.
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
		// A cancel before start returns CANCELED before any operation start is recorded.
		if (this.isCancelReq()) {
			logger.debug("transfer [" + this.src.toURLString() + "] -> [" + this.dst.toURLString() + "] canceled");
			return ExecutionStatus.CANCELED;
		}

		logger.debug("starting transfer [" + this.src.toURLString() + "] -> [" + this.dst.toURLString() + "] ...");
		ExecutionStatus status;
		
		this.perf = null;
		
		this.startOperation();

		try {
			// A fresh context is built for every run and carries this action's packet into
			// Operations.transfer.
			TransferContext ctx = new TransferContext();
			ctx.setPacket(this.getPacket());
			this.perf = Operations.transfer(this.src, this.dst, ctx);
			// The event reports size and speed in human-readable form, both taken from the
			// returned perf.
			QCGBrokerEvents.getInstance().coallocationMessage(this.getPacket().getIdentifier(), QCGBrokerEventType.INFO, "transfered [" + this.src.getPath() + "] -> [" + this.dst.getPath() + "] - size(" + Utils.humanSize(perf.getSize()) + "), speed(" + Utils.humanSize(perf.getSpeed()) + ")"); 
			this.clearLastException();
			status = ExecutionStatus.SUCCESS;
			this.setProgress(100);
		}
		catch (Exception ex) {
			logger.debug("failed to transfer [" + this.src + "] -> [" + this.dst + "]: " + ex, ex);
			QCGBrokerEvents.getInstance().coallocationMessage(this.getPacket().getIdentifier(), QCGBrokerEventType.ERROR, "failed to transfer [" + this.src.getPath() + "] -> [" + this.dst.getPath() + "]: " + ex.getMessage()); 
			this.setLastException("failed to transfer [" + this.src.getPath() + "] -> [" + this.dst.getPath() + "]", ex);
			status = ExecutionStatus.FAIL;
		}
		
		// Runs after the catch, so the operation is stopped on both the success and the failure
		// path.
		this.stopOperation();
		this.logPerfStat("perf cp [" + this.src.getPath() + "@" + this.src.getHost() + "] -> [" + this.dst.getPath() + "@" + this.dst.getHost() + "]", this.perf);
		logger.debug("transfer [" + this.src.getPath() + "] -> [" + this.dst.getPath() + "] finished with status: " + status.name());
		
		// A cancel that arrives during the copy turns even a success into FAIL.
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

	/**
	 * Links the action to its file record through the db id that updateFile logs, and marks
	 * whether a failure of this item is required.
	 */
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
	
	@Override
	public void updateFile(CoallocationInOutFileDir file) {
		if (!this.updatedRegistry) {
			// The file status is mapped from the action status; size and speed properties are
			// added only when perf exists, which means after a successful copy.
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
			// A FINISHED copy leaves the coallocation untouched; any other status appends the last
			// error message, if one was recorded.
			if (this.getStatus() != ActionStatus.FINISHED)
				if (this.isLastError())
					coallocation.appendStatusDescription(this.getLastErrorMessage());
			
			this.registryUpdated = true;
		}
	}

}
