/*
 * Runs GridFTP checks through connections borrowed from a PacketConnections pool: a timed copy, a
 * timed delete, a recursive listing that prints entries, and a recursive delete driven by that
 * listing. main creates an instance and calls test, which loads the default user proxy credential,
 * builds the pool with it, parses several gsiftp URLs and runs rmByMlsr on one of them. Each
 * operation releases every connection it takes in a finally block. testCp and testRm append a
 * timestamped result line to results.txt in the working directory.
 */
package org.solneno.broker.tests.transfer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.LinkedList;

import org.globus.ftp.GridFTPClient;
import org.globus.ftp.MlsxEntry;
import org.globus.ftp.MlsxEntryWriter;
import org.ietf.jgss.GSSCredential;
import org.solneno.broker.transfer.TransferPerf;
import org.solneno.broker.transfer.physical.gridftp.FTPTransferMethods;
import org.solneno.broker.transfer.physical.gridftp.GridFTPBlockTransfer;
import org.solneno.broker.transfer.service.engine.connections.Connection;
import org.solneno.broker.transfer.service.engine.packet.PacketConnections;
import org.solneno.broker.transfer.url.QCGURL;
import org.solneno.broker.util.proxy.UserProxyManagement;

public class FTPClientOperations {


	/**
	 * Listing sink for testMlsr that prints each entry it receives; it holds no state, so close
	 * has nothing to release.
	 */
	class MlsxWriter implements MlsxEntryWriter {

		@Override
		public void write(MlsxEntry entry) throws IOException {
			System.out.println("got entry ["+entry+"]");
		}

		@Override
		public void close() {
			
		}
		
	}
	
	public static void main(String argv[]) {
		new FTPClientOperations().test(argv);
	}
	
	public GSSCredential getCredential() throws Exception {
		UserProxyManagement upMng = new UserProxyManagement();
		return upMng.loadDefaultUserProxy();
	}
	
	public void test(String argv[]) {
		GSSCredential credential = null;
		try {
			credential = this.getCredential();
		} catch (Exception ex) {
			System.err.println("failed to read default proxy:"+ex);
			ex.printStackTrace();
		}

		// A credential failure above is only printed, so the pool is then built with a null
		// credential.
		try {
			PacketConnections manager = new PacketConnections(credential);
			
			QCGURL.parseURL("gsiftp://qcg.site-a.example/xalan-j_2_6_0");
			QCGURL.parseURL("gsiftp://qcg.site-b.example//mnt/lustre/scratch/people/plguser/xalan-j_2_6_0");
			
			QCGURL rmUrl = QCGURL.parseURL("gsiftp://node16.site-a.example//home/plguser/linux-4.9-rc3");
			
			QCGURL.parseURL("gsiftp://qcg.site-a.example/bigfile.bin");
			QCGURL.parseURL("gsiftp://qcg.site-b.example//mnt/lustre/scratch/people/plguser/bigfile.bin");
			
			rmByMlsr(manager, rmUrl);
		} catch (Exception ex) {
			System.err.println("malformed url: "+ex);
			ex.printStackTrace();
		}
	}
	
	public void testCp(PacketConnections manager, QCGURL srcUrl, QCGURL dstUrl) throws Exception {
		Connection srcC = manager.getConnection(srcUrl);
		Connection dstC = manager.getConnection(dstUrl);
		try {
		
		FTPTransferMethods methods = new GridFTPBlockTransfer();
		
		TransferPerf perf = methods.cp(srcUrl, srcC.getClient(), dstUrl, dstC.getClient(), false, null);
		
		// TransferPerf time is in milliseconds, so 2500 becomes 2.5 seconds, and 10,000,000 bytes
		// then print as 4000000.0 b/s; a zero time gives Infinity, or NaN for zero bytes, rather
		// than an exception, because the divisor is a double.
		double cpTime = perf.getTime()/1000.0;
		
		String result = "Transfered "+perf.getSize()+" bytes file in "+cpTime+" secs ("+(perf.getSize()/cpTime)+" b/s";
		System.out.println(result);
		
		// Append mode keeps the lines from earlier runs. The inner finally closes the writer even
		// if a write fails, and the outer finally still returns both connections.
		OutputStreamWriter resultFile = new OutputStreamWriter(new FileOutputStream("results.txt", true));
		try {
		
		resultFile.write(Calendar.getInstance().getTime().toString());
		resultFile.write(": ");
		resultFile.write(result);
		resultFile.write("\n");
		} finally {
		
		resultFile.close();
		
		}
		} finally {
		manager.releaseConnection(srcC);
		manager.releaseConnection(dstC);
		}
	}
	

	public void testRm(PacketConnections manager, QCGURL url) throws Exception {
		// Every exception from taking the connection, deleting or writing the result is caught and
		// printed here, so none reaches the caller despite the throws clause.
		try {
			Connection c = manager.getConnection(url);
			try {
			FTPTransferMethods methods = new GridFTPBlockTransfer();
			
			TransferPerf perf = methods.rm(url, c.getClient());
			
			double deleteTime = perf.getTime()/1000.0;
			
			String msg = "Delete directory with #"+perf.getFiles()+" files and #"+perf.getDirs()+" subdirs";
			msg += "\nDelete directory finished in "+deleteTime+" seconds";
			
			System.out.println(msg);
			OutputStreamWriter resultFile = new OutputStreamWriter(new FileOutputStream("results.txt", true));
			try {
			
			resultFile.write(Calendar.getInstance().getTime().toString());
			resultFile.write(": ");
			resultFile.write(msg);
			resultFile.write("\n");
			} finally {
			
			resultFile.close();
			}
			
			} finally {
				manager.releaseConnection(c);
			}
		} catch (Exception ex) {
			System.err.println("testrm failed: "+ex);
			ex.printStackTrace();
		}
	}
	
	/**
	 * Listing sink that deletes as entries arrive. Plain files are removed at once through its own
	 * client, while directory names are held back and removed in close. Names are joined to the
	 * root path given at construction, and each failed deletion is printed and counted in errors
	 * instead of stopping the walk.
	 */
	class MlsxEntryEraser implements MlsxEntryWriter {
		private LinkedList<String> dirs = new LinkedList<String>();
		private int errors = 0;
		private GridFTPClient ftpClient = null;
		private String path = null;
		
		public MlsxEntryEraser(String path, GridFTPClient ftpClient) {
			this.path = path;
			this.ftpClient = ftpClient;
		}
		
		
		@Override
		public void write(MlsxEntry entry) throws IOException {
			// Skipping these keeps the eraser from deleting the root or its parent.
			if (entry.getFileName().equals(".") || entry.getFileName().equals("..")) {
				// ignore . and ..
				return;
			}
			
			// Any type other than dir, compared case-insensitively, goes to deleteFile.
			if (entry.get("type").equalsIgnoreCase("dir")) {
				// Adding at the front reverses arrival order: receiving a and then a/b deletes a/b
				// before a. Children go before their parent whenever the listing reports a parent
				// first.
				dirs.addFirst(entry.getFileName());
			}
			else {
				// plain file
				try {
					this.ftpClient.deleteFile(this.path+"/"+entry.getFileName());
					System.out.println(entry.getFileName()+" removed ...");
				}
				catch (Exception ex) {
					System.out.println("failed to remove file '"+entry.getFileName()+"': "+ex);
					ex.printStackTrace();
					this.errors++;
				}
			}
		}

		/**
		 * Directories are removed only here, so they are deleted only once close is invoked on the
		 * writer.
		 */
		@Override
		public void close() {
			System.out.println("calling close in mlsr writer");
			// iterate over stored dirs to remove them
			for (String dir: this.dirs) {
				try {
					this.ftpClient.deleteDir(this.path+"/"+dir);
					System.out.println(dir+" dir removed ...");
				}
				catch (Exception ex) {
					System.out.println("failed to remove dir '"+dir+"': "+ex);
					ex.printStackTrace();
					this.errors++;
				}
			}
		}
		
		public int getErrors() {
			return this.errors;
		}
	}
	
	
	public void rmByMlsr(PacketConnections manager, QCGURL url) throws Exception {
		try {
			Connection c = manager.getConnection(url);
			try {
			// A second connection to the same URL carries the deletions, so they are not sent on
			// the connection that is running the listing.
			Connection c2 = manager.getConnection(url);
			try {
			GridFTPClient ftpClient = (GridFTPClient)c.getClient().getClient();
			GridFTPClient ftpClient2 = (GridFTPClient)c2.getClient().getClient();
			MlsxEntryWriter writer = new MlsxEntryEraser(url.getPath(), ftpClient2);
			
			System.out.println("MLSD supported: "+(ftpClient.isFeatureSupported("MLSD") ? "YES" : "NO"));
			System.out.println("MLSR supported: "+(ftpClient.isFeatureSupported("MLSR") ? "YES" : "NO"));
			
			// Returning here still passes through both finally blocks, so both connections are
			// released.
			if (!ftpClient.exists(url.getPath())) {
				System.out.println("directory '"+url.getPath()+"' not exists !");
				return;
			}

			// list recursively
			ftpClient.mlsr(url.getPath(), writer);
			
			// The root itself is removed on the first connection after mlsr returns.
			ftpClient.deleteDir(url.getPath());
			} finally {
				manager.releaseConnection(c2);
			}
			} finally {
				manager.releaseConnection(c);
			}
		} catch (Exception ex) {
			System.err.println("failed to remove directory: "+ex);
			ex.printStackTrace();
		}
	}

	public void testMlsr(PacketConnections manager, QCGURL url) throws Exception {
		try {
			Connection c = manager.getConnection(url);
			try {
			GridFTPClient ftpClient = (GridFTPClient)c.getClient().getClient();

			// list recursively
			ftpClient.mlsr(url.getPath(), new MlsxWriter());
			} finally {
				manager.releaseConnection(c);
			}
		} catch (Exception ex) {
			System.err.println("testrm failed: "+ex);
			ex.printStackTrace();
		}
	}
}
