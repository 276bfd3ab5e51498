/*
 * Builds the copy action for one stage-in or stage-out file item. The item's location and the
 * working directory URL plus the item's name form the two ends: stage-in copies location to
 * workdir, and stage-out copies the other way. getTransfer picks a third-party TPTransfer when
 * both URLs are gsiftp and a StreamTransfer otherwise, then copies the item's settings into it.
 * Any failure while parsing or building is rethrown as a QCGException with MALFORMED_URL and the
 * cause's message.
 */
package org.solneno.broker.transfer.service.engine.action;

import org.apache.log4j.Logger;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.CoallocationInOutFileDir;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.transfer.service.engine.packet.ActionPacket;
import org.solneno.broker.transfer.url.QCGURL;

public class TransferFactory {
	
	private static Logger logger = Logger.getLogger(TransferFactory.class);
	
	public static Action stageInTransfer(ActionPacket packet, String workDirUrl, CoallocationInOutFileDir item) throws QCGException {
		Action transfer = null;
		
		try {
			QCGURL srcUrl = QCGURL.parseURL(item.getLocation());
			QCGURL dstUrl = QCGURL.parseURL(workDirUrl + "/" + item.getName());
			
			transfer = TransferFactory.getTransfer(packet, srcUrl, dstUrl, item);
		}
		catch (Exception ex) {
			logger.error("failed to create stagein transfer [" + item.getLocation() + "] -> [" + workDirUrl + "/" + item.getName() + "]: " + ex.getMessage(), ex);
			throw new QCGException(QCGErrors.GENERAL.MALFORMED_URL, ex.getMessage());
		}
		
		return transfer;
	}
	
	public static Action stageOutTransfer(ActionPacket packet, String workDirUrl, CoallocationInOutFileDir item) throws QCGException {
		Action transfer = null;
		
		try {
			// The mirror of stage-in: the file in the working directory is the source and the
			// item's location is the destination.
			QCGURL srcUrl = QCGURL.parseURL(workDirUrl + "/" + item.getName());
			QCGURL dstUrl = QCGURL.parseURL(item.getLocation());
			
			transfer = TransferFactory.getTransfer(packet, srcUrl, dstUrl, item);
		}
		catch (Exception ex) {
			logger.error("failed to create stageout transfer [" + workDirUrl + "/" + item.getName() + "] -> [" + item.getLocation() + "]: " + ex.getMessage(), ex);
			logger.error(ex, ex);
			throw new QCGException(QCGErrors.GENERAL.MALFORMED_URL, ex.getMessage());
		}
		
		return transfer;
	}
	
	protected static Action getTransfer(ActionPacket packet, QCGURL srcUrl, QCGURL dstUrl, CoallocationInOutFileDir item) {
		Action transfer;
		// A mixed pair, such as one gsiftp end and one end with another scheme, falls through to
		// StreamTransfer.
		if (srcUrl.isGSIFtp() && dstUrl.isGSIFtp()) {
			transfer = new TPTransfer(packet, srcUrl, dstUrl);
			((TPTransfer)transfer).setProperties(item);
		}
		else {
			transfer = new StreamTransfer(packet, srcUrl, dstUrl);
			((StreamTransfer)transfer).setProperties(item);
		}
		
		return transfer;
	}

}
