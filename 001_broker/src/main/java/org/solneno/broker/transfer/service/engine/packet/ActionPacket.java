/*
 * Groups the file actions for one coallocation that run under a single credential: directory
 * creation, file creation, stage-in or stage-out transfers and directory removal. The packet
 * tracks them until each one reports a final status. Static factories build the actions and their
 * dependencies, onStartProcessing hands them to the processing queue, and each action reports back
 * through actionChangedStatus. When the unfinished count reaches zero, the packet derives its own
 * final status, leaves the queue and the service, closes its connections, updates the registry
 * through the subclass and signals the coallocation status change. cancel flags the packet and
 * every action.
 */
package org.solneno.broker.transfer.service.engine.packet;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.ietf.jgss.GSSCredential;
import org.solneno.broker.broker.coallocation.BrokerCoallocation;
import org.solneno.broker.broker.status.StatusChangeService;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.CoallocationInOutFileDir;
import org.solneno.broker.jobreg.TaskCoallocation;
import org.solneno.broker.shared.constants.CoallocationStatus;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.transfer.service.ActionStatus;
import org.solneno.broker.transfer.service.TransferService;
import org.solneno.broker.transfer.service.args.ActionArgs;
import org.solneno.broker.transfer.service.args.RmDirArgs;
import org.solneno.broker.transfer.service.args.StageInArgs;
import org.solneno.broker.transfer.service.args.StageOutArgs;
import org.solneno.broker.transfer.service.beans.ActionData;
import org.solneno.broker.transfer.service.beans.ActionPacketData;
import org.solneno.broker.transfer.service.engine.ProcessingQueue;
import org.solneno.broker.transfer.service.engine.action.Action;
import org.solneno.broker.transfer.service.engine.action.CreateFileAction;
import org.solneno.broker.transfer.service.engine.action.MkDirAction;
import org.solneno.broker.transfer.service.engine.action.RmDirAction;
import org.solneno.broker.transfer.service.engine.action.TransferFactory;
import org.solneno.broker.transfer.url.QCGURL;

public abstract class ActionPacket {
	protected Logger logger = Logger.getLogger(ActionPacket.class.getName());
	
	private Collection<Action> actions;
	private GSSCredential credential;
	private String userDn;
	private ActionStatus status;
	/**
	 * Number of actions not yet in a final status. setActions sets it to the action count and
	 * actionChangedStatus decrements it.
	 */
	private int unfinished;
	private TaskCoallocation.CoallocationIdentifier coallocationId;
	private boolean reqCancel;
	
	/**
	 * Coallocation statuses to report on success or on failure. If either one is null, only a
	 * cancellation is signalled.
	 */
	private CoallocationStatus successStatus;
	private CoallocationStatus failStatus;
	
	private TransferService service;
	
	/**
	 * Connection pool shared by this packet's actions under its credential. It is emptied when the
	 * packet stops.
	 */
	private PacketConnections connections;
	
	/**
	 * Counts of final action statuses. BROKEN and CANCELED both count toward broken.
	 */
	private int succeed = 0;
	private int failed = 0; 
	private int broken = 0;
	
	protected ActionPacket(TransferService service, ActionArgs args) throws QCGException {
		this.service = service;
		this.credential = args.getCredential();
		this.status = ActionStatus.SUBMITTED;
		this.unfinished = 0;
		this.coallocationId = args.getIdentifier();
		
		this.successStatus = args.getSuccessStatus();
		this.failStatus = args.getFailStatus();
		this.reqCancel = false;
		
		this.connections = new PacketConnections(args.getCredential());
		
		try {
			// The DN comes from the credential name. If it cannot be read, construction fails with
			// CREDENTIAL_ERROR.
			this.userDn = this.credential.getName().toString();
		}
		catch (Exception ex) {
			throw new QCGException(QCGErrors.GENERAL.CREDENTIAL_ERROR, ex.getMessage());
		}
	}
	
	/**
	 * Builds the actions in order: an optional mkdir (permissions 700, marked as holding others),
	 * an optional file creation that depends on the mkdir, then one transfer per input file. When
	 * a mkdir exists, every transfer waits for it to finish.
	 */
	public static ActionPacket stageInPacket(TransferService service, StageInArgs args)
		throws QCGException {
		ActionPacket packet = new StageInActionPacket(service, args);
		MkDirAction mkDirAction = null;
		Collection<Action> transfers = new LinkedList<Action>();
		Collection<Action> dependList = null;
		
		if (args.getMkDir() != null) {
			try {
				mkDirAction = new MkDirAction(packet);
				mkDirAction.setPath(QCGURL.parseURL(args.getMkDir().getPath()));
				mkDirAction.setPerms("700");
				mkDirAction.setHoldsOther(true);
			
				transfers.add(mkDirAction);
				
				dependList = new LinkedList<Action>();
				dependList.add(mkDirAction);
			}
			catch (Exception ex) {
				throw new QCGException(QCGErrors.GENERAL.MALFORMED_URL, ex.getMessage());
			}
		}
		
		if (args.getCreateFile() != null) {
			try {
				CreateFileAction createFileAction = new CreateFileAction(packet);
				createFileAction.setPath(QCGURL.parseURL(args.getCreateFile().getPath()));
				createFileAction.setContent(args.getCreateFile().getContent());
				createFileAction.setDepend(dependList, ActionStatus.FINISHED);
				
				transfers.add(createFileAction);				
			}
			catch (Exception ex) {
				throw new QCGException(QCGErrors.GENERAL.MALFORMED_URL, ex.getMessage());
			}
		}
		
		for (CoallocationInOutFileDir item : args.getFiles()) {
			// Executables whose location begins with this prefix are skipped, so they get no
			// transfer action.
			if (item.isExecutable() && item.getLocation().startsWith("qcg://USE_SCRIPT_CONTENT"))
				continue;
			
			Action transfer = TransferFactory.stageInTransfer(
					packet, 
					args.getWorkDirUrl(),
					item);
			if (mkDirAction != null && dependList != null)
				transfer.setDepend(dependList, ActionStatus.FINISHED);
			
			transfers.add(transfer);
		}
				
		packet.setActions(transfers);
		return packet;
	}
	
	/**
	 * Creates one transfer per output file, then an optional directory removal that waits until
	 * all of them have finished. For example, three files plus rmDir give four actions, and the
	 * removal depends on the three transfers. A packet with no actions fails with a STAGEOUT
	 * error.
	 */
	public static ActionPacket stageOutPacket(TransferService service, StageOutArgs args)
		throws QCGException {
		ActionPacket packet = new StageOutActionPacket(service, args);
		Collection<Action> transfers = new LinkedList<Action>();
				
		if (args.getFiles() != null)
			for (CoallocationInOutFileDir item : args.getFiles()) {
				transfers.add(TransferFactory.stageOutTransfer(
						packet, 
						args.getWorkDirUrl(),
						item));
			}
		
		if (args.getRmDir() != null) {
			try {
				RmDirAction rmDir = 
					new RmDirAction(packet, QCGURL.parseURL(args.getRmDir().getPath()));
				Collection<Action> depend = new LinkedList<Action>();
				// The dependency list is copied before rmDir is added, so the removal never
				// depends on itself.
				depend.addAll(transfers);
				
				for (Action action : transfers) {
					action.setHoldsOther(true);
				}
				rmDir.setDepend(depend, ActionStatus.FINISHED);
				
				transfers.add(rmDir);
			}
			catch (Exception ex) {
				throw new QCGException(QCGErrors.GENERAL.MALFORMED_URL, ex.getMessage());
			}
		}
		
		if (transfers.size() == 0)
			throw new QCGException(QCGErrors.BROKER.STAGEOUT, "no actions in packet");
		packet.setActions(transfers);
		return packet;
	}
	
	/**
	 * Creates one independent removal per path. The first path that cannot be parsed aborts the
	 * whole packet with MALFORMED_URL.
	 */
	public static ActionPacket rmDirPacket(TransferService service, RmDirArgs args)
		throws QCGException {
		ActionPacket packet = new RmDirActionPacket(service, args);
		Collection<Action> actions = new LinkedList<Action>();
		
	 
		for (String path : args.getPaths()) {
			try {
				actions.add(new RmDirAction(packet, QCGURL.parseURL(path)));
			}
			catch (Exception ex) {
				throw new QCGException(QCGErrors.GENERAL.MALFORMED_URL, ex.getMessage());
			}
		}
		packet.setActions(actions);
		return packet;
	}
	
	public PacketConnections getConnections() {
		return connections;
	}
		
	/**
	 * Synchronized with actionChangedStatus and onStartProcessing. The cancel flag is set first,
	 * so when the packet stops, its status becomes CANCELED whatever its actions ended with. Each
	 * action is locked while its cancel request is set, and a failure on one action is logged
	 * without stopping the others.
	 */
	public synchronized void cancel() {
		logger.debug("canceling packet [" + this.getCoallocationId() + "] in status [" 
				+ this.status.name() + "]");
		
		setReqCancel();
		
		// it there is reason to cancel packet ...
		if (!this.status.isFinal()) {
			boolean reprocess = false;
			
			for (Action action : this.actions) {
				action.lock();
				try {
					logger.debug("sending cancel request for action [" + action + "] in status [" +
							action.getStatus().name() + "]");
					
					action.setCancelReq();
					
					// if pending, then it was removed from processing queue 
					// and will never change status
					if (action.getStatus() == ActionStatus.PENDING)
						reprocess = true;
				}
				catch (Exception ex) {
					logger.error("Failed to send cancel request to action [" + action + "]: " + ex, ex);
				}
				finally {
					action.unlock();
				}
			}
			
			// if some actions were in pending queue, call requeue to 
			// calculate correct packet status to make cancelation faster (if no
			// actions in pending queue, packet status will be changed 
			// eventually by individual actions on their finishes)
			if (reprocess) {
				ProcessingQueue.getInstance().reprocess();
			}
		}
	}
	
	public void setReqCancel() {
		this.reqCancel = true;
	}
	
	public boolean isReqCancel() {
		return this.reqCancel;
	}
	
	public GSSCredential getCredential() {
		return this.credential;
	}
	
	public String getUserDn() {
		return this.userDn;
	}
	
	public ActionStatus getStatus() {
		return this.status;
	}
	
	public void setStatus(ActionStatus status) {
		this.status = status;
	}
	
	public int getUnfinished() {
		return this.unfinished;
	}
		
	public String getCoallocationId() {
		return this.coallocationId.getCoallocationId();
	}
	
	public TaskCoallocation.CoallocationIdentifier getIdentifier() {
		return this.coallocationId;
	}
	
	public Collection<Action> getActions() {
		return this.actions;
	}
	
	/**
	 * Marks the packet ACTIVE and submits its actions to the queue, so setActions must already
	 * have run.
	 */
	public synchronized void onStartProcessing(TransferService service) {
		setStatus(ActionStatus.ACTIVE);
		
		ProcessingQueue.getInstance().submitActions(this.getActions());
	}
	
	/**
	 * Derives the final status: a requested cancel gives CANCELED. Otherwise the first
	 * non-FINISHED action decides: a CANCELED action gives CANCELED, and a required action that
	 * failed gives FAILED. Failed optional actions are ignored. For example, FINISHED, optional
	 * FAILED, CANCELED gives CANCELED, while required FAILED followed by CANCELED gives FAILED.
	 */
	private void onStopProcessing() {
		logger.debug("packet [" + this.getCoallocationId() + "] stops " +
				"processing in status [" + this.getStatus() + "]");
		
		// Once the packet has a final status, later calls do nothing, so cleanup and signalling
		// happen only once.
		if (!this.getStatus().isFinal()) {
			ActionStatus packetStatus = ActionStatus.FINISHED;
			
			if (!isReqCancel()) {
				for(Action action:actions) {
					assert(action.getStatus().isFinal());
					
					if (action.getStatus() != ActionStatus.FINISHED) {
						if (action.getStatus() == ActionStatus.CANCELED) {
							packetStatus = ActionStatus.CANCELED;
							break;
						}
						else if (action.isRequired()) {
							packetStatus = ActionStatus.FAILED;
							break;
						}
					}
				}
			}
			else 
				packetStatus = ActionStatus.CANCELED;
				
			
			this.setStatus(packetStatus);
			
			logger.debug("packet [" + this.getCoallocationId() + "] final status [" + this.getStatus() + "]");
			
			logger.debug("all actions from packet (" +
					this.getCoallocationId() + ") finished: succeed(" + succeed + 
					"), failed(" + failed + 
					"), broken (" + broken + 
					"), total (" + actions.size() + 
					"), packet status(" + this.getStatus().name() + ")");
			
			// remove packet from queue for processing
			ProcessingQueue.getInstance().remove(this.getActions());
			// remove packet from processing packets map
			service.packetFinished(this);
			
			// remove connections used during packet processing
			this.connections.removeAll();
			
			// update coallocation registry and send information about state change
			int tries = 0;
			// Up to five attempts are made. After the fifth failure the loop stops, and the status
			// change is still signalled.
			while (tries < 5) {
				try {
					updateCoallocationRegistry();
					break;
				}
				catch (Exception ex) {
					logger.warn("Failed to update coallocations registry: " + ex, ex);
					tries++;
				}
			}
			
			// signal change of coallocation state
			signalCoallocationStatusChange();
		}
	}
	
	/**
	 * CANCELED is always reported as a cancelled coallocation. Otherwise the change is reported
	 * only when both statuses are set: FINISHED maps to successStatus and any other final status
	 * maps to failStatus.
	 */
	private void signalCoallocationStatusChange() {
		if (this.getStatus() == ActionStatus.CANCELED)
			StatusChangeService.getInstance().coallocationStatusChangedAsync(
					this.getCoallocationId(), CoallocationStatus.CANCELED, false);
		else if ((this.successStatus != null) && (this.failStatus != null)) {
			if (this.getStatus() == ActionStatus.FINISHED) {
				StatusChangeService.getInstance().coallocationStatusChangedAsync(
						this.getCoallocationId(), this.successStatus, false);
			}
			else {
				StatusChangeService.getInstance().coallocationStatusChangedAsync(
						this.getCoallocationId(), this.failStatus, false);
			}
		}
	}
	
	/**
	 * Only final statuses are counted. Reports that arrive after the count has reached zero are
	 * ignored. The report that brings the count to zero runs onStopProcessing while this packet's
	 * lock is held.
	 */
	public synchronized void actionChangedStatus(Action action) {
		if (action.getStatus().isFinal()) {
			logger.debug("action [" + action + "] from packet [" + 
					this.getCoallocationId() + "] finished with status [" + 
					action.getStatus() + "]");
					
			if (this.unfinished > 0) {
				this.unfinished--;
				
				// count status
				switch(action.getStatus()) {
				case FINISHED:
					succeed++;
					break;
				case FAILED:
					failed++;
					break;
				case BROKEN:
				case CANCELED:
					broken++;
					break;
				default:
					break;
				}
				
				if (this.unfinished == 0) {				
					onStopProcessing();				
				}
				else {
					// The first number is the count of actions already done. For example, with 5
					// actions and 3 unfinished, it logs "#2 action finished, left #3 actions".
					logger.debug("#" + ((actions.size()-this.unfinished)) + " action finished, left #" + this.unfinished + " actions");
				}				
			}
		}
	}
	
	public int getSucceed() {
		return this.succeed;
	}
	
	public int getFailed() {
		return this.failed;
	}
	
	public int getBroken() {
		return this.broken;
	}
	
	/**
	 * Returns zero until setActions has run.
	 */
	public int getTotal() {
		if (actions != null) {
			return actions.size();
		}
		else 
			return 0;
	}
	
	public ActionPacketData getBeanData() {
		List<ActionData> actions = new LinkedList<ActionData>();
		
		for (Action action : this.actions) {
			actions.add(action.getBeanData());
		}
		return new ActionPacketData(this.getCoallocationId(),
				this.getUserDn(),
				this.getStatus().name(),
				actions,
				this.getTotal(),
				this.getSucceed(),
				this.getFailed(),
				this.getBroken());		
	}
	
	/**
	 * Lets each action write its own results into the locked coallocation. Subclasses call it from
	 * updateCoallocationRegistry.
	 */
	protected void updateCoallocation(BrokerCoallocation coallocation) throws QCGException {
		for (Action action : this.getActions()) {
			action.updateCoallocation(coallocation);
		}
	}
	
	/**
	 * Replacing the actions resets the unfinished count to the new size, so this must run before
	 * processing starts.
	 */
	protected void setActions(Collection<Action> actions) {
		assert(actions != null);
		assert(actions.size() > 0);
		
		this.actions = actions;
		this.unfinished = this.actions.size();
	}
		
	/**
	 * Called from onStopProcessing. Any exception thrown here makes the call be retried, up to
	 * five attempts in all.
	 */
	public abstract void updateCoallocationRegistry() throws QCGException;

}
