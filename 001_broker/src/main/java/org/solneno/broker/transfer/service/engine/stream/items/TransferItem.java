/*
 * Describes one file or directory on some storage, so Operations can copy it by streams and
 * recurse with getChild and list. finishTransfer runs after both streams close.
 */
package org.solneno.broker.transfer.service.engine.stream.items;

import java.io.InputStream;
import java.io.OutputStream;

public interface TransferItem {
	public TransferItem getChild(String child) throws Exception;

	public OutputStream getOutputStream() throws Exception;

	public InputStream getInputStream() throws Exception;

	public void finishTransfer();

	public String getPath() throws Exception;

	public boolean exists() throws Exception;

	public boolean mkdir() throws Exception;

	public boolean isDirectory() throws Exception;

	public String[] list() throws Exception;

	void close();
}
