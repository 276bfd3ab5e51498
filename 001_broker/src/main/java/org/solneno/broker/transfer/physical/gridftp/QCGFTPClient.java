/*
 * Wraps a supplied FTP or GridFTP client to read the tail of a remote file, upload text, set
 * permissions and list paths in MLSx form. The public methods delegate to the wrapped client and
 * set transfer mode, type and passive/active roles before each data transfer. The private helpers
 * build MlsxEntry objects from plain LIST output. toMlsx turns each FileInfo into an MLSx fact
 * string, and getMlsx replaces a soft link's size and mode with those of the target that
 * getSlinkData finds. getFeatureList and checkMlsdEnabled read the server's FEAT reply to see
 * whether MLST is advertised.
 */
package org.solneno.broker.transfer.physical.gridftp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.globus.ftp.DataSinkStream;
import org.globus.ftp.DataSourceStream;
import org.globus.ftp.FTPClient;
import org.globus.ftp.FeatureList;
import org.globus.ftp.FileInfo;
import org.globus.ftp.GridFTPClient;
import org.globus.ftp.MlsxEntry;
import org.globus.ftp.StreamModeRestartMarker;
import org.globus.ftp.exception.ClientException;
import org.globus.ftp.exception.FTPException;
import org.globus.ftp.exception.ServerException;
import org.globus.ftp.exception.UnexpectedReplyCodeException;
import org.globus.ftp.vanilla.Command;
import org.globus.ftp.vanilla.Reply;

public class QCGFTPClient {
	private static Logger logger = Logger.getLogger(QCGFTPClient.class);

	// connection informations
	private String hostName;
	private int port;

	// mlsd/mlst support
	protected boolean mlsdEnabledChecked = false;
	protected boolean mlsdEnabled = false;

	/**
	 * Supplied by the caller and shut by close(); every operation in this class runs on this one
	 * connection.
	 */
	private FTPClient client;

	public QCGFTPClient(String host, int port, FTPClient client) throws IOException,
	ServerException {
		this.client = client;
		this.hostName = new String(host);
		this.port = port;
	}

	public FTPClient getClient() {
		return this.client;
	}

	/**
	 * Exceptions from closing are logged as warnings and not rethrown, so a failed close does not
	 * reach the caller.
	 */
	public void close() {
		try {
			this.client.close(true);
		} catch (Exception ex) {
			logger.warn("failed to close ftp connection: " + ex, ex);
		}
	}

	/**
	 * Operation specific for GridFTP and not supported by other FTP derived
	 * clients.
	 * 
	 * @param size
	 *            TCP buffer size
	 * @throws ServerException
	 *             Server reported an error (completion code 4xx or 5xx).
	 * @throws IOException
	 *             An I/O error occured.
	 */
	public void setTCPBufferSize(int size) throws IOException, ServerException {
		// On a plain FTPClient the call does nothing and raises no error.
		if (this.client instanceof GridFTPClient) {
			((GridFTPClient) this.client).setTCPBufferSize(size);
		}
	}

	/**
	 * Runs the MLSD command on the remote server.
	 * 
	 * @param filter
	 *            path to list
	 * @return Vector containing <code>MlsxEntry</code> items.
	 * @throws ServerException
	 *             Server reported an error (completion code 4xx or 5xx).
	 * @throws IOException
	 *             An I/O error occured.
	 */
	public Vector mlsd(String filter) throws ServerException, ClientException,
	IOException {
		return client.mlsd(filter);
	}

	/**
	 * Runs the MLST command on the remote server.
	 * 
	 * @param file
	 *            path to retrieve listing information
	 * @return <code>MlsxEntry</code> representing path listing information.
	 * @exception ServerException
	 *                Server reported an error (completion code 4xx or 5xx).
	 * @exception IOException
	 *                An I/O error occured.
	 */
	public MlsxEntry mlst(String file) throws ServerException, IOException {
		return this.client.mlst(file);
	}

	public void setPerm(String perm, String path) throws IOException,
	ServerException {
		// A null perm sends nothing; otherwise the site command argument is built from both
		// values, e.g. perm "755" and path "/data/a" give "CHMOD 755 /data/a".
		if (perm != null) {
			this.client.site("CHMOD".concat(" ").concat(perm).concat(" ").concat(path));
		}
	}

	public String fetch(String path, long bytes) throws IOException, ServerException,
	ClientException {
		client.setMode(1);
		long size = client.getSize(path);
		// Offset so that only the last bytes are read: size 1000 and bytes 200 give offset 800.
		// Asking for more than the file holds goes negative and is clamped to 0, which returns the
		// whole file.
		long offset = size - bytes;
		if (offset < 0) {
			offset = 0;
		}

		// setLocalActive relies on the server address obtained by setPassive, so this order is
		// required.
		client.setPassive();
		client.setLocalActive();
		client.setType(1);
		// The restart marker makes the GET start at the computed offset rather than at byte 0.
		client.setRestartMarker(new StreamModeRestartMarker(offset));

		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		client.get(path, new DataSinkStream(outStream, true, true), null);
		// The received bytes are decoded with the platform default charset.
		return outStream.toString();
	}

	public void createFile(String path, StringBuffer content)
	throws IOException, ServerException, ClientException {
		client.setMode(1);
		client.setType(2);
		client.setPassive();
		client.setLocalActive();

		DataSourceStream data = new DataSourceStream(new ByteArrayInputStream(
				content.toString().getBytes()));
		client.put(path, data, null);
	}

	/**
	 * returns list of supported features.
	 */
	private FeatureList getFeatureList() throws ServerException, IOException {
		Reply featReply = null;

		featReply = this.client.quote(Command.FEAT.toString());

		// FEAT must answer 211. Any other code becomes a ServerException wrapping the reply, so an
		// error text is never parsed as a feature list.
		if (featReply.getCode() != 211) {
			throw ServerException.embedUnexpectedReplyCodeException(
					new UnexpectedReplyCodeException(featReply),
			"Server refused returning features");
		}

		return new FeatureList(featReply.getMessage());
	}

	/**
	 * Any failure reading features is logged and treated as no MLST support, so this returns false
	 * rather than throwing.
	 */
	private boolean checkMlsdEnabled() {
		try {
			FeatureList feats = this.getFeatureList();
			if (feats.contains("MLST")) {
				logger.debug("mlsd supported [" + this.hostName + ":" + this.port + "]");
				return true;
			}
		} catch (Exception ex) {
			logger.error("failed to get feature list: " + ex, ex);
		}

		logger.debug("mlsd not supported [" + this.hostName + ":" + this.port + "]");
		return false;
	}

	private Vector mlsdByList(String filter) throws ServerException,
	ClientException, IOException {
		String filt = filter;
		if (filt == null) {
			// A null filter lists both ordinary and dot-prefixed names.
			filt = new String("* .*");
		}
		Vector v = client.list(filt);
		Vector result = null;
		try {
			// Conversion errors, including failed soft-link lookups, are rethrown as IOException
			// carrying the message.
			result = getMlsx(v);
		} catch (FTPException ex) {
			throw new IOException(ex.toString());
		}

		return result;
	}

	private MlsxEntry mlstByList(String file) throws ServerException,
	ClientException, IOException {

		try {
			Vector v = client.list(file);
			// Only the first entry of the listing is used. An empty listing makes Vector.get throw
			// ArrayIndexOutOfBoundsException, which is not caught here.
			return getMlsx((FileInfo) v.get(0));
		} catch (FTPException ex) {
			throw new IOException(ex.toString());
		}
	}

	private MlsxEntry getMlsx(FileInfo fi) throws FTPException {
		MlsxEntry entry = QCGFTPClient.toMlsx(fi);

		if (fi.isSoftLink()) {
			// we need to get info about real file - size and correct permissions
			try {
				logger.debug("checking link " + fi.getName());
				// The target comes from the unix.slink fact that toMlsx put in the entry. The "0"
				// prefix keeps the mode in the same form toMlsx writes.
				FileInfo destFile = this.getSlinkData(entry.get("unix.slink"));
				entry.set("size", Long.toString(destFile.getSize()));
				entry.set("unix.mode", "0" + destFile.getModeAsString());
			} catch (Exception ex) {
				// Any failure while resolving the link becomes an FTPException with code 0.
				throw new FTPException(0, ex.toString());
			}
		}

		return entry;
	}

	private Vector getMlsx(Vector v) throws FTPException {
		Vector entries = new Vector();

		for (int i = 0; i < v.size(); i++) {
			entries.add(this.getMlsx((FileInfo) v.get(i)));
		}

		return entries;
	}

	protected static MlsxEntry toMlsx(FileInfo fi) throws FTPException {

		String fileDesc = null;
		if (fi.isFile() || fi.isDevice()) {
			// The string follows MLSx fact syntax: semicolon-terminated facts, a space, then the
			// bare name, e.g. unix.mode=0<mode>;size=12;type=file; a.txt.
			fileDesc = new StringBuilder().append("unix.mode=0")
			.append(fi.getModeAsString()).append(";").append("size=")
			.append(fi.getSize()).append(";").append("type=file;")
			.append(" ").append(getFileName(fi.getName())).toString();

		} else if (fi.isDirectory()) {
			String type = "dir";
			if (fi.getName().equals("..")) {
				type = "pdir";
			} else if (fi.getName().equals(".")) {
				type = "cdir";
			}

			fileDesc = new StringBuilder().append("unix.mode=0")
			.append(fi.getModeAsString()).append(";").append("size=")
			.append(fi.getSize()).append(";").append("type=")
			.append(type).append(";").append(" ").append(getFileName(fi.getName())).toString();
		} else if (fi.isSoftLink()) {
			// soft link - the name has the form "name -> target"
			String fullName = fi.getName();
			// For "a -> /b/c", substring(index + 4) skips the four arrow characters to give
			// "/b/c", and the name part is "a". A name without the arrow leaves index at -1, and
			// substring(0, -1) throws.
			int index = fullName.indexOf(" -> ");

			fileDesc = new StringBuilder().append("unix.mode=0")
			.append(fi.getModeAsString()).append(";").append("size=")
			.append(fi.getSize()).append(";").append("type=file;")
			.append("unix.slink=").append(fullName.substring(index + 4)).append(";").append(" ").append(getFileName(fullName.substring(0, index))).toString();
		}

		// If the FileInfo is none of file, device, directory or soft link, fileDesc is still null
		// here.
		MlsxEntry entry = new MlsxEntry(fileDesc);

		return entry;
	}

	/**
	 * get data which this soft-link points at, following chained links
	 */
	private FileInfo getSlinkData(String file) throws IOException,
	ServerException, ClientException {
		try {
			logger.debug("getSlinkData setting passive mode to " + this.client.isPassiveMode());
			this.client.setPassiveMode(this.client.isPassiveMode());
			Vector v = this.client.list(file);
			FileInfo fi = (FileInfo) v.get(0);

			// Links to links are followed recursively until a LIST entry that is not a soft link
			// is found, and that FileInfo is returned.
			if (!fi.isSoftLink()) {
				return fi;
			} else {
				MlsxEntry entry = QCGFTPClient.toMlsx(fi);
				return this.getSlinkData(entry.get("unix.slink"));
			}
		} catch (FTPException ex) {
			throw new IOException(ex.toString());
		}

	}
	
	private static String getFileName(String file) throws NullPointerException {
		// Strips everything up to the last slash: "dir/sub/x.txt" gives "x.txt". A name without a
		// slash is returned unchanged, and null throws NullPointerException.
		int index = file.lastIndexOf("/");
		if (index != -1) {
			return file.substring(index + 1);
		}
		
		return file;
	}	
}
