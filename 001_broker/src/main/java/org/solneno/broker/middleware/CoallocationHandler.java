/*
 * Declares what a middleware-specific handler does for one coallocation: staging files,
 * submitting, monitoring, querying local status, cancelling, cleanup and reacting to status
 * changes. BaseHandler implements the two status-change methods and calls the others from its
 * hooks.
 */
package org.solneno.broker.middleware;

import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.shared.constants.CoallocationLocalStatus;
import org.solneno.broker.shared.constants.CoallocationStatus;

public interface CoallocationHandler
{
	public void stageInputFiles() throws QCGException;
	public void submit() throws QCGException;
	public void startMonitoring() throws QCGException;
	public void restartMonitoring() throws QCGException;
	public LocalStatus getLocalStatus() throws QCGException;
	/**
	 * BaseHandler sets cleanup only for non-persistent coallocations not required to fail, and
	 * passes strict as false.
	 */
	public void stageOutputFiles(boolean cleanup, boolean strict) throws QCGException;
	public void finish() throws QCGException;
	public void cancelTransfers() throws QCGException;
	public void cancel() throws QCGException;
	public void cleanupEnvironment() throws QCGException;
	
	public CoallocationLocalStatus changeLocalStatus(LocalStatus localStatus, long time, boolean recoveryMode) throws QCGException;
	public boolean changeStatus(CoallocationStatus status, long time, boolean recoveryMode) throws QCGException;
	
	/**
	 * Returns the tail of a file of the job, limited by size.
	 */
	public String tailFile(String fileName, long size) throws QCGException;
	public void sendTextFile(String fileName, StringBuffer text) throws QCGException;
	
	public String getWorkingDirectoryURL() throws QCGException;
}
