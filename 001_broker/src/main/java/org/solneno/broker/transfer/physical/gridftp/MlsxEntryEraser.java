/*
 * Receives MLSR entries one at a time and deletes them beneath a root path. Files are deleted as
 * they arrive; directory names are kept and deleted only when close is called. Failures never stop
 * the walk. They are counted, and the first message is kept for the caller to read after close.
 */
package org.solneno.broker.transfer.physical.gridftp;

import java.io.IOException;
import java.util.LinkedList;

import org.apache.log4j.Logger;
import org.globus.ftp.FTPClient;
import org.globus.ftp.MlsxEntry;
import org.globus.ftp.MlsxEntryWriter;

/**
 * MLSR writer that performs actual recursive directories removal.
 */
class MlsxEntryEraser implements MlsxEntryWriter 
{
    private static Logger logger = Logger.getLogger(MlsxEntryEraser.class);
    
    /**
     * addFirst makes close delete directories in reverse of the order they were written, so a
     * directory written after its parent is removed before that parent.
     */
    private LinkedList<String> dirs = new LinkedList<String>();
    private int errors = 0;
    private String errorMessage;
    private FTPClient ftpClient = null;
    private String path = null;
    
    public MlsxEntryEraser(String path, FTPClient ftpClient)
    {
        this.path = path;
        this.ftpClient = ftpClient;

    }
    
    public void write(MlsxEntry entry) throws IOException
    {
    	if (entry.getFileName().equals(".") || entry.getFileName().equals(".."))
    		return;
    	
        // The type check ignores case; every other type, links included, is deleted as a file.
        if (entry.get("type").equalsIgnoreCase("dir"))
        {
        	// add dir to dirs list (to remove later, not-recursively)
        	dirs.addFirst(entry.getFileName());
        }
        else
        {    		        	        	
        	try
        	{
        		// remove file  
        		ftpClient.deleteFile(this.path + "/" + entry.getFileName());
        	}
        	catch (Exception ex)
        	{
                logger.error("failed to remove file '"+this.path+"/"+entry.getFileName()+"'", ex);
        		addError("failed to remove file '"+this.path+"/"+entry.getFileName()+"':"+ex.getMessage());
        	}
        }
    }
    
    public void close()
    {
    	for (String dir : dirs)
    	    try
    	    {
    	    	ftpClient.deleteDir(this.path + "/" + dir);
                // Each successful removal is also printed to standard output.
                System.out.println(dir + " dir removed ...");
    	    }
    	    catch (Exception ex)
    	    {
                logger.error("failed to remove dir '"+this.path+"/"+dir+"'", ex);
      	    	addError("failed to remove dir '"+this.path+"/"+dir+"': "+ex.getMessage());
    	    }
    }
    
    public int getErrors()
    {
    	return errors;
    }
    
    public String getErrorMessages()
    {
    	return errorMessage;
    }
    
    private void addError(String msg)
    {
    	// Example: two failed deletes leave errors at 2 and errorMessage holding only the first
    	// failure's text.
    	errors++;
    	
    	// keep only the first error message
    	if (errorMessage == null || errorMessage.length() == 0)
    	{
    		errorMessage = msg;
    	}
    }
}
