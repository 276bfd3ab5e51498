/*
 * Implements TransferItem over an iRODS file using the Jargon library. The public constructor
 * builds an account from the URL and the packet's credential, authenticates to get a file system,
 * and creates a file factory. Streams and directory operations then go through that factory and
 * the IRODSFile. Children reuse the parent's file system and factory, so one authentication serves
 * a whole directory tree.
 */
package org.solneno.broker.transfer.service.engine.stream.items;

import java.io.InputStream;
import java.io.OutputStream;

import org.apache.log4j.Logger;
import org.irods.jargon.core.connection.IRODSAccount;
import org.irods.jargon.core.exception.JargonException;
import org.irods.jargon.core.pub.IRODSFileSystem;
import org.irods.jargon.core.pub.io.IRODSFile;
import org.irods.jargon.core.pub.io.IRODSFileFactory;
import org.solneno.broker.transfer.service.engine.stream.TransferContext;
import org.solneno.broker.transfer.service.engine.stream.utils.IrodsUtils;
import org.solneno.broker.transfer.url.handlers.QCGIrodsURL;

public class IRODSItem implements TransferItem {
	private static Logger logger = Logger.getLogger(IRODSItem.class);

	private IRODSFileSystem fileSystem;
	private IRODSFileFactory factory;

	private IRODSFile file;

	public IRODSItem(QCGIrodsURL url, TransferContext ctx) throws Exception {
		IRODSAccount account = IrodsUtils.setupAccount(url, ctx.getPacket().getCredential());
		this.fileSystem = IrodsUtils.authenticate(account);
		this.factory = this.fileSystem.getIRODSFileFactory(account);
		this.file = this.factory.instanceIRODSFile(url.getPath());
	}

	/**
	 * Used for children: it sets up no new account and no new authentication, only a new file
	 * handle on the shared factory.
	 */
	protected IRODSItem(String path, IRODSFileSystem fileSystem, IRODSFileFactory factory) throws JargonException {
		this.fileSystem = fileSystem;
		this.factory = factory;
		this.file = this.factory.instanceIRODSFile(path);
	}

	@Override
	public TransferItem getChild(String child) throws Exception {
		// The child path joins this file's path and the name with '/', so "/zone/home" and "x"
		// give "/zone/home/x".
		return new IRODSItem(getPath() + "/" + child, this.fileSystem, this.factory);
	}

	@Override
	public OutputStream getOutputStream() throws Exception {
		return this.factory.instanceIRODSFileOutputStream(file);
	}

	@Override
	public InputStream getInputStream() throws Exception {
		return this.factory.instanceIRODSFileInputStream(file);
	}

	@Override
	public void finishTransfer() {
		// do nothing
	}

	@Override
	public String getPath() throws Exception {
		return this.file.getPath();
	}

	@Override
	public boolean exists() throws Exception {
		return this.file.exists();
	}

	@Override
	public boolean mkdir() throws Exception {
		return this.file.mkdir();
	}

	@Override
	public boolean isDirectory() throws Exception {
		return this.file.isDirectory();
	}

	@Override
	public String[] list() throws Exception {
		return this.file.list();
	}

	@Override
	public void close() {
		// Closing shuts down the shared file system, which also serves every child. Failures are
		// logged rather than thrown because close declares no exceptions.
		try {
			logger.debug("closing irods file system");
			this.fileSystem.close();
		} catch (Exception ex) {
			logger.warn("failed to close irods connection: " + ex, ex);
		}
	}

}
