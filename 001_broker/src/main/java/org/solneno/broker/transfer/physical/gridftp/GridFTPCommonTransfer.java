/*
 * Runs copy, remove, make-directory and file creation on GridFTP clients, leaving data-channel
 * setup to four abstract hooks a subclass supplies. Each public operation first calls onStart on
 * its clients and looks up the path. It then picks a file or directory helper that recurses
 * through MLSD listings and adds timings, sizes and counts to one shared TransferPerf. Channels
 * switch back and forth: onLocalTransfer before any listing the client reads itself,
 * onBeginTransfer before server-to-server copies. So the directory copy must re-pair the clients
 * after each listing.
 */
package org.solneno.broker.transfer.physical.gridftp;

import java.io.IOException;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.globus.ftp.GridFTPClient;
import org.globus.ftp.MlsxEntry;
import org.globus.ftp.MlsxEntryWriter;
import org.globus.ftp.exception.ClientException;
import org.globus.ftp.exception.ServerException;
import org.solneno.broker.transfer.TransferException;
import org.solneno.broker.transfer.TransferPerf;
import org.solneno.broker.transfer.url.QCGURL;

/**
 * common gridftp transfers
 */
public abstract class GridFTPCommonTransfer implements FTPTransferMethods
{
	private static Logger logger = Logger.getLogger(GridFTPCommonTransfer.class);
	
	/**
	 * Called once per client at the start of every public operation, before any lookup or
	 * transfer.
	 */
	public abstract void onStart(QCGFTPClient client) throws IOException, ServerException, ClientException;
	/**
	 * Pairs the source and destination servers for a direct copy; cp calls it once, and cpDir
	 * calls it again after a listing has reset the source.
	 */
	public abstract void onBeginTransfer(QCGFTPClient src, QCGFTPClient dst) throws IOException, ServerException, ClientException;
	/**
	 * Per-file hook run just before a file is copied, given that file's listing entry.
	 */
	public abstract void onRemoteTransfer(MlsxEntry entry, QCGFTPClient src, QCGFTPClient dst) throws IOException, ServerException, ClientException;
	/**
	 * Prepares a client to read a listing itself; called before every MLSD, which leaves that
	 * client unpaired from any destination.
	 */
	public abstract void onLocalTransfer(QCGFTPClient client) throws IOException, ServerException, ClientException;	
	
	public TransferPerf cp(QCGURL srcUrl, QCGFTPClient srcC, QCGURL dstUrl, QCGFTPClient dstC, boolean append, String perms) throws TransferException
	{
        try
		{  
        	long startTime = System.currentTimeMillis();
	        // prepare SRC clients
        	onStart(srcC);	 
        	// prepare DST clients
        	onStart(dstC);
	        
            // Pairing happens before the MLST lookup; a single-file copy uses it directly, while
            // cpDir moves the source to a local channel for its listing and re-pairs on its own.
            onBeginTransfer(srcC, dstC);
	 
            TransferPerf perf = new TransferPerf();
            long timer = System.currentTimeMillis();
	        MlsxEntry entry = srcC.mlst(srcUrl.getPath());
	        perf.addMlstTime(System.currentTimeMillis()-timer);
            	        
	        // Only the type fact decides the branch; anything other than dir goes to cpFile.
	        boolean isDirectory = entry.get("type").equals("dir");
	         
	        if (isDirectory)
	        	cpDir(entry,srcUrl.getPath(), srcC, dstUrl.getPath(), dstC, append, perms, perf);
	        else
	        	cpFile(entry,srcUrl.getPath(), srcC, dstUrl.getPath(), dstC, append, perms, perf);
	        // Total time spans client setup as well as the lookup and copy.
	        perf.setTime(System.currentTimeMillis()-startTime);
	        
	        return perf;
		} 
        catch (Exception ex)
        {
        	// Every failure, including runtime ones such as an unparsable size fact, is wrapped in
        	// one TransferException, logged, printed to standard output and rethrown.
        	TransferException trEx = new TransferException(ex);
			logger.error("failed to copy ["+srcUrl.getHost()+":"+srcUrl.getPath()+"] -> ["+dstUrl.getHost()+":"+dstUrl.getPath()+"]: "+
					trEx.getParsedDescription(), ex);
			ex.printStackTrace(System.out);
			logger.error(ex, ex);
			throw trEx;
        }
	}
	
	public TransferPerf rm(QCGURL url, QCGFTPClient c) throws TransferException
	{
        try 
        {
        	long startTime = System.currentTimeMillis();
	        // prepare clients
        	onStart(c);
        	
            TransferPerf perf = new TransferPerf();
	        
            long timer = System.currentTimeMillis();
	        MlsxEntry entry = c.mlst(url.getPath());
	        perf.addMlstTime(System.currentTimeMillis()-timer);
	        // A non-empty unix.slink fact marks a symbolic link; links are deleted as files even
	        // when they point to a directory, so the target's contents are not touched.
	        boolean isSLink = (entry.get("unix.slink") != null && !entry.get("unix.slink").isEmpty());
	        boolean isDirectory = entry.get("type").equals("dir");
	         
	        if (!isSLink && isDirectory)
	        {	        	
	        	// Servers advertising MLSR get the bulk eraser, which lists the whole tree in one
	        	// command; others are walked one directory at a time.
	        	if (c.getClient().isFeatureSupported("MLSR"))
	        		rmDirByMLSR(entry,url.getPath(), c, perf);
	        	else
	        		rmDir(entry,url.getPath(), c, perf);
	        }
	        else
	        	rmFile(entry,url.getPath(), c, perf);
	        
	        perf.setTime(System.currentTimeMillis()-startTime);
	        return perf;
		} 
        catch (Exception ex)
        {        	
			TransferException trEx = new TransferException(ex);
			logger.error("failed to remove ["+url.getHost()+":"+url.getPath()+"]: "+trEx.getParsedDescription(), ex);
			throw trEx;
        }
	}

	public TransferPerf mkDir(QCGURL url, QCGFTPClient c, String perms) throws TransferException
	{
		try
		{
         	long startTime = System.currentTimeMillis();
            // prepare client
         	onStart(c);
	         
	        TransferPerf perf = new TransferPerf();      
	            
            long timer = System.currentTimeMillis();
            
	        // An existing path is left as is: no make or permission time is added, perms are not
	        // applied and the directory count is unchanged, yet the call still succeeds.
	        if (!c.getClient().exists(url.getPath()))
	        {
	        	c.getClient().makeDir(url.getPath());
	        	long timer2 = System.currentTimeMillis();
	        	perf.addMakeTime(timer2-timer); 
	        	
	        	// With null perms the new directory keeps whatever mode the server gives it.
	        	if (perms != null)
	        	{
	        		c.setPerm(perms, url.getPath());	
	        		perf.addPermTime(System.currentTimeMillis()-timer2);
	        	}
	        	
	        	perf.incDir();
	        }
	        
	        perf.setTime(System.currentTimeMillis()-startTime);
	        
	        return perf;
		} 

        catch (Exception ex)
        {
        	TransferException trEx = new TransferException(ex);
			logger.error("failed to make directory ["+url.getHost()+":"+url.getPath()+"]: "+trEx.getParsedDescription(), ex);
			throw trEx;
        }
	}
	
	private void cpFile(MlsxEntry entry, String srcPath, QCGFTPClient srcC, String dstPath, QCGFTPClient dstC, boolean append, String perms, TransferPerf perf) throws IOException, ServerException, ClientException
	{
		// Explicit perms win; otherwise the source's unix.mode fact is copied, and if that is also
		// absent cpSingleFile sets no permissions.
		String filePerms = perms;
		
		if (filePerms == null)
			filePerms = entry.get("unix.mode"); 
		
		// Size and file count are added before the copy starts, so they are counted even if the
		// copy then fails.
		perf.addSize(Long.parseLong(entry.get("size")));
		perf.incFile();
	    onRemoteTransfer(entry, srcC, dstC); 
	    cpSingleFile(srcPath, srcC, dstPath, dstC, filePerms, append, perf);
	}
	
	private void ls(QCGFTPClient client, PathEntry dir, TransferPerf perf) throws IOException, ClientException, ServerException
	{
		onLocalTransfer(client);
        
		long timer = System.currentTimeMillis();
        // Each ls call, recursive ones included, prepares its own local channel first and adds its
        // own listing time to perf.
        Vector dirList = client.mlsd(dir.getPath());
        perf.addMlsdTime(System.currentTimeMillis()-timer);
        
        for (int j=0; j < dirList.size(); j++)
        { 	
        	MlsxEntry fi = (MlsxEntry) dirList.elementAt(j);
        	String fileName = fi.getFileName(); 
        	String path = dir.getPath().concat("/").concat(fileName);
        	
        	if (fileName.equals(".") || fileName.equals(".."))
        		continue;
        	
        	// Entries typed neither file nor dir are left out of the tree; directories are filled
        	// depth first, so a child's subtree is complete before its next sibling is examined.
        	if (fi.get("type").equals("file"))
        		dir.addChild(new PathEntry(path, fi, false));
        	else if (fi.get("type").equals("dir"))
        	{
        		PathEntry dirEntry = new PathEntry(path, fi, true);
        		dir.addChild(dirEntry);
        		// add sub directories ...
        		ls(client, dirEntry, perf);
        	}
        }
	}
		
	private void cpSingleFile(String srcPath, QCGFTPClient src, String dstPath, QCGFTPClient dst, String perms, boolean append, TransferPerf perf) throws IOException, ServerException, ClientException
	{
		long timer = System.currentTimeMillis();
		// Third-party transfer between the two servers over the channel set up by onBeginTransfer;
		// null is passed as the marker listener.
		src.getClient().transfer(srcPath, dst.getClient(), dstPath, append, null);
		long timer2 = System.currentTimeMillis();
		perf.addCopyTime(timer2-timer);
		
		if (perms != null)
		{
			// Permissions are set after the data lands, so a failure here throws even though the
			// file is already copied.
			dst.setPerm(perms,dstPath);		
            perf.addPermTime(System.currentTimeMillis()-timer2);
		}  				        
	}
	
	private void rmFile(MlsxEntry entry, String path, QCGFTPClient c, TransferPerf perf) throws IOException, ServerException, ClientException
	{
		// Counts the removed entry's size and number; symbolic links and directory links also come
		// through here.
		perf.addSize(Long.parseLong(entry.get("size")));
		perf.incFile();
		
        long timer = System.currentTimeMillis();
        c.getClient().deleteFile(path);
        perf.addDeleteTime(System.currentTimeMillis()-timer);
	}
	
	private void rmDir(MlsxEntry entry, String path, QCGFTPClient c, TransferPerf perf) throws IOException, ServerException, ClientException
	{
		// The whole listing is read into a Vector before any delete, so deleting children never
		// overlaps the listing's data transfer.
		onLocalTransfer(c);
		// recursive - remove all files
		long timer = System.currentTimeMillis();
		logger.debug("removing directory ["+path+"] ...");
                
        Vector dirList = c.mlsd(path);
        
        logger.debug("got #"+dirList.size()+" subelements ...");
        
        perf.addMlsdTime(System.currentTimeMillis()-timer);
        
        for (int j=0; j < dirList.size(); j++)
        {
	        	MlsxEntry child = (MlsxEntry) dirList.elementAt(j);	        	
	        	String fileName = child.getFileName();
	        	String childPath = path.concat("/").concat(fileName);
        	
	        	boolean slink = (child.get("unix.slink") != null && !child.get("unix.slink").isEmpty());
	        	
                logger.debug("checking ["+fileName+":"+childPath+"] element ...");
                
	        	if (fileName.equals(".") || fileName.equals(".."))
	        		continue;
	        	
		        // Subdirectories are emptied and deleted by recursion before this directory's own
		        // delete; each recursive call prepares its own listing channel.
		        if (child.get("type").equals("dir") && !slink)
	        		rmDir(child, childPath, c, perf);
	        	else 
	        		rmFile(child, childPath, c, perf);
        }
        			    
	    // finally remove empty dir
	    timer = System.currentTimeMillis();
        // Reached only after every child was deleted, since any failed child delete throws out of
        // the loop first.
        c.getClient().deleteDir(path);
        perf.addDeleteTime(System.currentTimeMillis()-timer);        	        		
	}
	
	/**
	 * The listing is read whole first: its data arrives while the control channel still awaits the
	 * listing's replies, so a delete sent then would take one of them. The eraser then deletes the
	 * files and, when closed, the subdirectories. Its errors are only collected, so every entry is
	 * attempted, and they are reported only after the root deleteDir succeeds.
	 */
	private void rmDirByMLSR(MlsxEntry dir, String path, QCGFTPClient c, TransferPerf perf) throws IOException, ServerException, ClientException
	{
		onLocalTransfer(c);
		// recursive - remove all files
		long timer = System.currentTimeMillis();
		logger.debug("removing directory ["+path+"] ...");
                
        // The eraser builds each target path from this root path plus the entry's name.
        MlsxEntryEraser eraser = new MlsxEntryEraser(path, c.getClient());
        final Vector<MlsxEntry> entries = new Vector<MlsxEntry>();
        ((GridFTPClient)c.getClient()).mlsr(path, new MlsxEntryWriter() {
            public void write(MlsxEntry entry) { entries.add(entry); }
            public void close() { }
        });
        for (MlsxEntry entry : entries)
            eraser.write(entry);
        eraser.close();
        
	    // finally remove empty dir
	    timer = System.currentTimeMillis();
        c.getClient().deleteDir(path);
        perf.addDeleteTime(System.currentTimeMillis()-timer);  
        
        if (eraser.getErrors() > 0)
        	throw new IOException(eraser.getErrorMessages());
	}
		
	/**
	 * Overload used by cpDir: unlike the public mkDir it sets permissions even on a directory that
	 * already exists, using perms or else the source directory's unix.mode, and adds make time
	 * either way.
	 */
	private void mkDir(MlsxEntry entry, String path, QCGFTPClient c, String perms, TransferPerf perf) throws IOException, ServerException, ClientException
	{
		long timer = System.currentTimeMillis();
	
		if (!c.getClient().exists(path))
			c.getClient().makeDir(path);
        perf.addMakeTime(System.currentTimeMillis()-timer);
      
        timer = System.currentTimeMillis();
            
        String dirPerms = perms;
            
        if (dirPerms == null)
        	dirPerms = entry.get("unix.mode");
        	
        c.setPerm(dirPerms, path);
        perf.addPermTime(System.currentTimeMillis()-timer);
	}
	
	private void cpDir(MlsxEntry entry, String srcPath, QCGFTPClient srcC, String dstPath, QCGFTPClient dstC, boolean append, String perms, TransferPerf perf) throws IOException, ServerException, ClientException
	{
		long timer = System.currentTimeMillis();
		// True whenever the source was last set up for a listing and must be re-paired before the
		// next file copy.
		boolean initTransfer = true;
		
		// Switches the source to a local channel so this client can read the listing, undoing any
		// earlier source-destination pairing.
		onLocalTransfer(srcC);
        Vector dirList = srcC.mlsd(srcPath);
        
        perf.addMlsdTime(System.currentTimeMillis()-timer);
                
        // The destination directory is made before its children are copied, and counted whether or
        // not it already existed.
        mkDir(entry, dstPath, dstC, perms, perf);
        perf.incDir();
        
        for (int j=0; j < dirList.size(); j++)
        {
        	MlsxEntry child = (MlsxEntry) dirList.elementAt(j);
        	String fileName = child.getFileName();
        	String srcChildPath = srcPath.concat("/").concat(fileName);
        	String dstChildPath = dstPath.concat("/").concat(fileName);
        	
        	if (fileName.equals(".") || fileName.equals(".."))
        		continue;
        	
	        if (child.get("type").equals("file"))
	        {
	        	if (initTransfer)
	        	{
	        		// For a listing x, sub, z: x triggers a pairing, sub's recursive listing
	        		// resets the source, so z triggers another; a directory holding only
	        		// subdirectories never pairs at this level.
	        		onBeginTransfer(srcC, dstC);
	        		initTransfer = false;
	        	}
	        	
	        	// Children get null perms, so each takes its own unix.mode from the source; the
	        	// caller's perms apply only to the top directory.
	        	cpFile(child,srcChildPath, srcC, dstChildPath, dstC, append, null, perf);
	        }
	        else 
	        {
	        	// Entries of any other type are skipped.
	        	if (child.get("type").equals("dir"))
	        	{
	        		cpDir(child, srcChildPath, srcC, dstChildPath, dstC, append, null, perf);
	        		initTransfer = true;
	        	}
	        }
        }
	}

	
	public TransferPerf createFile(QCGURL url, QCGFTPClient c, String data) throws TransferException
	{
        TransferPerf perf = new TransferPerf();
		try 
        {
            // prepare client
            onStart(c);
	         
            // No timing or counts are recorded, so the returned TransferPerf stays empty.
            c.createFile(url.getPath(), new StringBuffer(data));
		} 
        catch (Exception ex)
        {
           TransferException trEx = new TransferException(ex);
			logger.error("failed to create script file ["+url.getHost()+":"+url.getPath()+"]: "+trEx.getParsedDescription(), ex);
			throw trEx;
        }
        
        return perf;
	}
}
