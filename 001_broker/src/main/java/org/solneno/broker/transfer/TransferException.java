/*
 * Wraps a transfer failure and builds a readable description from the GridFTP exceptions it
 * recognises; getMessage returns that description in place of the inherited message. The
 * constructor dispatches on the exception type. Server and client exceptions add their custom
 * message and then recurse into their root cause, while reply-code exceptions add text taken from
 * the server reply. Pieces are joined with "; ", so a server exception with custom message Server
 * refused, wrapping a reply that reads Permission denied, yields Server refused; Permission
 * denied. IOException and unrecognised types add nothing, leaving the inherited message.
 */
package org.solneno.broker.transfer;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.globus.ftp.exception.ClientException;
import org.globus.ftp.exception.ServerException;
import org.globus.ftp.exception.UnexpectedReplyCodeException;

public class TransferException extends Exception {
	private static Logger logger = Logger.getLogger(TransferException.class);
	private String parsedDesc = null;
	
	public TransferException(Exception ex) {
		super(ex);
		
		this.parseException(ex);
	}
	
	public String getParsedDescription() {
		return this.parsedDesc;
	}
	
	public String getMessage() {
		if (this.parsedDesc != null)
			return this.parsedDesc;
		else
			return super.getMessage();
	}
	
	private void appendDescription(String desc) {
		if (desc != null) {
			if (this.parsedDesc == null) 
				this.parsedDesc = desc;
			else
				this.parsedDesc = this.parsedDesc.concat("; ").concat(desc);
		}
	}
	
	/**
	 * A null argument, which is how recursion on a missing root cause ends, leaves the description
	 * unchanged.
	 */
	private void parseException(Exception ex) {
		if (ex == null)
			return;
		
		if (ex instanceof IOException) {
			this.parseIOException((IOException)ex);
		} else if (ex instanceof ServerException) {
			this.parseServerException((ServerException)ex);
		} else if (ex instanceof ClientException) {
			this.parseClientException((ClientException)ex);
		} else if (ex instanceof UnexpectedReplyCodeException) {
			this.parseUnexpectedReplyCodeException((UnexpectedReplyCodeException)ex);
		}
	}
	
	// returns the end of the line starting at 'from', or the end of the text when no newline follows
	private static int lineEnd(String text, int from) {
		int end = text.indexOf('\n', from);
		return end >= 0 ? end : text.length();
	}
	
	private void parseUnexpectedReplyCodeException(UnexpectedReplyCodeException ex) {
		Throwable cause = ex;
		
		int level = 0;
		
		while (cause.getCause() != null) {
			cause = cause.getCause();
			level++;
		}

		Exception root = ex.getRootCause();
		
		// A reply holding Unable to open file /d/f and, on a later line, A system call failed:
		// Permission denied gives Permission denied /d/f. The file name is used only when the
		// system-call text is present; without that text the whole reply is used instead.
		if ((ex.getReply() != null) && (ex.getReply().getMessage() != null)) {
			String replyMesg = ex.getReply().getMessage();
			
			String fileName = null, detailDesc = null;
			String pattern = "Unable to open file ";
			
			int idx = replyMesg.indexOf(pattern);
			if (idx >= 0) {
				fileName = replyMesg.substring(idx+pattern.length(), lineEnd(replyMesg, idx+pattern.length()));
			}
			pattern = "A system call failed: ";			
			idx = replyMesg.indexOf(pattern);
			if (idx >= 0) {
				detailDesc = replyMesg.substring(idx+pattern.length(), lineEnd(replyMesg, idx+pattern.length()));
				
				if (fileName != null) detailDesc = detailDesc.concat(" "+fileName);
			}
			else
				detailDesc = replyMesg;
			
			this.appendDescription(detailDesc);
		}
	}
	
	private void parseIOException(IOException ex) {
		Throwable cause = ex;
		
		int level = 0;
		
		while (cause.getCause() != null) {
			cause = cause.getCause();
			level++;
		}
	}
	
	private void parseServerException(ServerException ex) {
		Exception root = ex.getRootCause();
		
		// An empty custom message is skipped, so no blank piece gets joined.
		if ((ex.getCustomMessage() != null) && (ex.getCustomMessage().length() > 0))
			this.appendDescription(ex.getCustomMessage());
		
		this.parseException(root);
		
	}
	
	private void parseClientException(ClientException ex) {
		Exception root = ex.getRootCause();
		
		if ((ex.getCustomMessage() != null) && (ex.getCustomMessage().length() > 0))
			this.appendDescription(ex.getCustomMessage());
		
		this.parseException(root);
	}
}
