/*
 * Declares the four remote file operations run against GridFTP servers: copy between two clients,
 * remove, make a directory and write a string as a file. Each returns a TransferPerf of timings
 * and counts and reports failure as TransferException.
 */
package org.solneno.broker.transfer.physical.gridftp;

import org.solneno.broker.transfer.TransferException;
import org.solneno.broker.transfer.TransferPerf;
import org.solneno.broker.transfer.url.QCGURL;

public interface FTPTransferMethods
{	
	public TransferPerf cp(QCGURL srcUrl, QCGFTPClient srcC, QCGURL dstUrl, QCGFTPClient dstC, boolean append, String perms) throws TransferException;
	public TransferPerf rm(QCGURL url, QCGFTPClient c) throws TransferException;
	public TransferPerf mkDir(QCGURL url, QCGFTPClient c, String perms) throws TransferException;
	public TransferPerf createFile(QCGURL url, QCGFTPClient c, String data) throws TransferException;
}
