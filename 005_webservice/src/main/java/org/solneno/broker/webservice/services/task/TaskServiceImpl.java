package org.solneno.broker.webservice.services.task;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Properties;

import org.apache.axis.types.NonNegativeInteger;
import org.apache.log4j.Logger;
import org.solneno.broker.eventsreg.EventsRegistry;
import org.solneno.broker.eventsreg.QCGBrokerEvent;
import org.solneno.broker.eventsreg.filter.EventFilter;
import org.solneno.broker.jobreg.TaskCoallocation;
import org.solneno.broker.jobreg.TaskInfo;
import org.solneno.broker.jobreg.filter.TaskCoallocationFilter;
import org.solneno.broker.receiver.JobReceiverInterface;
import org.solneno.broker.shared.constants.JobDescriptionType;
import org.solneno.broker.shared.constants.TaskStatus;
import org.solneno.broker.webservice.api.constants.EPRConstant;
import org.solneno.broker.webservice.services.job_factory.util.converter.Interface2Broker;
import org.solneno.broker.webservice.services.shared.CommonServiceImpl;
import org.solneno.broker.webservice.services.task.util.converter.Registry2Interface;
import org.solneno.broker.webservice.services.util.addressing.AddressingParameter;
import org.solneno.broker.webservice.services.util.authorization.RequestAuthorization;
import org.solneno.broker.webservice.services.util.authorization.SecurityContext;
import org.solneno.broker.webservice.services.util.converter.Interface2Registry;
import org.solneno.broker.webservice.services.util.engine.Receiver;
import org.solneno.broker.webservice.services.util.exception.InterfaceException;
import org.solneno.broker.webservice.services.util.exception.NotSupportedException;
import org.solneno.broker.webservice.services.util.registries.eventreg.EventRegistryEngine;
import org.solneno.broker.webservice.services.util.registries.jobreg.QCGJobRegistry;
import org.solneno.broker.webservice.services.util.request.context.AuthorizationContext;
import org.solneno.broker.webservice.stubs.common.DiagnoseFilterType;
import org.solneno.broker.webservice.stubs.common.DiagnosticEventType;
import org.solneno.broker.webservice.stubs.common.ExceptionType;
import org.solneno.broker.webservice.stubs.job_factory.ResourceType;
import org.solneno.broker.webservice.stubs.task.CommandDefinition;
import org.solneno.broker.webservice.stubs.task.CommandProperty;
import org.solneno.broker.webservice.stubs.task.Task;
import org.solneno.broker.webservice.stubs.task.TaskInformationType;
import org.solneno.broker.webservice.stubs.task.TaskStatusInformationType;
import org.solneno.broker.webservice.stubs.task.TaskStatusType;

/**
 * Every operation follows the same order: prolog, then the work, then epilog with the result. Any
 * exception inside the try is passed to failure and then rethrown as translated by
 * InterfaceException.
 */
public class TaskServiceImpl extends CommonServiceImpl implements Task
{
	private static Logger logger = Logger.getLogger(TaskServiceImpl.class);
/**
 * job identifier
 */
	protected String jobId;
/**
 * task identifier 
 */
	protected String taskId;

	/**
	 * Also fills jobId and taskId for the current request. This state is kept in instance fields
	 * between calls.
	 */
	@Override
	protected void prolog()
		throws InterfaceException
	{
		// Runs first, so the request information exists before authorization can throw. The catch
		// blocks report failures against it.
		super.prolog();

//get job and task identifier
		this.jobId = AddressingParameter.getParameter(EPRConstant.Parameter.JobID);
		this.taskId = AddressingParameter.getParameter(EPRConstant.Parameter.TaskID);

//authorize request 
		RequestAuthorization.authorize(SecurityContext.create(this.jobId, this.taskId, null));
	}

/**
 * return task information, eg. current state of a task
 * 
 * @return TaskInformationType the information about a task
 * @throws RemoteException
 * 
 * @wsrfrp.rpField desc="getInformation"
 */
	@Override
	public TaskInformationType getInformation()
		throws RemoteException, ExceptionType
	{
		try
		{
			prolog();
			
			QCGJobRegistry registry = new QCGJobRegistry();

			//check if the jobID and the taskID exists
			registry.checkTask(this.jobId, this.taskId);
			//get the task information
			TaskInfo regInfo = registry.getTask(this.jobId, this.taskId);

			//get the job user description
			String userDesc = null;
			// The job's user description is read only for tasks whose description type is not the
			// QCG code. Otherwise null is passed to the converter.
			if (regInfo.getUserDescriptionType() != JobDescriptionType.QCG.typeCode())
				userDesc = registry.getJobUserDescription(this.jobId);

			//getting coallocations for the task
			TaskCoallocation[] coallocations = registry.getTaskCoallocations(this.jobId, this.taskId);

			//preparing the task information output
			TaskInformationType taskInformation = Registry2Interface.convert(regInfo, userDesc, coallocations);

			epilog(taskInformation);
			
			return taskInformation;
		}
		catch (Exception e)
		{
			failure(e);
			// Authorization errors raised in prolog take this same path, because prolog sits
			// inside the try.
			throw InterfaceException.translate(e);
		}
	}

/**
 * commit new files to the task
 * 
 * @throws RemoteException
 * 
 * @wsrfrp.rpMethod
 */
	@Override
	public void commit()
		throws RemoteException, ExceptionType
	{
		try
		{
			prolog();

			QCGJobRegistry registry = new QCGJobRegistry();

			//check if the jobID and the taskID exists
			registry.checkTask(this.jobId, this.taskId);

			// checkTask runs before the receiver is reached, so unknown job or task identifiers
			// fail before any commit.
			JobReceiverInterface receiver = Receiver.getInterface();
			//commit task
		    receiver.commitTask(this.jobId, this.taskId);

			epilog();
		}
		catch (Exception e)
		{
			failure(e);
			throw InterfaceException.translate(e);
		}
	}

/**
 * clear the task folder at the resource side
 * 
 * @throws RemoteException
 * 
 * @wsrfrp.rpMethod
 */
	@Override
	public void clean()
		throws RemoteException, ExceptionType
	{
		try
		{
			prolog();

			QCGJobRegistry registry = new QCGJobRegistry();

			//check if the jobID and the taskID exists
			registry.checkTask(this.jobId, this.taskId);

			JobReceiverInterface receiver = Receiver.getInterface();
			//get authorization context
			AuthorizationContext secContext = AuthorizationContext.get(getRequestInformation());
			// The clean, cancel, peekOutput, stageOut and sendCommand operations all pass this
			// converted context to the receiver.
			org.solneno.broker.types.AuthorizationContext authContext = Interface2Broker.convert(secContext);
			//remove task work directory
		    receiver.removeTaskWorkingDirectory(this.jobId, this.taskId, authContext);

			epilog();
		}
		catch (Exception e)
		{
			failure(e);
			throw InterfaceException.translate(e);
		}
	}

/**
 * cancel a task
 * 
 * @throws RemoteException
 */
	@Override
	public void cancel()
		throws RemoteException, ExceptionType
	{
		try
		{
			prolog();

			QCGJobRegistry registry = new QCGJobRegistry();

			//check if the jobID and the taskID exists
			registry.checkTask(this.jobId, this.taskId);

			JobReceiverInterface receiver = Receiver.getInterface();
			//get authorization context
			AuthorizationContext secContext = AuthorizationContext.get(getRequestInformation());
			org.solneno.broker.types.AuthorizationContext authContext = Interface2Broker.convert(secContext);
			//cancel task
			receiver.cancelTask(this.jobId, this.taskId, authContext);

			epilog();
		}
		catch (Exception e)
		{
			failure(e);
			throw InterfaceException.translate(e);
		}
	}

/**
 * peek output from a task
 * 
 * @param groupId the group identifier
 * @param path the path of the file to read
 * @param numberOfCharacters the maximum number of characters to return (tail)
 * @throws RemoteException
 * @return byte[] the output of the requested file
 * 
 * @wsrfrp.rpMethod
 */
	@Override
	public byte[] peekOutput(String groupId, String path, NonNegativeInteger numberOfCharacters)
		throws RemoteException, ExceptionType
	{
		try
		{
			prolog();

//check if user do not do bad things
			if ((path != null) && path.contains(".."))
				throw new Exception("Path cannot contains \"..\"");

			JobReceiverInterface receiver = Receiver.getInterface();

			//get authorization context
			AuthorizationContext secContext = AuthorizationContext.get(getRequestInformation());
			org.solneno.broker.types.AuthorizationContext authContext = Interface2Broker.convert(secContext);
			// A null count becomes 0. The value is passed as a long.
			long bytes = numberOfCharacters == null ? 0 : numberOfCharacters.longValue();

			//get a part of the file
			String tail = receiver.tailFile(this.jobId, this.taskId, groupId, path, bytes, authContext);
			
			epilog(tail);
			// The text is encoded with the platform default charset.
			return tail.getBytes();
		}
		catch (Exception e)
		{
			failure(e);
			throw InterfaceException.translate(e);
		}
	}

/**
 * manually trigger stage-out operation
 * 
 * @throws RemoteException
 * 
 * @wsrfrp.rpMethod
 */
	@Override
	public void stageOut()
		throws RemoteException, ExceptionType
	{
		try
		{
			prolog();


			//get authorization context
			AuthorizationContext secContext = AuthorizationContext.get(getRequestInformation());
			org.solneno.broker.types.AuthorizationContext authContext = Interface2Broker.convert(secContext);

			// No registry check is made here. The job and task identifiers go straight to the
			// receiver.
			JobReceiverInterface receiver = Receiver.getInterface();
			//start stage out operation
		    receiver.stageOutFiles(this.jobId, this.taskId, authContext);

			epilog();
		}
		catch (Exception e)
		{
			failure(e);
			throw InterfaceException.translate(e);
		}
	}

/**
 * get detailed information about resources on which certain jobs have been allocated
 * 
 * @return ResourceType the resource on which the task and its group has been allocated
 * @throws RemoteException
 * 
 * @wsrfrp.rpMethod
 */
	public ResourceType getResourceInformation()
		throws RemoteException, ExceptionType
	{
		// Here prolog runs outside a try, so its exceptions propagate as thrown and are not
		// reported through failure. After prolog, a not-supported failure is always reported and
		// thrown.
		prolog();

		failure(new NotSupportedException());
		throw new NotSupportedException();
	}

/**
 * send command to task process
 * 
 * @param groupId the group identifier
 * @param command the command definition
 * @throws RemoteException
 * 
 * @wsrfrp.rpMethod
 */
	@Override
	public void sendCommand(String groupId, CommandDefinition command)
		throws RemoteException, ExceptionType
	{
		try
		{
			prolog();

			//get authorization context
			AuthorizationContext secContext = AuthorizationContext.get(getRequestInformation());
			org.solneno.broker.types.AuthorizationContext authContext = Interface2Broker.convert(secContext);

			JobReceiverInterface receiver = Receiver.getInterface();

			// If keys repeat, the later property replaces the earlier one. A null command fails on
			// getProperties and is handled by the catch.
			Properties properties = new Properties();

			//preparing qcg properties
			if (command.getProperties() != null)
			{
				for (CommandProperty property : command.getProperties())
				{
					properties.put(property.getKey(), property.getValue());
				}
			}

			//send command to task
			receiver.sendCommand(this.jobId, this.taskId, groupId, command.getCommand(), properties, authContext);
			
			epilog();
		}
		catch (Exception e)
		{
			failure(e);
			throw InterfaceException.translate(e);
		}
	}

/**
 * get state of a task
 * 
 * @return TaskStatusInformationType the status of a task
 * @throws RemoteException
 * 
 * @wsrfrp.rpField desc="getStatus"
 */
	@Override
	public TaskStatusInformationType getStatus()
		throws RemoteException, ExceptionType
	{
		try
		{
			prolog();
			
			QCGJobRegistry registry = new QCGJobRegistry();

			//check if the jobID and the taskID exists
			registry.checkTask(this.jobId, this.taskId);
			//get the task information
			TaskInfo regInfo = registry.getTask(this.jobId, this.taskId);

			//get all coallocations in which the task is involved
			TaskCoallocationFilter cFilter = new TaskCoallocationFilter(TaskCoallocationFilter.Field.OBJECT);
			// Coallocations are restricted to this job and task but not to any group. So every
			// group of the task contributes to the status.
			cFilter.addJobId(jobId);
			//the filter is on task, but not on group (any group)
			cFilter.setTaskId(this.taskId);
			TaskCoallocation[] coallocs = registry.getCoallocations(cFilter);

			//preparing task status output
			TaskStatusInformationType status = Registry2Interface.getStatusInfo(regInfo, coallocs);
			
			epilog(status);
			
			return status;
		}
		catch (Exception e)
		{
			failure(e);
			throw InterfaceException.translate(e);
		}
	}

/**
 * change state of a task 
 * 
 * @param status new task status
 * @throws RemoteException
 * 
 * @wsrfrp.rpMethod
 */
	@Override
	public void signalStatus(TaskStatusType status)
		throws RemoteException, ExceptionType
	{
		try
		{
			prolog();

			JobReceiverInterface receiver = Receiver.getInterface();
			//update task status
			receiver.signalTaskStatusChange(jobId, taskId, TaskStatus.valueOf(status.getValue()));

			epilog();
		}
		catch (Exception e)
		{
			failure(e);
			throw InterfaceException.translate(e);
		}
	}

/**
 * get diagnostic events for a task
 * 
 * @param filter the diagnose filter
 * @throws RemoteException
 * 
 * @wsrfrp.rpMethod
 */
	@Override
	public DiagnosticEventType[] diagnose(DiagnoseFilterType filter)
		throws RemoteException, ExceptionType
	{
		try
		{
			prolog();

			//get events registry
			EventsRegistry reg = EventRegistryEngine.getRegistry();

			//preparing event filter
			EventFilter efilter = Interface2Registry.convert(filter);
			// The job and task identifiers are set after conversion, so the query is limited to
			// the job and task this request addresses.
			efilter.setJobId(jobId);
			efilter.setTaskId(taskId);

			//get events
			Collection<QCGBrokerEvent> regEvents = reg.getEvents(efilter);
			//preparing events output 
			DiagnosticEventType[] events = Registry2Interface.convert(regEvents);

			epilog(events);

			return events;
		}
		catch (Exception e)
		{
			failure(e);
			throw InterfaceException.translate(e);
		}
	}

}
