/*
 * Text file that remembers its last-modified time so that changes can be detected.
 */
package org.solneno.broker.webservice.services.util.file;

import org.apache.log4j.Logger;

/*
 * Watched text file
 */
public class WatchedFile extends TextFile {
	private static Logger logger = Logger.getLogger(WatchedFile.class.getName());
	
	private	long modificationTime = 0;

	public WatchedFile(String path) throws Exception {
		super(path);
		modificationTime = lastModified();
	}
		
	/**
	 * Synchronized, so only one caller sees true for a given change; a deleted file reads as time
	 * 0 and counts as modified.
	 */
	public synchronized boolean wasModified() {
		boolean modified = (modificationTime != lastModified());
		if (modified) {
			modificationTime = lastModified();
		}
		return modified;
	}


}
