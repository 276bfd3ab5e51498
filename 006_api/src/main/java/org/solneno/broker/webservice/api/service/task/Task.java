package org.solneno.broker.webservice.api.service.task;

import java.net.URL;
import java.util.HashMap;

import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.webservice.api.QCGException;
import org.solneno.broker.webservice.api.constants.EPRConstant;
import org.solneno.broker.webservice.api.service.task.util.TaskIdentifier;
import org.solneno.broker.webservice.api.stub.task.TaskStub;

/**
 * Class representing the Task Web Service.
 */
public class Task extends TaskStub {
	/**
	 * Creates a new instance of the <code>Task</code> stub.
	 * 
	 * @throws QCGException if an error occurred during creation of the stub
	 */
	public Task() throws QCGException {
		super();
	}
	
	/**
	 * Creates a new instance of the <code>Task</code> stub.
	 * 
	 * @param url the URL of the Web Service
	 * @throws QCGException if an error occurred during creation of the stub
	 */
	public Task(URL url) throws QCGException {
		super(url);
	}
	
	/**
	 * Creates a new instance of the <code>Task</code> stub.
	 * 
	 * @param epr the EPR of the Web Service
	 * @throws QCGException if an error occurred during creation of the stub
	 */
	public Task(EndpointReferenceType epr) throws QCGException {
		// The stub must exist before setEndpointReference writes the addressing headers and
		// redirects its endpoint to the address in epr.
		super();
		setEndpointReference(epr);
	}

	/**
	 * Sets the identifier of the task to which the operations in this class
	 * will be applied.
	 * 
	 * @param id task identifier
	 */
	public void setIdentifier(String id) {
		EndpointReferenceType epr = null;
		// For example, "j1/t2/g3" sends JobID j1 and TaskID t2, while "j1" sends TaskID "task".
		// The group part is never sent.
		String jobId = TaskIdentifier.getJobId(id);
		String taskId = TaskIdentifier.getTaskId(id);
		
		// Both parts go into one reference, which replaces any earlier one.
		HashMap<EPRConstant.Parameter,String> parameters = new HashMap<EPRConstant.Parameter,String>();
		parameters.put(EPRConstant.Parameter.JobID, jobId);
		parameters.put(EPRConstant.Parameter.TaskID, taskId);
		
		epr = createEndpointReference(parameters);
		setEndpointReference(epr);
	}
}
