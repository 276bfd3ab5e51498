/*
 * Serves per-job operations of the broker's web service, where each request addresses one job
 * through an identifier carried in its endpoint reference. Every public method starts with prolog,
 * which reads that identifier into jobId and authorizes the caller for it. Each method ends with
 * epilog or, on an exception, with failure followed by translation into the service fault. All
 * methods except diagnose confirm the job through QCGJobRegistry.checkJob before reading job or
 * task records or forwarding a command to the broker's job receiver. Task results leave as
 * endpoint references to the task service.
 */
package org.solneno.broker.webservice.services.job;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import org.apache.log4j.Logger;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.eventsreg.EventsRegistry;
import org.solneno.broker.eventsreg.QCGBrokerEvent;
import org.solneno.broker.eventsreg.filter.EventFilter;
import org.solneno.broker.jobreg.JobInfo;
import org.solneno.broker.jobreg.filter.TaskFilter;
import org.solneno.broker.receiver.JobReceiverInterface;
import org.solneno.broker.shared.constants.JobDescriptionType;
import org.solneno.broker.shared.constants.TaskStatus;
import org.solneno.broker.types.SubmissionRequest;
import org.solneno.broker.webservice.api.constants.EPRConstant;
import org.solneno.broker.webservice.services.job.util.converter.Registry2Interface;
import org.solneno.broker.webservice.services.job_factory.util.converter.Interface2Broker;
import org.solneno.broker.webservice.services.job_factory.util.description.validator.DescriptionValidator;
import org.solneno.broker.webservice.services.shared.CommonServiceImpl;
import org.solneno.broker.webservice.services.util.addressing.AddressingParameter;
import org.solneno.broker.webservice.services.util.addressing.ServiceEPR;
import org.solneno.broker.webservice.services.util.authorization.RequestAuthorization;
import org.solneno.broker.webservice.services.util.authorization.SecurityContext;
import org.solneno.broker.webservice.services.util.converter.Interface2Registry;
import org.solneno.broker.webservice.services.util.engine.Receiver;
import org.solneno.broker.webservice.services.util.exception.InterfaceException;
import org.solneno.broker.webservice.services.util.registries.eventreg.EventRegistryEngine;
import org.solneno.broker.webservice.services.util.registries.jobreg.QCGJobRegistry;
import org.solneno.broker.webservice.services.util.request.context.AuthorizationContext;
import org.solneno.broker.webservice.stubs.common.DescriptionType;
import org.solneno.broker.webservice.stubs.common.DescriptionTypeType;
import org.solneno.broker.webservice.stubs.common.DiagnoseFilterType;
import org.solneno.broker.webservice.stubs.common.DiagnosticEventType;
import org.solneno.broker.webservice.stubs.common.ExceptionType;
import org.solneno.broker.webservice.stubs.common.TasksFilterType;
import org.solneno.broker.webservice.stubs.job.Job;
import org.solneno.broker.webservice.stubs.job.JobInformationType;
import org.solneno.broker.webservice.stubs.job.ResubmitProperties;
import org.solneno.broker.webservice.stubs.job.TaskStatusItem;
import org.solneno.broker.webservice.stubs.task.TaskStatusType;

public class JobServiceImpl extends CommonServiceImpl implements Job
{

  private static Logger logger = Logger.getLogger( JobServiceImpl.class );

  /**
   * Identifier of the addressed job, read from the request's addressing parameters; it holds the
   * current request's value only after prolog has run, so any new operation must call prolog
   * before using it.
   */
  private String jobId;

  @Override
  protected void prolog()
    throws InterfaceException
  {
    super.prolog();
    jobId = AddressingParameter.getParameter( EPRConstant.Parameter.JobID );
    // Unlike the controller service, the security context here names the addressed job, so the
    // authorization check is made for that specific job.
    RequestAuthorization.authorize( SecurityContext.create( jobId, null, null ) );
  }


  public JobInformationType getInformation() throws RemoteException, ExceptionType
  {
    try
    {
      prolog();
      QCGJobRegistry registry = new QCGJobRegistry();
      // The job is checked before its record is read; any exception raised here goes through
      // failure and translate in the catch block.
      registry.checkJob( jobId );
      JobInfo regInfo = registry.getJob( jobId );
      // The filter asks only for task identifiers and is limited to this job, giving the list that
      // the converter turns into task endpoint references.
      TaskFilter taskfilter = new TaskFilter( TaskFilter.Field.IDENTIFIER );
      taskfilter.addJobId( jobId );
      String[] tasks = registry.getTasksList( taskfilter );
      JobInformationType jobInformation = Registry2Interface.convert( regInfo, tasks );
      epilog( jobInformation );
      return jobInformation;
    }
    catch ( Exception e )
    {
      failure( e );
      throw InterfaceException.translate( e );
    }
  }

  public EndpointReferenceType [] getTasks( TasksFilterType filter )
    throws RemoteException, ExceptionType
  {
    try
    {
      prolog();
      QCGJobRegistry registry = new QCGJobRegistry();
      registry.checkJob( jobId );
      TaskFilter taskfilter = Interface2Registry.convert( filter );
      // The caller's filter is converted first and then has its field forced to IDENTIFIER and
      // jobId added, so whatever the caller supplies, the query returns only identifiers of this
      // job's tasks.
      taskfilter.setField( TaskFilter.Field.IDENTIFIER );
      taskfilter.addJobId( jobId );
      String[] tasks = registry.getTasksList( taskfilter );
      HashMap<EPRConstant.Parameter, String> parameters = new HashMap<EPRConstant.Parameter, String>();
      // Builds task-service endpoint references that carry this job id and the returned task ids
      // as parameters.
      EndpointReferenceType [] eprs = ServiceEPR.create( EPRConstant.Service.TASK,
                     EPRConstant.Parameter.JobID, jobId, EPRConstant.Parameter.TaskID, tasks );
      epilog( eprs );
      return eprs;
    }
    catch ( Exception e )
    {
      failure( e );
      throw InterfaceException.translate( e );
    }
  }

  public TaskStatusItem[] getTasksStatuses() throws RemoteException, ExceptionType {

    try
      {
        prolog();

        // Maps each task id to its status; the Hashtable keeps one entry per task, so a task
        // returned under two statuses keeps the one queried later.
        Hashtable<String, TaskStatusType> tasks = new Hashtable<String, TaskStatusType>();
        QCGJobRegistry registry = new QCGJobRegistry();
        registry.checkJob( jobId );
        TaskFilter taskfilter = new TaskFilter( TaskFilter.Field.IDENTIFIER );
        taskfilter.addJobId( jobId );
        // Queries the registry once per TaskStatus value, narrowing the filter to that single
        // status each time; for example, ids a and b under the first status and c under a later
        // one leave three entries.
        for ( TaskStatus status : TaskStatus.values() )
        {
          taskfilter.setStatuses( new TaskStatus[] { status } );
          String[] taskIds = registry.getTasksList( taskfilter );
          for ( String task : taskIds )
          {
            // The status crosses over by enum name, so TaskStatusType.fromValue must accept every
            // TaskStatus name or the whole call fails.
            tasks.put( task, TaskStatusType.fromValue( status.name() ) );
          }
        }

        // Sized from the map, so each distinct task gets exactly one item; item order follows the
        // Hashtable's key enumeration, not the order of the queries.
        TaskStatusItem[] items = new TaskStatusItem[tasks.size()];

        Enumeration<String> taskEnumeration = tasks.keys();
        int index = 0;
        while ( taskEnumeration.hasMoreElements() )
          {
            String task = taskEnumeration.nextElement();
            items[index] = new TaskStatusItem();
            // ServiceEPR.create is given a single task id here, and its first element is taken as
            // that task's reference.
            items[index].setEndpointReference( ServiceEPR.create( EPRConstant.Service.TASK,
                    EPRConstant.Parameter.JobID, jobId, EPRConstant.Parameter.TaskID, task )[0] );
            items[index].setStatus( tasks.get( task ) );
            index += 1;
          }

        epilog();

        return items;

      }
      catch ( Exception e )
      {
        failure( e );
        throw InterfaceException.translate( e );
      }
  }

  public void cancel()
    throws RemoteException, ExceptionType
  {
    try
    {
      prolog();
      QCGJobRegistry registry = new QCGJobRegistry();
      registry.checkJob( jobId );
      JobReceiverInterface receiver = Receiver.getInterface();
      AuthorizationContext secContext = AuthorizationContext.get( getRequestInformation() );
      // The caller's authorization context is taken from the request information and converted to
      // the broker's own AuthorizationContext type, which the receiver needs together with the job
      // id.
      org.solneno.broker.types.AuthorizationContext authContext = Interface2Broker.convert( secContext );
      receiver.cancelJob( jobId, authContext );
      epilog();
    }
    catch ( InterfaceException ie )
    {
      // InterfaceException is kept apart so it is rethrown as is; only other exceptions pass
      // through translate.
      failure( ie );
      throw ie;
    }
    catch ( Exception e )
    {
      failure( e );
      throw InterfaceException.translate( e );
    }
  }

  public void commit()
    throws RemoteException, ExceptionType
  {
    try
    {
      prolog();
      QCGJobRegistry registry = new QCGJobRegistry();
      registry.checkJob( jobId );
      JobReceiverInterface receiver = Receiver.getInterface();
      // Commit forwards only the job id with no authorization context, and its single catch sends
      // InterfaceException through translate like any other exception.
      receiver.commitJob( jobId );
      epilog();
    }
    catch ( Exception e )
    {
      failure( e );
      throw InterfaceException.translate( e );
    }
  }

  public void clean()
    throws RemoteException, ExceptionType
  {
    try
    {
      prolog();
      QCGJobRegistry registry = new QCGJobRegistry();
      registry.checkJob( jobId );
      JobReceiverInterface receiver = Receiver.getInterface();
      AuthorizationContext secContext = AuthorizationContext.get( getRequestInformation() );
      org.solneno.broker.types.AuthorizationContext authContext = Interface2Broker.convert( secContext );
      // Asks the receiver to remove this job's working directory, acting with the current caller's
      // converted context.
      receiver.removeJobWorkingDirectory( jobId, authContext );
      epilog();
    }
    catch ( InterfaceException ie )
    {
      failure( ie );
      throw ie;
    }
    catch ( Exception e )
    {
      failure( e );
      throw InterfaceException.translate( e );
    }
  }

	public void refreshProxy()
    throws RemoteException, ExceptionType
  {
    try
    {
      prolog();
      QCGJobRegistry registry = new QCGJobRegistry();
      registry.checkJob( jobId );
      JobReceiverInterface receiver = Receiver.getInterface();
      AuthorizationContext secContext = AuthorizationContext.get( getRequestInformation() );
      org.solneno.broker.types.AuthorizationContext authContext = Interface2Broker.convert( secContext );
      // The receiver updates the proxy for this job using the context of the caller making this
      // request.
      receiver.updateProxy( jobId, authContext );
      epilog();
    }
    catch ( InterfaceException ie )
    {
      failure( ie );
      throw ie;
    }
    catch ( Exception e )
    {
      failure( e );
      throw InterfaceException.translate( e );
    }
  }

  public DiagnosticEventType[] diagnose( DiagnoseFilterType filter )
    throws RemoteException, ExceptionType
  {
    try
    {
      prolog();
      // No checkJob here; the caller's event filter is forced to this job id, so the result is
      // whatever events the registry holds for that id.
      EventsRegistry reg = EventRegistryEngine.getRegistry();
      EventFilter efilter = Interface2Registry.convert( filter );
      efilter.setJobId( jobId );
      Collection<QCGBrokerEvent> regEvents = reg.getEvents( efilter );
      DiagnosticEventType[] events = Registry2Interface.convert( regEvents );
      epilog( events );
      return events;
    }
    catch ( Exception e )
    {
      failure( e );
      throw InterfaceException.translate( e );
    }
  }

  public EndpointReferenceType resubmit( ResubmitProperties properties )
    throws RemoteException, ExceptionType
  {
    try
    {
      prolog();
      QCGJobRegistry registry = new QCGJobRegistry();
      registry.checkJob( jobId );
      // Resubmission builds a fresh submission from the job's stored user description, not from
      // the broker-generated description.
      JobInfo regInfo = registry.getJob( jobId );

      JobReceiverInterface receiver = Receiver.getInterface();
      AuthorizationContext secContext = AuthorizationContext.get( getRequestInformation() );

      DescriptionType jobDescription = new DescriptionType( regInfo.getUserDescription() );
      // The stored numeric type code becomes a JobDescriptionType and then, by name, a
      // DescriptionTypeType, so both enums must share constant names.
      DescriptionTypeType type = DescriptionTypeType.fromValue( JobDescriptionType.fromTypeCode(
              regInfo.getUserDescriptionType() ).name() );

      // The stored description is validated again before submission, so one that no longer passes
      // the validator fails here instead of reaching the receiver.
      DescriptionValidator.validate( jobDescription, type );

      SubmissionRequest submissionRequest = Interface2Broker.getSubmissionRequest(
              jobDescription, type );
      org.solneno.broker.types.AuthorizationContext authContext = Interface2Broker.convert( secContext );
      String newJobId = receiver.submitJob( submissionRequest, authContext );
      // The returned reference points at the new job id produced by submitJob, not at the job
      // being resubmitted.
      EndpointReferenceType epr = ServiceEPR.create( EPRConstant.Service.JOB,
                                    EPRConstant.Parameter.JobID, newJobId );
      epilog( epr );
      return epr;
    }
    catch ( Exception e )
    {
      failure( e );
      throw InterfaceException.translate( e );
    }
  }

}
