/*
 * Declares the JobFactory operations as remote calls that JobFactorySoapBindingStub implements;
 * every method can fail with RemoteException or with the service's ExceptionType.
 */
package org.solneno.broker.webservice.stubs.job_factory;

import java.rmi.RemoteException;

import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.webservice.stubs.common.DescriptionType;
import org.solneno.broker.webservice.stubs.common.DescriptionTypeType;
import org.solneno.broker.webservice.stubs.common.ExceptionType;
import org.solneno.broker.webservice.stubs.common.JobsFilterType;
import org.solneno.broker.webservice.stubs.common.UserJobsFilterType;

/**
 * The JobFactory service: submits jobs, checks and translates their descriptions, lists jobs and resources, and reports its health.
 */
public interface JobFactory extends java.rmi.Remote {
    /**
     * Takes the description together with its DescriptionTypeType and returns an endpoint
     * reference.
     */
    public EndpointReferenceType submitJob(DescriptionType description, DescriptionTypeType descriptionType) throws RemoteException, ExceptionType;

    public EndpointReferenceType[] getJobs(JobsFilterType filter) throws RemoteException, ExceptionType;

    public EndpointReferenceType[] getUserJobs(UserJobsFilterType filter) throws RemoteException, ExceptionType;

    /**
     * Takes the same two inputs as submitJob and returns the result as a new DescriptionType.
     */
    public DescriptionType translateJobDescription(DescriptionType description, DescriptionTypeType descriptionType) throws RemoteException, ExceptionType;

    /**
     * Returns nothing, so the caller learns the outcome only from whether an exception is thrown.
     */
    public void testJobDescription(DescriptionType description, DescriptionTypeType descriptionType) throws RemoteException, ExceptionType;

    public ResourceInformationType[] getResources(ResourcesFilterType filter) throws RemoteException, ExceptionType;

    public String getServiceDescription() throws RemoteException, ExceptionType;

    public ServiceHealthStatusType healthCheck() throws RemoteException, ExceptionType;
}
