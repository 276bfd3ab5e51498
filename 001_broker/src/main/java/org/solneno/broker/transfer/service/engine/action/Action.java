package org.solneno.broker.transfer.service.engine.action;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.coallocation.BrokerCoallocation;
import org.solneno.broker.jobreg.CoallocationInOutFileDir;
import org.solneno.broker.transfer.TransferPerf;
import org.solneno.broker.transfer.physical.gridftp.FTPTransferMethods;
import org.solneno.broker.transfer.physical.gridftp.GridFTPBlockTransfer;
import org.solneno.broker.transfer.service.ActionStatus;
import org.solneno.broker.transfer.service.ServiceConfig;
import org.solneno.broker.transfer.service.beans.ActionData;
import org.solneno.broker.transfer.service.engine.ExecutionStatus;
import org.solneno.broker.transfer.service.engine.packet.ActionPacket;
import org.solneno.broker.transfer.service.engine.supervisor.ISupervisor;

/**
 * One operation of an action packet (copy, mkdir, create file, rmdir). The processing queue moves
 * it through its statuses under its lock: PENDING while it waits for the actions it depends on or
 * for its retry delay, READY when it may run, ACTIVE while an execution thread runs it, then a
 * final status, which is reported to the packet.
 */
public abstract class Action {
	
	private static AtomicLong nextId = new AtomicLong(1);
	
	private Logger logger;
	private ActionPacket packet;
	private long id;
	private ReentrantLock lock = new ReentrantLock();
	private volatile ActionStatus status = ActionStatus.SUBMITTED;
	/** a final status set under the lock, reported to the packet once the lock is released */
	private boolean finalStatusToReport = false;
	private volatile boolean cancelReq = false;
	private boolean reserved = false;
	private boolean required = true;
	private boolean holdsOther = false;
	private int dbId;
	private int attempts = 0;
	/** time (ms) before which a retried action does not start, null when not delayed */
	private Long delay = null;
	private Collection<Action> depend = null;
	private ActionStatus dependStatus = null;
	private long operationStart = 0;
	private int progress = 0;
	private String lastErrorMessage = null;
	
	protected Action(ActionPacket packet, Logger logger) {
		this.packet = packet;
		this.logger = logger;
		this.id = nextId.getAndIncrement();
	}
	
	public abstract ExecutionStatus execute();
	
	public abstract boolean reserveConnection(ISupervisor supervisor);
	
	public abstract void releaseConnection(ISupervisor supervisor);
	
	public abstract ActionData getBeanData();
	
	public abstract void updateCoallocation(BrokerCoallocation coallocation);
	
	/**
	 * Writes the outcome into the registry entry of the file this action transfers; actions that
	 * transfer no file leave it alone.
	 */
	public void updateFile(CoallocationInOutFileDir file) {
	}
	
	public long getId() {
		return id;
	}
	
	public ActionPacket getPacket() {
		return packet;
	}
	
	public void lock() {
		lock.lock();
	}
	
	/**
	 * A final status set while the lock was held is reported to the packet after the lock is
	 * released, so the packet's own lock is never taken while an action is locked.
	 */
	public void unlock() {
		boolean report = finalStatusToReport && lock.getHoldCount() == 1;
		if (report)
			finalStatusToReport = false;
		lock.unlock();
		if (report)
			packet.actionChangedStatus(this);
	}
	
	public ActionStatus getStatus() {
		return status;
	}
	
	public void setStatus(ActionStatus status) {
		this.status = status;
		if (status.isFinal()) {
			if (lock.isHeldByCurrentThread())
				finalStatusToReport = true;
			else
				packet.actionChangedStatus(this);
		}
	}
	
	/**
	 * Next status of a PENDING action: CANCELED on a cancel request, BROKEN when an action it
	 * depends on ended in another status than the one required, PENDING while those actions run or
	 * the retry delay lasts, READY otherwise.
	 */
	public ActionStatus isReady() {
		if (cancelReq)
			return ActionStatus.CANCELED;
		
		if (depend != null)
			for (Action action : depend) {
				ActionStatus s = action.getStatus();
				if (!s.isFinal())
					return ActionStatus.PENDING;
				if (s != dependStatus) {
					logger.debug("action [" + this + "] broken: action [" + action + "] finished with status [" + s + "]");
					return ActionStatus.BROKEN;
				}
			}
		
		if (getDelay() != null)
			return ActionStatus.PENDING;
		
		return ActionStatus.READY;
	}
	
	/**
	 * This action starts only after every action in depend has finished with status.
	 */
	public void setDepend(Collection<Action> depend, ActionStatus status) {
		this.depend = depend;
		this.dependStatus = status;
	}
	
	/**
	 * Marks an action that other actions of the packet wait for.
	 */
	public void setHoldsOther(boolean holdsOther) {
		this.holdsOther = holdsOther;
	}
	
	public void delay(int seconds) {
		this.delay = System.currentTimeMillis() + seconds * 1000L;
	}
	
	/**
	 * The time the retry delay ends, or null when the action is not (or no longer) delayed.
	 */
	public Long getDelay() {
		if (delay != null && delay <= System.currentTimeMillis())
			delay = null;
		return delay;
	}
	
	public int getAttempts() {
		return attempts;
	}
	
	public void incAttempt() {
		attempts++;
	}
	
	public boolean isCancelReq() {
		return cancelReq;
	}
	
	public void setCancelReq() {
		this.cancelReq = true;
	}
	
	public boolean isReserved() {
		return reserved;
	}
	
	public void setReserved() {
		this.reserved = true;
	}
	
	/**
	 * Clears the reservation; true if there was one, so the caller releases it with the supervisor.
	 */
	protected boolean releaseConnection() {
		boolean wasReserved = reserved;
		reserved = false;
		return wasReserved;
	}
	
	public boolean isRequired() {
		return required;
	}
	
	public void setRequired(boolean required) {
		this.required = required;
	}
	
	public int getDbId() {
		return dbId;
	}
	
	public void setDbId(int dbId) {
		this.dbId = dbId;
	}
	
	protected void startOperation() {
		operationStart = System.currentTimeMillis();
		progress = 0;
	}
	
	protected void stopOperation() {
		logger.debug("action [" + this + "] operation took " + (System.currentTimeMillis() - operationStart) + " ms");
	}
	
	public long getOperationStart() {
		return operationStart;
	}
	
	public int getProgress() {
		return progress;
	}
	
	protected void setProgress(int progress) {
		this.progress = progress;
	}
	
	protected FTPTransferMethods getFtpTransfer() {
		return new GridFTPBlockTransfer();
	}
	
	protected void setLastException(String message, Exception ex) {
		this.lastErrorMessage = message + ": " + ex.getMessage();
	}
	
	protected void clearLastException() {
		this.lastErrorMessage = null;
	}
	
	public boolean isLastError() {
		return lastErrorMessage != null;
	}
	
	public String getLastErrorMessage() {
		return lastErrorMessage;
	}
	
	protected void logPerfStat(String message, TransferPerf perf) {
		if (perf != null && ServiceConfig.getInstance().isLogPerfStats())
			logger.info(message + ": " + perf.getReport());
	}
}
