/*
 * Holds what an authorization decision is made about: the operation, user subject, project, job
 * and task ids, the caller's credential and the client address. create fills it from the ids
 * passed in plus the subject and credential from CredentialManager, the operation name from
 * RequestHelper and the address from ClientHelper. All setters are private, so the values set by
 * create can't be changed afterwards. The is*Context methods classify the request by which ids are
 * present.
 */
package org.solneno.broker.webservice.services.util.authorization;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;
import org.ietf.jgss.GSSCredential;
import org.solneno.broker.webservice.services.util.credential.CredentialManager;
import org.solneno.broker.webservice.services.util.request.util.ClientHelper;
import org.solneno.broker.webservice.services.util.request.util.RequestHelper;

public class SecurityContext{
	
	private static Logger logger = Logger.getLogger(SecurityContext.class.getName());
	
	private String operation     = null;
	private String user          = null;  
	private String project  	= null;
	private String jobId  	    = null;

	private String taskId  	    = null;
	private GSSCredential credential = null;
	private InetAddress client  	 = null;	
	
	public SecurityContext(){
	}	
	
	public String getJobId() {
		return jobId;
	}
	private void setJobId(String jobId) {
		this.jobId = jobId;
	}
	public String getOperation() {
		return operation;
	}
	private void setOperation(String operation) {
		this.operation = operation;
	}
	public String getProject() {
		return project;
	}
	private void setProject(String project) {
		this.project = project;
	}
	public String getTaskId() {
		return taskId;
	}
	private void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	public String getUser() {
		return user;
	}
	private void setUser(String user) {
		this.user = user;
	}
	public GSSCredential getCredential() {
		return credential;
	}

	private void setCredential(GSSCredential credential) {
		this.credential = credential;
	}
	public InetAddress getClient() {
		return client;
	}
	private void setClient(InetAddress client) {
		this.client = client;
	}
	
	/**
	 * jobId, taskId and project may be null, and their nulls decide which is*Context method holds.
	 * If the client address can't be resolved, the error is logged and client stays null instead
	 * of failing the call.
	 */
	public static SecurityContext create(String jobId, String taskId, String project){		
		SecurityContext context = new SecurityContext();	
		context.setJobId(jobId);
		context.setTaskId(taskId);
		context.setProject(project);
		context.setUser(CredentialManager.getSubject());
		context.setOperation(RequestHelper.getOperationName());
		context.setCredential(CredentialManager.get());
		
		try{
			context.setClient(InetAddress.getByName(ClientHelper.getAddress()));
		}catch(UnknownHostException e){
			logger.error(e);		
		}
				
		return context;
	}
	
	/**
	 * This check is independent of the job checks, so a context with both project and jobId is a
	 * project context and also a job or task context.
	 */
	public boolean isProjectContext(){
		return (this.project != null);
	}
	
	/**
	 * A taskId without a jobId makes both the job and the task check false; if project is also
	 * null, the context counts as global.
	 */
	public boolean isJobContext(){
		return (this.jobId != null)&&(this.taskId==null);
	}

	public boolean isTaskContext(){
		return (this.jobId != null)&&(this.taskId!=null);
	}
	
	/**
	 * True only when project and jobId are both null, whatever taskId holds.
	 */
	public boolean isGlobalContext(){
		return (!isProjectContext())&&(!isJobContext())&&(!isTaskContext());
	}
	
	@Override
	public String toString(){
		StringBuffer buffer = new StringBuffer();
		buffer.append("SecurityContext");
		buffer.append("\nOperation: ").append(this.operation);
		buffer.append("\nUser: ").append(this.user);
		buffer.append("\nProject: ").append(this.project);
		buffer.append("\nJobId: ").append(this.jobId);
		buffer.append("\nTaskId: ").append(this.taskId);
		buffer.append("\nCredential: ").append(this.credential!=null?this.credential.toString():"null");
		buffer.append("\nClient: ").append(this.client!=null?this.client.toString():"null");
		return buffer.toString();
	}
}
