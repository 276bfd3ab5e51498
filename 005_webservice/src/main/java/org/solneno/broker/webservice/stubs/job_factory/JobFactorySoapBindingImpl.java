/*
 * Forwards every JobFactory operation to a JobFactoryServiceImpl, passing arguments and results
 * through without conversion or checks. Job submission and listing, description translation and
 * testing, resource listing and health checks all end up in that one delegate. Behaviour changes
 * therefore belong there rather than here. Exceptions from the delegate are not caught and reach
 * the SOAP caller unchanged.
 */
package org.solneno.broker.webservice.stubs.job_factory;

import java.rmi.RemoteException;

import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.webservice.services.job_factory.JobFactoryServiceImpl;
import org.solneno.broker.webservice.stubs.common.DescriptionType;
import org.solneno.broker.webservice.stubs.common.DescriptionTypeType;
import org.solneno.broker.webservice.stubs.common.ExceptionType;
import org.solneno.broker.webservice.stubs.common.JobsFilterType;
import org.solneno.broker.webservice.stubs.common.UserJobsFilterType;

public class JobFactorySoapBindingImpl implements
		org.solneno.broker.webservice.stubs.job_factory.JobFactory {

	/**
	 * One delegate per binding instance, built at construction and shared by all calls on that
	 * instance.
	 */
	private org.solneno.broker.webservice.stubs.job_factory.JobFactory impl = new JobFactoryServiceImpl();

	@Override
	public EndpointReferenceType submitJob(DescriptionType description,
			DescriptionTypeType descriptionType) throws RemoteException, ExceptionType {
		// The description and its DescriptionTypeType go to the delegate together, and the
		// delegate's endpoint reference is returned as is.
		return impl.submitJob(description, descriptionType);
	}

	@Override
	public EndpointReferenceType[] getJobs(JobsFilterType filter)
			throws RemoteException, ExceptionType {
		return impl.getJobs(filter);
	}

	@Override
	public EndpointReferenceType[] getUserJobs(UserJobsFilterType filter)
			throws RemoteException, ExceptionType {
		return impl.getUserJobs(filter);
	}

	@Override
	public DescriptionType translateJobDescription(DescriptionType description, DescriptionTypeType descriptionType) throws RemoteException,
			ExceptionType {
		return impl.translateJobDescription(description, descriptionType);
	}

	@Override
	public void testJobDescription(DescriptionType description, DescriptionTypeType descriptionType) throws RemoteException,
			ExceptionType {
		// Returns nothing, so the only outcome visible here is whether the delegate throws
		// ExceptionType or RemoteException.
		impl.testJobDescription(description, descriptionType);
	}

	@Override
	public ResourceInformationType[] getResources(ResourcesFilterType filter) throws RemoteException,
			ExceptionType {
		return impl.getResources(filter);
	}

	@Override
	public String getServiceDescription() throws RemoteException,
			ExceptionType {
		return impl.getServiceDescription();
	}

	@Override
	public ServiceHealthStatusType healthCheck() throws RemoteException,
			ExceptionType {
		return impl.healthCheck();
	}

}
