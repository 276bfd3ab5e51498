/*
 * Client proxy for one job resource. Unlike the sibling stubs, it passes the URL to an
 * addressing-aware base and builds its own JobBindingStub, whose endpoint can be reset later. Each
 * operation picks a delegation setting, then calls the inherited invoke_operation and casts the
 * result. cancel, refreshProxy, clean and resubmit use full delegation; the other operations use
 * none.
 */
package org.solneno.broker.webservice.api.stub.job;

import java.net.URL;
import java.rmi.RemoteException;

import org.apache.axis.AxisFault;
import org.apache.log4j.Logger;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.webservice.api.QCGException;
import org.solneno.broker.webservice.api.stub.base.AddressingStub;
import org.solneno.broker.webservice.stubs.common.DiagnoseFilterType;
import org.solneno.broker.webservice.stubs.common.DiagnosticEventType;
import org.solneno.broker.webservice.stubs.common.ExceptionType;
import org.solneno.broker.webservice.stubs.common.TasksFilterType;
import org.solneno.broker.webservice.stubs.job.Job;
import org.solneno.broker.webservice.stubs.job.JobInformationType;
import org.solneno.broker.webservice.stubs.job.JobServiceLocator;
import org.solneno.broker.webservice.stubs.job.ResubmitProperties;
import org.solneno.broker.webservice.stubs.job.TaskStatusItem;

public class JobStub extends AddressingStub implements Job
  {
  private static Logger logger = Logger.getLogger(JobStub.class);
  
  public JobStub(URL location) throws QCGException
    {
    // The base constructor runs first, so this class has not yet assigned stub while the base
    // constructor is executing.
    super(location);
    try
      {
      JobServiceLocator locator = new JobServiceLocator();
      // The locator serves as the javax.xml.rpc.Service for the binding stub. Only an AxisFault
      // from this construction is caught and wrapped in QCGException.
      stub = new JobBindingStub(location, locator);
      } catch (AxisFault e)
      {
      logger.error(e);
      throw new QCGException(e);
      }
    }
  
  public JobStub() throws QCGException
    {
    // Falls back to the LOCATION value inherited from the base class.
    this(LOCATION);
    }

  public void cancel() throws RemoteException, ExceptionType
    {
    // Full delegation is chosen here, as it is for refreshProxy, clean and resubmit. The query
    // methods below set no delegation before their calls.
    setFullDelegation();
    invoke_operation();
    }

  public void commit() throws RemoteException, ExceptionType
    {
    setNoDelegation();
    invoke_operation();
    }

  public EndpointReferenceType[] getTasks(TasksFilterType filter)
      throws RemoteException, ExceptionType
    {
    setNoDelegation();
    // A null reply passes through the cast unchanged; a reply of any other type raises
    // ClassCastException.
    return (EndpointReferenceType[]) invoke_operation(filter);
    }

  public TaskStatusItem[] getTasksStatuses() throws RemoteException,
      ExceptionType
    {
    setNoDelegation();
    return (TaskStatusItem[]) invoke_operation();
    }

  public JobInformationType getInformation() throws RemoteException,
      ExceptionType
    {
    setNoDelegation();
    return (JobInformationType) invoke_operation();
    }

  public void refreshProxy() throws RemoteException, ExceptionType
    {
    setFullDelegation();
    invoke_operation();
    }

  public void clean() throws RemoteException, ExceptionType
    {
    setFullDelegation();
    invoke_operation();
    }

  public String getServiceDescription() throws RemoteException, ExceptionType
    {
    setNoDelegation();
    return (String) invoke_operation();
    }
  
  public DiagnosticEventType[] diagnose(DiagnoseFilterType filter) throws RemoteException, ExceptionType
    {
    setNoDelegation();
    return (DiagnosticEventType[]) invoke_operation(filter);
    }
  
  public EndpointReferenceType resubmit(ResubmitProperties properties)
    throws RemoteException, ExceptionType
    {
    setFullDelegation();
    return (EndpointReferenceType) invoke_operation(properties);
    }
  }
