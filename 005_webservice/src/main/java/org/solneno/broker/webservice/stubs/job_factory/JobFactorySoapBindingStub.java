/*
 * Maps each JobFactory method onto a generic SOAP call. Each operation has a static OperationDesc,
 * built once when the class loads. Each method hands its descriptor and arguments to the inherited
 * invoke, then casts the returned Object to the interface's return type. Each stub gets its
 * endpoint URL and Service at construction, and all instances share the descriptors.
 * JobFactoryServiceLocator creates these stubs and wraps a failed construction in a
 * ServiceException.
 */
package org.solneno.broker.webservice.stubs.job_factory;

import java.net.URL;
import java.rmi.RemoteException;

import org.apache.axis.description.OperationDesc;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.webservice.stubs.common.DescriptionType;
import org.solneno.broker.webservice.stubs.common.DescriptionTypeType;
import org.solneno.broker.webservice.stubs.common.ExceptionType;
import org.solneno.broker.webservice.stubs.common.JobsFilterType;
import org.solneno.broker.webservice.stubs.common.SoapBindingStub;
import org.solneno.broker.webservice.stubs.common.UserJobsFilterType;

/**
 * Calls the JobFactory service over SOAP at the address it is made for.
 */
public class JobFactorySoapBindingStub extends SoapBindingStub implements JobFactory {
    /**
     * Each descriptor gets the interface class, the operation name and the return class, then
     * name/type pairs for the parameters in call order; the matching method below passes its
     * values to invoke in that same order.
     */
    private static final OperationDesc SUBMIT_JOB =
            operation(JobFactory.class, "submitJob", EndpointReferenceType.class, "description", DescriptionType.class, "descriptionType", DescriptionTypeType.class);
    private static final OperationDesc GET_JOBS =
            operation(JobFactory.class, "getJobs", EndpointReferenceType[].class, "filter", JobsFilterType.class);
    private static final OperationDesc GET_USER_JOBS =
            operation(JobFactory.class, "getUserJobs", EndpointReferenceType[].class, "filter", UserJobsFilterType.class);
    private static final OperationDesc TRANSLATE_JOB_DESCRIPTION =
            operation(JobFactory.class, "translateJobDescription", DescriptionType.class, "description", DescriptionType.class, "descriptionType", DescriptionTypeType.class);
    /**
     * The return class is null, which fits the void method below that ignores invoke's result.
     */
    private static final OperationDesc TEST_JOB_DESCRIPTION =
            operation(JobFactory.class, "testJobDescription", null, "description", DescriptionType.class, "descriptionType", DescriptionTypeType.class);
    private static final OperationDesc GET_RESOURCES =
            operation(JobFactory.class, "getResources", ResourceInformationType[].class, "filter", ResourcesFilterType.class);
    /**
     * No name/type pairs follow, so this operation has no parameters and invoke is called with the
     * descriptor alone.
     */
    private static final OperationDesc GET_SERVICE_DESCRIPTION =
            operation(JobFactory.class, "getServiceDescription", String.class);
    private static final OperationDesc HEALTH_CHECK =
            operation(JobFactory.class, "healthCheck", ServiceHealthStatusType.class);

    /**
     * Any AxisFault thrown by the superclass constructor propagates unchanged; the locator is what
     * converts it.
     */
    public JobFactorySoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        super(endpointURL, service);
    }

    /**
     * The cast expects invoke to return an EndpointReferenceType; any other object type raises
     * ClassCastException here.
     */
    public EndpointReferenceType submitJob(DescriptionType description, DescriptionTypeType descriptionType) throws RemoteException, ExceptionType {
        return (EndpointReferenceType) invoke(SUBMIT_JOB, description, descriptionType);
    }

    /**
     * The cast is to the array type itself, so it succeeds only if invoke returns an
     * EndpointReferenceType[] (or a subtype array), not a plain Object[] holding such elements.
     */
    public EndpointReferenceType[] getJobs(JobsFilterType filter) throws RemoteException, ExceptionType {
        return (EndpointReferenceType[]) invoke(GET_JOBS, filter);
    }

    public EndpointReferenceType[] getUserJobs(UserJobsFilterType filter) throws RemoteException, ExceptionType {
        return (EndpointReferenceType[]) invoke(GET_USER_JOBS, filter);
    }

    public DescriptionType translateJobDescription(DescriptionType description, DescriptionTypeType descriptionType) throws RemoteException, ExceptionType {
        return (DescriptionType) invoke(TRANSLATE_JOB_DESCRIPTION, description, descriptionType);
    }

    public void testJobDescription(DescriptionType description, DescriptionTypeType descriptionType) throws RemoteException, ExceptionType {
        invoke(TEST_JOB_DESCRIPTION, description, descriptionType);
    }

    public ResourceInformationType[] getResources(ResourcesFilterType filter) throws RemoteException, ExceptionType {
        return (ResourceInformationType[]) invoke(GET_RESOURCES, filter);
    }

    public String getServiceDescription() throws RemoteException, ExceptionType {
        return (String) invoke(GET_SERVICE_DESCRIPTION);
    }

    public ServiceHealthStatusType healthCheck() throws RemoteException, ExceptionType {
        return (ServiceHealthStatusType) invoke(HEALTH_CHECK);
    }
}
