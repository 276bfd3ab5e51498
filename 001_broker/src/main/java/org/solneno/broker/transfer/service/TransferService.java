/*
 * Keeps one shared registry of running transfer packets, keyed by coallocation id. stageIn,
 * stageOut and rmDir each build an ActionPacket through its factory methods and pass it to
 * registerPacket. registerPacket refuses a second packet for an id already present, then starts
 * the packet. A packet leaves the registry through packetFinished, and cancel finds a packet by id
 * to cancel it. Every access to the map is synchronized on the map itself. registerBeans exposes
 * service and configuration MBeans on the platform MBean server.
 */
package org.solneno.broker.transfer.service;

import java.lang.management.ManagementFactory;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.apache.log4j.Logger;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.transfer.service.args.RmDirArgs;
import org.solneno.broker.transfer.service.args.StageInArgs;
import org.solneno.broker.transfer.service.args.StageOutArgs;
import org.solneno.broker.transfer.service.beans.TransferServiceConfig;
import org.solneno.broker.transfer.service.engine.packet.ActionPacket;

public class TransferService {
	private static Logger logger = Logger.getLogger(TransferService.class);
	
	private static TransferService instance = new TransferService();

	private Map<String, ActionPacket> packetMap = new HashMap<String, ActionPacket>();
	
	private TransferService() { 
	}
	
	public static TransferService getInstance() {
		return instance;
	}

	public void stageIn(StageInArgs args) throws QCGException {
		ActionPacket packet = ActionPacket.stageInPacket(this, args);
		this.registerPacket(packet);
	}
	
	public void stageOut(StageOutArgs args) throws QCGException {
		ActionPacket packet = ActionPacket.stageOutPacket(this, args);
		this.registerPacket(packet);
	}
	
	public void rmDir(RmDirArgs args) throws QCGException {
		ActionPacket packet = ActionPacket.rmDirPacket(this, args);
		this.registerPacket(packet);
	}
	
	public void packetFinished(ActionPacket packet) {
		// Assertions only run when enabled with -ea; otherwise a null packet fails on
		// getCoallocationId.
		assert packet != null;
		
		synchronized (this.packetMap) {
			this.packetMap.remove(packet.getCoallocationId());
		}
	}
	
	public void cancel(String coallocationId) throws QCGException {
		assert coallocationId != null;
		
		logger.debug("canceling actions for coallocation [" + coallocationId + "]");
		
		// The lookup happens under the lock, but packet.cancel() runs after the lock is released,
		// so cancellation work does not block registration or removal of other packets.
		ActionPacket packet = null;
		synchronized (this.packetMap) {
			packet = this.packetMap.get(coallocationId);
		}
		
		if (packet == null) {
			throw new QCGException(QCGErrors.TRANSFER.NO_TRANSFERS, "Not found coallocation's transfers");
		}

		packet.cancel();
	}
	
	private void registerPacket(ActionPacket packet) throws QCGException {
		synchronized (this.packetMap) {
			// A duplicate id is rejected with an internal error before anything is stored, so the
			// first packet keeps its slot.
			if(this.packetMap.containsKey(packet.getCoallocationId())) {
				throw new QCGException(QCGErrors.BROKER.INTERNAL, "There is already transfer packet in progress"); 
			}
			
			this.packetMap.put(packet.getCoallocationId(), packet);
		}
		
		// Processing starts only after the packet is in the map and the lock is released. A later
		// packetFinished for this packet can then find and remove it without this method still
		// holding the map lock.
		packet.onStartProcessing(this);
	}

	public Set<Map.Entry<String, ActionPacket>> getPackets() {
		// Returns a snapshot of the map's entries, taken under the lock used elsewhere.
		synchronized (this.packetMap) {
			return new HashMap<String, ActionPacket>(this.packetMap).entrySet();
		}
	}
	
	public void registerBeans() {
		MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
		ObjectName mxbeanName;
		
		// Each registration has its own try block, so a failure of the first does not stop the
		// second. Failures go to standard error rather than the logger and are not rethrown.
		try {
			mxbeanName = new ObjectName("org.solneno.broker.transfer.service.beans:type=TransferService");
			mbs.registerMBean(new org.solneno.broker.transfer.service.beans.TransferService(), mxbeanName);
			logger.info("Transfer service bean registered successfully");
		} catch (Exception ex) {
			System.err.println("Failed to register transfer service bean: " + ex);
			ex.printStackTrace();
		}
		
		try {
			mxbeanName = new ObjectName("org.solneno.broker.transfer.service.beans:type=TransferServiceConfig");
			mbs.registerMBean(new TransferServiceConfig(), mxbeanName);
			logger.info("Transfer service config bean registered successfully");
		} catch (Exception ex) {
			System.err.println("Failed to register transfer service config bean: " + ex);
			ex.printStackTrace();
		}
	}
}
