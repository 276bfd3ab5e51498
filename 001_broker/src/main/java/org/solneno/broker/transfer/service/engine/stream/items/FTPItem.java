/*
 * Implements TransferItem over a GridFTP connection taken from the packet's connection set. Reads
 * and writes are asynchronous: getInputStream and getOutputStream start a get or put, keep its
 * TransferState and return a stream bridged to it, and finishTransfer later waits on that state.
 * Children reuse the parent's connection and context, and close returns the connection to the
 * packet's set once.
 */
package org.solneno.broker.transfer.service.engine.stream.items;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.globus.ftp.FTPClient;
import org.globus.ftp.InputStreamDataSink;
import org.globus.ftp.MlsxEntry;
import org.globus.ftp.OutputStreamDataSource;
import org.globus.ftp.vanilla.TransferState;
import org.solneno.broker.transfer.service.engine.connections.Connection;
import org.solneno.broker.transfer.service.engine.stream.TransferContext;
import org.solneno.broker.transfer.url.handlers.QCGGridFTPURL;

public class FTPItem implements TransferItem {
	private static Logger logger = Logger.getLogger(FTPItem.class);

	private TransferContext ctx;

	private Connection ftpConnection;

	private String path;
	private TransferState lastState;

	public FTPItem(QCGGridFTPURL url, TransferContext ctx) throws Exception {
		this.path = url.getPath();

		// Null and empty paths are rejected before the connection is requested, so a bad URL takes
		// no connection.
		if ((this.path == null) || this.path.isEmpty()) {
			throw new IllegalArgumentException("no path defined");
		}

		this.ctx = ctx;
		this.ftpConnection = ctx.getPacket().getConnections().getConnection(url);
	}

	protected FTPItem(String path, TransferContext ctx, Connection c) {
		this.path = path;
		this.ctx = ctx;
		this.ftpConnection = c;
	}

	@Override
	public TransferItem getChild(String child) throws Exception {
		// Child paths are joined with '/', so "/data" and "a.txt" give "/data/a.txt". The child
		// shares this item's connection and context.
		return new FTPItem(this.path + "/" + child, ctx, ftpConnection);
	}

	@Override
	public OutputStream getOutputStream() throws Exception {
		FTPClient ftpClient = getFtpClient();
		ftpClient.setType(1);
		ftpClient.setMode(1);
		// For uploads the server is put in passive mode and the client connects actively to it.
		ftpClient.setPassive();
		ftpClient.setLocalActive();

		// The data source passes what the caller writes into the returned stream to the put
		// started on the next line.
		final OutputStreamDataSource source = new OutputStreamDataSource(10000);
		this.lastState = ftpClient.asynchPut(path, source, null);

		return source.getOutputStream();
	}

	@Override
	public InputStream getInputStream() throws Exception {
		FTPClient ftpClient = getFtpClient();
		ftpClient.setType(1);
		ftpClient.setMode(1);
		// For downloads the roles are reversed: the client listens and the server connects to it.
		ftpClient.setLocalPassive();
		ftpClient.setActive();

		InputStreamDataSink sink = new InputStreamDataSink();
		this.lastState = ftpClient.asynchGet(path, sink, null);

		return sink.getInputStream();
	}

	@Override
	public void finishTransfer() {
		// Waits for the last asynchronous get or put. Errors are logged and rethrown unchecked, and
		// clearing the state makes a second call do nothing.
		if (lastState != null) {
			try {
				lastState.waitForEnd();
			} catch (Exception ex) {
				logger.warn("failed to finish transfer: " + ex, ex);
				lastState = null;
				throw new RuntimeException("failed to finish transfer: " + ex, ex);
			}
			lastState = null;
		}
	}

	@Override
	public String getPath() throws Exception {
		return this.path;
	}

	@Override
	public boolean exists() throws Exception {
		return getFtpClient().exists(this.path);
	}

	@Override
	public boolean mkdir() throws Exception {
		try {
			getFtpClient().makeDir(this.path);
			return true;
		} catch (Exception ex) {
			logger.warn("failed to create directory: " + ex, ex);
		}

		return false;
	}

	@Override
	public boolean isDirectory() throws Exception {
		MlsxEntry entry = getFtpClient().mlst(this.path);
		// The MLST type fact decides, and only the exact value "dir" counts as a directory.
		return entry.get("type").equals("dir");
	}

	@Override
	public String[] list() throws Exception {
		FTPClient ftpClient = getFtpClient();

		ftpClient.setType(1);
		// The address returned by setLocalPassive is passed to setActive, so the server connects
		// back to the client to send the MLSD listing.
		ftpClient.setActive(ftpClient.setLocalPassive());

		Vector vector = ftpClient.mlsd(this.path);
		Collection<String> tempList = new LinkedList<String>();
		for (int i = 0; i < vector.size(); i++) {
			MlsxEntry entry = (MlsxEntry) vector.get(i);
			// The self and parent entries are dropped so that directory recursion never descends
			// into them.
			if (!(entry.getFileName().equalsIgnoreCase(".")) && !(entry.getFileName().equalsIgnoreCase(".."))) {
				tempList.add(entry.getFileName());
			}
		}
		String[] list = tempList.toArray(new String[0]);

		return list;
	}

	private FTPClient getFtpClient() {
		return ftpConnection.getClient().getClient();
	}

	@Override
	public void close() {
		if (ftpConnection != null) {
			// Nulling the connection makes later close calls do nothing, so it is released to the
			// set at most once.
			ctx.getPacket().getConnections().releaseConnection(ftpConnection);
			ftpConnection = null;
		}
	}
}
