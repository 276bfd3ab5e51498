/*
 * Client-side access to one task resource, built the same way as the reservation stub. The
 * constructor wraps a task binding for the given URL. Each operation first chooses a delegation
 * mode, then forwards its arguments to the inherited invoke_operation and casts any result.
 * Cancel, peekOutput, stageOut, sendCommand and signalStatus request full delegation; commit,
 * clean and the query operations run without it. Since each method sets the mode itself, calls can
 * be made in any order.
 */
package org.solneno.broker.webservice.api.stub.task;

import java.net.URL;
import java.rmi.RemoteException;

import org.apache.axis.types.NonNegativeInteger;
import org.apache.log4j.Logger;
import org.solneno.broker.webservice.api.QCGException;
import org.solneno.broker.webservice.api.stub.base.AddressingStub;
import org.solneno.broker.webservice.stubs.common.DiagnoseFilterType;
import org.solneno.broker.webservice.stubs.common.DiagnosticEventType;
import org.solneno.broker.webservice.stubs.common.ExceptionType;
import org.solneno.broker.webservice.stubs.task.CommandDefinition;
import org.solneno.broker.webservice.stubs.task.Task;
import org.solneno.broker.webservice.stubs.task.TaskInformationType;
import org.solneno.broker.webservice.stubs.task.TaskServiceLocator;
import org.solneno.broker.webservice.stubs.task.TaskStatusInformationType;
import org.solneno.broker.webservice.stubs.task.TaskStatusType;

public class TaskStub extends AddressingStub implements Task {
    private static Logger logger = Logger.getLogger(TaskStub.class);

    public TaskStub() throws QCGException {
        // Falls back to the inherited default LOCATION.
        this(LOCATION);
    } 

    public TaskStub(URL url) throws QCGException {
        super(url);
        try {
            TaskServiceLocator locator = new TaskServiceLocator();
            // Any failure while building the binding is logged and surfaced as QCGException, so
            // callers see only one checked exception type from construction.
            stub = new TaskBindingStub(url, locator);
        } catch (Exception e) {
            logger.error(e);
            throw new QCGException(e);
        }
    }

    public void cancel() throws RemoteException, ExceptionType {
    	setFullDelegation();
    	invoke_operation();
    }
    
    public void commit() throws RemoteException, ExceptionType {
    	// Commit and clean use no delegation, unlike the other void operations, which all request
    	// full delegation.
    	setNoDelegation();
    	invoke_operation();
    }
    
    public TaskInformationType getInformation() throws RemoteException,ExceptionType {
    	setNoDelegation();
    	return (TaskInformationType)invoke_operation();
    }

    public TaskStatusInformationType getStatus() throws RemoteException,ExceptionType {
    	setNoDelegation();
    	return (TaskStatusInformationType)invoke_operation();
    }
    
    public byte[] peekOutput(String groupId, String path, NonNegativeInteger numberOfCharacters) throws RemoteException,ExceptionType {
    	setFullDelegation();
    	// Arguments are forwarded in declaration order, and the result is cast to raw bytes rather
    	// than decoded as text.
    	return (byte[])(byte[])invoke_operation(groupId, path, numberOfCharacters);
    }
    
    public String getServiceDescription() throws RemoteException,ExceptionType {
    	setNoDelegation();
    	return (String)invoke_operation();
    }
    
    public void clean() throws RemoteException,ExceptionType {
    	setNoDelegation();
    	invoke_operation();
    }

    public void stageOut() throws RemoteException,ExceptionType {
    	setFullDelegation();
    	invoke_operation(); 	
    }
    
    public void sendCommand(String groupId, CommandDefinition command) throws RemoteException,ExceptionType {
    	setFullDelegation();
    	invoke_operation(groupId, command);
    }
   
    public void signalStatus(TaskStatusType status) throws RemoteException,ExceptionType {
    	setFullDelegation();
    	// The status value is passed through unchanged as the operation's only argument.
    	invoke_operation(status);
    }
        
    public DiagnosticEventType[] diagnose(DiagnoseFilterType filter) throws RemoteException, ExceptionType {
    	setNoDelegation();
    	return (DiagnosticEventType[])(DiagnosticEventType[])invoke_operation(filter);
    }

}
