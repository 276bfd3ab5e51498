/*
 * Client proxy for the registry service, offering job, task and reservation queries in general and
 * per-user forms. The constructor resolves a generated Axis stub through the locator into the
 * inherited stub field. Every query then sets no delegation, sends a filter and an
 * InformationScopeType to the inherited invoke_operation, and casts the reply to an array of
 * element types. getServiceDescription is the only call that takes no arguments.
 */
package org.solneno.broker.webservice.api.stub.registry;

import java.net.URL;
import java.rmi.RemoteException;

import org.apache.axis.client.Stub;
import org.apache.log4j.Logger;
import org.solneno.broker.webservice.api.QCGException;
import org.solneno.broker.webservice.api.stub.base.ReliableStub;
import org.solneno.broker.webservice.stubs.common.ExceptionType;
import org.solneno.broker.webservice.stubs.common.JobsFilterType;
import org.solneno.broker.webservice.stubs.common.ReservationsFilterType;
import org.solneno.broker.webservice.stubs.common.TasksFilterType;
import org.solneno.broker.webservice.stubs.common.UserJobsFilterType;
import org.solneno.broker.webservice.stubs.common.UserReservationsFilterType;
import org.solneno.broker.webservice.stubs.registry.InformationScopeType;
import org.solneno.broker.webservice.stubs.registry.JobElementType;
import org.solneno.broker.webservice.stubs.registry.Registry;
import org.solneno.broker.webservice.stubs.registry.RegistryServiceLocator;
import org.solneno.broker.webservice.stubs.registry.ReservationElementType;
import org.solneno.broker.webservice.stubs.registry.TaskElementType;
import org.solneno.broker.webservice.stubs.registry.UserTasksFilterType;

public class RegistryStub extends ReliableStub implements Registry
  {
  private static Logger logger = Logger.getLogger(RegistryStub.class);
  
  public RegistryStub(URL location) throws QCGException
    {
    try
      {
      RegistryServiceLocator locator = new RegistryServiceLocator();
      // The cast to Stub sits inside the try, so a locator that returns another type is reported
      // as QCGException like any other failure.
      this.stub = (Stub) locator.getRegistry(location);
      } catch(Exception ex)
      {
      logger.error(ex);
      throw new QCGException(ex);
      }
    }

  public JobElementType[] getJobs(JobsFilterType filter,
      InformationScopeType scope) throws RemoteException, ExceptionType
    {
    // No query in this class uses delegation, yet each one sets it itself instead of relying on an
    // earlier call.
    setNoDelegation();
    // The filter comes first and the scope second. The reply is cast to JobElementType[], so a
    // null reply stays null and a mismatched type raises ClassCastException.
    return (JobElementType[]) invoke_operation(filter, scope);
    }

  public JobElementType[] getUserJobs(UserJobsFilterType filter, InformationScopeType scope)
    throws RemoteException, ExceptionType
    {
    setNoDelegation();
    // The per-user variant differs only in its filter type; its reply has the same element type as
    // getJobs.
    return (JobElementType[]) invoke_operation(filter, scope);
    }
     
  public TaskElementType[] getTasks(TasksFilterType filter,
      InformationScopeType scope) throws RemoteException, ExceptionType
    {
    setNoDelegation();
    return (TaskElementType[]) invoke_operation(filter, scope);
    }

  public TaskElementType[] getUserTasks(UserTasksFilterType filter,
      InformationScopeType scope) throws RemoteException, ExceptionType
    {
    setNoDelegation();
    // This filter type comes from the registry stubs package, while the other per-user filters
    // come from the common package.
    return (TaskElementType[]) invoke_operation(filter, scope);
    }
  
  public ReservationElementType[] getReservations(ReservationsFilterType filter,
      InformationScopeType scope) throws RemoteException, ExceptionType
    {
    setNoDelegation();
    return (ReservationElementType[]) invoke_operation(filter, scope);
    }
  
  public ReservationElementType[] getUserReservations(UserReservationsFilterType filter,
      InformationScopeType scope) throws RemoteException, ExceptionType
    {
    setNoDelegation();
    // Reservation queries keep the same filter-then-scope order and return ReservationElementType
    // arrays.
    return (ReservationElementType[]) invoke_operation(filter, scope);
    }
  
  public String getServiceDescription() throws RemoteException, ExceptionType
    {
    setNoDelegation();
    return (String) invoke_operation();
    }
  }
