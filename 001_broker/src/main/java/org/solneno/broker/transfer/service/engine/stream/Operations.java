/*
 * Copies one URL to another through the TransferItem abstraction. Each URL is resolved to an item
 * with the shared context. A directory source is walked recursively, creating destination
 * directories as needed, and each file is piped through a fixed buffer. One TransferPerf adds up
 * the bytes of every file and the wall-clock time of the whole copy. Both top-level items are
 * closed on success and on failure, and failures are logged and then rethrown.
 */
package org.solneno.broker.transfer.service.engine.stream;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.log4j.Logger;
import org.solneno.broker.transfer.TransferPerf;
import org.solneno.broker.transfer.service.engine.stream.items.TransferItem;
import org.solneno.broker.transfer.url.QCGURL;

public class Operations {
	private static Logger logger = Logger.getLogger(Operations.class);

	/**
	 * The TransferPerf returned by the QCGURL overload is dropped here; callers that need size and
	 * time call that overload directly.
	 */
	public static void transfer(String sourceURL, String destinationURL, TransferContext ctx) throws Exception {
		transfer(QCGURL.parseURL(sourceURL), QCGURL.parseURL(destinationURL), ctx);
	}

	public static TransferPerf transfer(QCGURL sourceURL, QCGURL destinationURL, TransferContext ctx) throws Exception {
		TransferItem sourceItem = null, destinationItem = null;
		TransferPerf perf = new TransferPerf();
		try {
			sourceItem = sourceURL.getItem(ctx);
			destinationItem = destinationURL.getItem(ctx);

			long startTime = System.currentTimeMillis();
			transfer(sourceItem, destinationItem, perf);

			perf.setTime(System.currentTimeMillis() - startTime);
			sourceItem.close();
			// Each item is nulled right after closing, so if a later close throws, the catch block
			// does not close it a second time.
			sourceItem = null;
			destinationItem.close();
			destinationItem = null;
			return perf;
		} catch (Exception ex) {
			logger.error("failed to transfer [" + sourceURL.toURLString() + "] -> [" + destinationURL.toURLString() + "]: " + ex, ex);
			if (sourceItem != null) {
				sourceItem.close();
			}
			if (destinationItem != null) {
				destinationItem.close();
			}
			throw ex;
		}
	}

	private static void transfer(TransferItem source, TransferItem dest, TransferPerf perf) throws Exception {
		if (source.isDirectory()) {
			transferDir(source, dest, perf);
		} else {
			transferFile(source, dest, perf);
		}
	}

	private static void transferFile(TransferItem source, TransferItem dest, TransferPerf perf) throws Exception {
		// The destination stream is opened before the source; for an FTP destination this starts
		// the upload, and a failure here leaves nothing open to close.
		OutputStream outputStream = dest.getOutputStream();
		InputStream inputStream = null;

		byte[] buffer = new byte[10 * 1024];

		long totalSize = 0;
		try {
			inputStream = source.getInputStream();
			// read returns -1 at end of stream, and each chunk is written whole, so a 25000-byte
			// file is copied as 10240, 10240 and 4520 bytes, and totalSize ends at 25000.
			for (int r = 0; (r = inputStream.read(buffer, 0, buffer.length)) != -1;) {
				outputStream.write(buffer, 0, r);
				totalSize += r;
			}
		} catch (Exception ex) {
			closeQuietly(inputStream);
			closeQuietly(outputStream);
			throw ex;
		}

		if (perf != null) {
			perf.addSize(totalSize);
		}

		inputStream.close();
		outputStream.close();

		// finishTransfer runs only on success and only after both streams are closed; FTP items
		// wait here for the asynchronous get or put they started.
		source.finishTransfer();
		dest.finishTransfer();
	}

	private static void closeQuietly(Closeable stream) {
		if (stream == null) {
			return;
		}
		try {
			stream.close();
		} catch (Exception e) {
			logger.warn("failed to close stream: " + e, e);
		}
	}

	private static void transferDir(TransferItem source, TransferItem dest, TransferPerf perf) throws Exception {
		// A missing destination directory is created and an existing one is merged into; an
		// existing non-directory aborts the copy.
		if (!dest.exists()) {
			if (!dest.mkdir()) {
				throw new Exception("failed to create destination directory [" + dest.getPath() + "]");
			}
		} else if (!dest.isDirectory()) {
			throw new Exception("destination element already exists and is not a directory [" + dest.getPath() + "]");
		}

		for (String child : source.list()) {
			// Children share the perf object, so sizes from the whole tree add up. Child items are
			// not closed here; only the top-level pair is closed, in the public transfer.
			transfer(source.getChild(child), dest.getChild(child), perf);
		}
	}
}
