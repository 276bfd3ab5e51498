/*
 * Implements TransferItem for the local file system by extending File, so exists, mkdir,
 * isDirectory, list and getPath come from File. Streams are plain file streams, and finishing or
 * closing needs no work.
 */
package org.solneno.broker.transfer.service.engine.stream.items;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.solneno.broker.transfer.service.engine.stream.TransferContext;
import org.solneno.broker.transfer.url.QCGURL;

public class LocalItem extends File implements TransferItem {
	public LocalItem(QCGURL url, TransferContext ctx) {
		super(url.getPath());
	}

	/**
	 * Builds a child with File's parent-and-name constructor; getChild uses it when recursing
	 * through directories.
	 */
	public LocalItem(LocalItem item, String path) {
		super(item, path);
	}

	@Override
	public TransferItem getChild(String child) throws Exception {
		return new LocalItem(this, child);
	}

	@Override
	public OutputStream getOutputStream() throws Exception {
		return new FileOutputStream(this);
	}

	@Override
	public InputStream getInputStream() throws Exception {
		return new FileInputStream(this);
	}

	@Override
	public void finishTransfer() {
		// do nothing
	}

	@Override
	public void close() {
		// do nothing
	}
}
