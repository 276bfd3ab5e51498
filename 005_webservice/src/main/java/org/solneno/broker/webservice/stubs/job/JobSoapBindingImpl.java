/*
 * Exposes the Job operations by forwarding each call unchanged to a single JobServiceImpl held for
 * the life of this object. Arguments and return values pass straight through. Nothing here catches
 * anything, so RemoteException or ExceptionType thrown by the service reaches the caller as is. No
 * call order is enforced here; any such rule lives in the delegate.
 */
package org.solneno.broker.webservice.stubs.job;

import java.rmi.RemoteException;

import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.webservice.services.job.JobServiceImpl;
import org.solneno.broker.webservice.stubs.common.DiagnoseFilterType;
import org.solneno.broker.webservice.stubs.common.DiagnosticEventType;
import org.solneno.broker.webservice.stubs.common.ExceptionType;
import org.solneno.broker.webservice.stubs.common.TasksFilterType;

public class JobSoapBindingImpl implements org.solneno.broker.webservice.stubs.job.Job{

	/**
	 * Created when the binding is constructed. Every call on one binding instance therefore
	 * reaches the same service object, and any job state is kept there.
	 */
	private org.solneno.broker.webservice.stubs.job.Job impl = new JobServiceImpl();

	@Override
	public void cancel() throws RemoteException, ExceptionType {
		impl.cancel();
	}

	@Override
	public void clean() throws RemoteException, ExceptionType {
		impl.clean();
	}

	@Override
	public void commit() throws RemoteException, ExceptionType {
		impl.commit();
	}

	@Override
	public EndpointReferenceType[] getTasks(TasksFilterType filter)
			throws RemoteException, ExceptionType {
		// The filter is not checked here; a null filter goes to the service as it is.
		return impl.getTasks(filter);
	}

	@Override
	public JobInformationType getInformation() throws RemoteException, ExceptionType {
		return impl.getInformation();
	}

	@Override
	public void refreshProxy() throws RemoteException, ExceptionType {
		impl.refreshProxy();
	}

	@Override
	public String getServiceDescription() throws RemoteException, ExceptionType {
		return impl.getServiceDescription();
	}

	@Override
	public TaskStatusItem[] getTasksStatuses() throws RemoteException,
			ExceptionType {
		return impl.getTasksStatuses();
	}

	@Override
	public DiagnosticEventType[] diagnose(DiagnoseFilterType filter) throws RemoteException,
			ExceptionType {
		return impl.diagnose(filter);
	}

	@Override
	public EndpointReferenceType resubmit(ResubmitProperties properties)
			throws RemoteException, ExceptionType {
		return impl.resubmit(properties);
	}
}
