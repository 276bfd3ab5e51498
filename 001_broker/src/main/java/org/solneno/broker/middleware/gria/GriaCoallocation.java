/*
 * Coallocation handler for the Gria middleware that supports none of the handler operations. Apart
 * from construction, every method immediately throws a QCGException with the NOT_SUPPORTED code,
 * so callers must handle that error for each lifecycle step.
 */
package org.solneno.broker.middleware.gria;

import org.solneno.broker.broker.coallocation.BrokerCoallocation;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.middleware.BaseHandler;
import org.solneno.broker.middleware.CoallocationHandler;
import org.solneno.broker.middleware.LocalStatus;
import org.solneno.broker.shared.errors.QCGErrors;

/**
 * No state beyond what BaseHandler holds. Submitting, monitoring, staging, file access and cleanup
 * all fail the same way.
 */
public class GriaCoallocation extends BaseHandler implements CoallocationHandler {

	/**
	 * The only member that does not throw; it just hands the coallocation to BaseHandler.
	 */
	public GriaCoallocation(BrokerCoallocation coallocation) {
		super(coallocation);
	}

	@Override
	public void cancelTransfers() throws QCGException {
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Operation not supported");
	}

	@Override
	public void cancel() throws QCGException {
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Operation not supported");
	}

	@Override
	public void cleanupEnvironment() throws QCGException {
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Operation not supported");
	}

	public void commit() throws QCGException {
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Operation not supported");
	}

	@Override
	public void finish() throws QCGException {
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Operation not supported");
	}

	@Override
	public LocalStatus getLocalStatus() throws QCGException {
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Operation not supported");
	}

	public void prepareEnvironment() throws QCGException {
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Operation not supported");
	}

	@Override
	public void stageInputFiles() throws QCGException {
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Operation not supported");
	}

	@Override
	public void stageOutputFiles(boolean cleanup, boolean refetch) throws QCGException {
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Operation not supported");
	}

	@Override
	public void startMonitoring() throws QCGException {
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Operation not supported");
	}

	/**
	 * The only method with its own message, which lets logs tell a failed monitoring restart apart
	 * from the other unsupported calls.
	 */
	@Override
	public void restartMonitoring() throws QCGException {
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Restarting Gria Notification not supported");
	}

	@Override
	public void submit() throws QCGException {
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Operation not supported");
	}

	@Override
	public String tailFile(String path, long bytes) throws QCGException {
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Operation not supported");
	}

	@Override
	public void sendTextFile(String path, StringBuffer content) throws QCGException {
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Operation not supported");
	}

	@Override
	public String getWorkingDirectoryURL() throws QCGException {
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Operation not supported");
	}
}
