/*
 * Forwards every Task operation to one TaskServiceImpl created with this binding. These include
 * the lifecycle calls, status reporting, output peeking, commands and diagnosis. Arguments,
 * results and exceptions pass through unchanged. No order between calls such as commit, stageOut
 * and clean is enforced here, so any such rule sits in the delegate.
 */
package org.solneno.broker.webservice.stubs.task;

import java.rmi.RemoteException;

import org.apache.axis.types.NonNegativeInteger;
import org.solneno.broker.webservice.services.task.TaskServiceImpl;
import org.solneno.broker.webservice.stubs.common.DiagnoseFilterType;
import org.solneno.broker.webservice.stubs.common.DiagnosticEventType;
import org.solneno.broker.webservice.stubs.common.ExceptionType;

public class TaskSoapBindingImpl implements org.solneno.broker.webservice.stubs.task.Task{
	
	/**
	 * Built at construction and shared by all calls on this binding instance.
	 */
	private org.solneno.broker.webservice.stubs.task.Task impl = new TaskServiceImpl();

	@Override
	public void cancel() throws RemoteException, ExceptionType {
		impl.cancel();
	}

	@Override
	public void commit() throws RemoteException, ExceptionType {
		impl.commit();
	}

	@Override
	public void clean() throws RemoteException, ExceptionType {
		impl.clean();
	}

	@Override
	public TaskInformationType getInformation() throws RemoteException, ExceptionType {
		return impl.getInformation();
	}

	@Override
	public byte[] peekOutput(String name, String type, NonNegativeInteger position)
			throws RemoteException, ExceptionType {
		// The position arrives as an Axis NonNegativeInteger, which cannot hold a negative value.
		// It is forwarded unchanged along with the name and type, and the byte array is returned
		// as is.
		return impl.peekOutput(name, type, position);
	}

	@Override
	public String getServiceDescription() throws RemoteException, ExceptionType {
		return impl.getServiceDescription();
	}

	@Override
	public void stageOut() throws RemoteException, ExceptionType {
		impl.stageOut();
	}

	@Override
	public void sendCommand(String name, CommandDefinition definition)
			throws RemoteException, ExceptionType {
		impl.sendCommand(name, definition);
	}

	@Override
	public TaskStatusInformationType getStatus() throws RemoteException,
			ExceptionType {
		return impl.getStatus();
	}

	@Override
	public void signalStatus(TaskStatusType status) throws RemoteException,
			ExceptionType {
		impl.signalStatus(status);
	}

	@Override
	public DiagnosticEventType[] diagnose(DiagnoseFilterType filter) throws RemoteException,
			ExceptionType {
		return impl.diagnose(filter);
	}
}
