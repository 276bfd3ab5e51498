/*
 * Client proxy for the job factory service. The constructor resolves a generated Axis stub for the
 * given URL through the service locator and stores it in the inherited stub field. Each operation
 * then sets a delegation mode, forwards its arguments to the inherited invoke_operation and casts
 * the returned object. Only submitJob asks for full delegation; the listing, translation, testing,
 * resource, description and health calls run with none.
 */
package org.solneno.broker.webservice.api.stub.job_factory;

import java.net.URL;
import java.rmi.RemoteException;

import org.apache.axis.client.Stub;
import org.apache.log4j.Logger;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.webservice.api.QCGException;
import org.solneno.broker.webservice.api.stub.base.ReliableStub;
import org.solneno.broker.webservice.stubs.common.DescriptionType;
import org.solneno.broker.webservice.stubs.common.DescriptionTypeType;
import org.solneno.broker.webservice.stubs.common.ExceptionType;
import org.solneno.broker.webservice.stubs.common.JobsFilterType;
import org.solneno.broker.webservice.stubs.common.UserJobsFilterType;
import org.solneno.broker.webservice.stubs.job_factory.JobFactory;
import org.solneno.broker.webservice.stubs.job_factory.JobFactoryServiceLocator;
import org.solneno.broker.webservice.stubs.job_factory.ResourceInformationType;
import org.solneno.broker.webservice.stubs.job_factory.ResourcesFilterType;
import org.solneno.broker.webservice.stubs.job_factory.ServiceHealthStatusType;

/**
 * Implementation of JobFactory interface API.
 * Is being stub of JobFactoryService.
 */
public class JobFactoryStub extends ReliableStub implements JobFactory
  {
  private static Logger logger = Logger.getLogger(JobFactoryStub.class);
  
  public JobFactoryStub(URL location) throws QCGException
    {
    try
      {
      JobFactoryServiceLocator locator = new JobFactoryServiceLocator();
      // An exception from the locator or from the cast to Stub is logged and rethrown as
      // QCGException, so construction reports only that one exception type.
      this.stub = (Stub) locator.getJobFactory(location);
      } catch(Exception ex)
      {
      logger.error(ex);
      throw new QCGException(ex);
      }
    }
  
  public EndpointReferenceType submitJob(DescriptionType description, DescriptionTypeType type)
      throws RemoteException, ExceptionType
    {
    // Submission is the only call here made with full delegation. The mode is set immediately
    // before the invocation, as in every other operation.
    setFullDelegation();
    // Both the description and its format type are forwarded. The reply is cast to
    // EndpointReferenceType: null passes through, and any other type raises ClassCastException.
    return (EndpointReferenceType) invoke_operation(description, type);
    }

  public EndpointReferenceType[] getJobs(JobsFilterType filter)
      throws RemoteException, ExceptionType
    {
    setNoDelegation();
    return (EndpointReferenceType[]) invoke_operation(filter);
    }

  public EndpointReferenceType[] getUserJobs(UserJobsFilterType filter)
    throws RemoteException, ExceptionType
    {
    setNoDelegation();
    return (EndpointReferenceType[]) invoke_operation(filter);
    }
  
  public DescriptionType translateJobDescription(DescriptionType dt, DescriptionTypeType type)
    throws RemoteException, ExceptionType
    {
    setNoDelegation();
    // Takes the same arguments as submitJob but uses no delegation, and the reply is a
    // DescriptionType rather than an endpoint reference.
    return (DescriptionType) invoke_operation(dt, type);
    }
  
  public void testJobDescription(DescriptionType dt, DescriptionTypeType type) throws RemoteException, ExceptionType
    {
    setNoDelegation();
    // Any reply value is discarded; problems surface only as RemoteException or ExceptionType.
    invoke_operation(dt, type);
    }
  
  public ResourceInformationType[] getResources(ResourcesFilterType filter)
    throws RemoteException, ExceptionType
    {
    setNoDelegation();
    return (ResourceInformationType[]) invoke_operation(filter);
    }

  public String getServiceDescription() throws RemoteException, ExceptionType
    {
    setNoDelegation();
    return (String) invoke_operation();
    }
  
  public ServiceHealthStatusType healthCheck() throws RemoteException, ExceptionType
    {
    setNoDelegation();
    // No arguments are sent, and the reply is cast to ServiceHealthStatusType.
    return (ServiceHealthStatusType) invoke_operation();
    }
}
