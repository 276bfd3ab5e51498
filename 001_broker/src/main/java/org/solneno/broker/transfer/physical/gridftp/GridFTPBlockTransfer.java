/*
 * Supplies the extended-block, binary-type hooks that GridFTPCommonTransfer calls around its
 * operations. Third-party copies pair a passive destination with an active source so data flows
 * server to server. Listings make the local client passive. Files above the configured large-file
 * size get RetrieveOptions(4) on the source.
 */
package org.solneno.broker.transfer.physical.gridftp;

import java.io.IOException;

import org.globus.ftp.GridFTPSession;
import org.globus.ftp.HostPort;
import org.globus.ftp.MlsxEntry;
import org.globus.ftp.RetrieveOptions;
import org.globus.ftp.exception.ClientException;
import org.globus.ftp.exception.ServerException;
import org.solneno.broker.transfer.service.ServiceConfig;

public class GridFTPBlockTransfer extends GridFTPCommonTransfer
{	
	@Override
	public void onStart(QCGFTPClient client) throws IOException, ServerException, ClientException
	{
		client.getClient().setMode(GridFTPSession.MODE_EBLOCK);
		client.getClient().setType(GridFTPSession.TYPE_IMAGE);
		// 1024*1154 gives a protection buffer of 1,181,696 bytes.
		client.getClient().setProtectionBufferSize(1024*1154);
	}

	@Override
	public void onBeginTransfer(QCGFTPClient src, QCGFTPClient dst) throws IOException, ServerException, ClientException
	{
		HostPort hp_tmp = dst.getClient().setPassive ();		
		src.getClient().setActive (hp_tmp);
	}

	@Override
	public void onRemoteTransfer(MlsxEntry entry, QCGFTPClient src, QCGFTPClient dst) throws IOException, ServerException, ClientException
	{		
		// The size fact must be present and numeric, or parseLong throws and the whole copy fails.
		long size = Long.parseLong(entry.get("size"));
		
		if (size > ServiceConfig.getInstance().getLargeFile())
		  src.getClient ().setOptions (new RetrieveOptions (4));
	}
	
	@Override
	public void onLocalTransfer(QCGFTPClient client) throws IOException, ServerException, ClientException
	{
		HostPort hp = client.getClient().setLocalPassive();
		client.getClient().setActive(hp);
	}
}
