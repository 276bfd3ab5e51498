/*
 * Removes one remote directory as a schedulable action, using a connection borrowed from the
 * packet's connection pool and the FTP transfer methods' rm. reserveConnection and
 * releaseConnection take and return a supervisor slot keyed by the user DN and the directory's
 * host. execute borrows a connection, removes the directory, reports an event and 100% progress,
 * then returns the connection to the pool or discards it. updateCoallocation later folds the
 * outcome into the coallocation and registry counters at most once.
 */
package org.solneno.broker.transfer.service.engine.action;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.coallocation.BrokerCoallocation;
import org.solneno.broker.broker.events.QCGBrokerEvents;
import org.solneno.broker.broker.registry.RegistryUpdater;
import org.solneno.broker.eventsreg.QCGBrokerEventType;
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

public class RmDirAction extends Action {
	
	private static Logger logger = Logger.getLogger(RmDirAction.class);
	
	private QCGURL path;
	/**
	 * Guards updateCoallocation so the created-working-directory counts are decremented at most
	 * once, however often it is called.
	 */
	private boolean registryUpdated = false;
	
	public RmDirAction(ActionPacket packet, QCGURL path) {
		super(packet, logger);
		
		this.path = path;
	}

	public QCGURL getPath() {
		return path;
	}

	public void setPath(QCGURL path) {
		this.path = path;
	}

	@Override
	public boolean reserveConnection(ISupervisor supervisor){
		// An action that already holds a reservation returns true without asking the supervisor
		// again, so repeated scheduling attempts don't take a second slot for the same host.
		if (isReserved())
			return true;
		
		boolean result = supervisor.reserve(getPacket().getUserDn(), path.getHost());
		if (result)
			setReserved();
		return result;
	}
	
	@Override
	public void releaseConnection(ISupervisor supervisor) {
		// The supervisor slot for this user and host is returned only when the base class reports
		// that a reservation was held.
		if (super.releaseConnection())
			supervisor.release(this.getPacket().getUserDn(), this.path.getHost());
	}

	@Override
	public ExecutionStatus execute() {
		// A cancel requested before start returns CANCELED without borrowing any connection or
		// marking the operation as started.
		if (this.isCancelReq()) {
			logger.debug("rmdir [" + this.path.toURLString() + "] canceled");
			return ExecutionStatus.CANCELED;
		}

		logger.debug("starting rmdir [" + this.path.toURLString() + "] ...");
		ExecutionStatus status;
		// stopOperation in the finally block pairs with this call on both the success and the
		// failure path.
		this.startOperation();
		
		PacketConnections manager = this.getPacket().getConnections();

		Connection c = null;
		TransferPerf perf = null;
		
		try {
			c = manager.getConnection(this.path);
			FTPTransferMethods methods = this.getFtpTransfer();

			// perf stays null if rm throws; logPerfStat below then receives null.
			perf = methods.rm(this.path, c.getClient());
			QCGBrokerEvents.getInstance().coallocationMessage(this.getPacket().getIdentifier(), QCGBrokerEventType.INFO, "removed directory [" + this.path.getPath() + "]"); 
			status = ExecutionStatus.SUCCESS;
			this.clearLastException();
			this.setProgress(100);
		}
		catch (Exception ex) {
			QCGBrokerEvents.getInstance().coallocationMessage(this.getPacket().getIdentifier(), QCGBrokerEventType.ERROR, "failed to remove directory [" + this.path.getPath() + "]"); 
			status = ExecutionStatus.FAIL;
			this.setLastException("failed to remove directory [" + this.path.getPath() + "]", ex);
			// A connection that failed is removed from the pool rather than returned, and c is
			// nulled so the finally block does not also release it.
			if (c != null) {
				manager.removeConnection(c);
				c = null;
			}
		}
		finally {
			// Only a connection that survived the removal goes back to the pool.
			if (c != null)
				manager.releaseConnection(c);
			this.stopOperation();
		}
		
		this.logPerfStat("perf rmdir [" + this.path.getPath() + "@" + this.path.getHost() + "]", perf);
		logger.debug("rmdir [" + this.path.toURLString() + "] finished with status: " + status.name());
		
		// A cancel that arrives while rm is running turns even a successful removal into FAIL, so
		// an operation that had started is never reported as CANCELED.
		if (this.isCancelReq())
			status = ExecutionStatus.FAIL;
		
		return status;
	}

	@Override
	public String toString() {
		return "[rmdir " + this.path.getPath() + "]";
	}

	@Override
	public ActionData getBeanData() {
		// Elapsed time is seconds since the start: a start 5000 ms ago gives humanTime(5.0), and a
		// zero start shows "not started". The destination is null because rmdir has a single path,
		// and progress is rendered like "100%".
		return new ActionData(this.getId(),
									this.getPacket().getCoallocationId(),
									"rmdir",
									this.path.toURLString(),
									null,
									this.getStatus().name(), 
									(this.getOperationStart() == 0) ? "not started" : Utils.humanTime((System.currentTimeMillis() - this.getOperationStart()) / (double)1000),
									Integer.toString(getProgress()).concat("%"));
	}

	@Override
	public void updateCoallocation(BrokerCoallocation coallocation) {
		if (!this.registryUpdated) {
			// Only a FINISHED removal decrements the coallocation's created working directories
			// and the task and job registry counts by one; any other status only appends the last
			// error message, if there is one.
			if (this.getStatus() == ActionStatus.FINISHED) {
				coallocation.decCreatedWds();
				RegistryUpdater.getInstance().updateTaskCreatedWds(coallocation.getJobId(), coallocation.getTaskId(), -1);
				RegistryUpdater.getInstance().updateJobCreatedWds(coallocation.getJobId(), -1);
				QCGBrokerEvents.getInstance().coallocationMessage(coallocation.getTaskCoallocation().getIdentifier(), QCGBrokerEventType.INFO, "removed working directory [" + coallocation.getTaskCoallocation().getWorkingDirectory() + "]"); 
			}
			else
			if (this.isLastError())
				coallocation.appendStatusDescription(this.getLastErrorMessage());
			
			this.registryUpdated = true;
		}
	}

}
