package org.solneno.broker.broker.job;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.XMLContext;
import org.globus.util.GlobusURL;
import org.solneno.broker.broker.job.workflow.WorkflowGraph;
import org.solneno.broker.broker.notifications.Subscriber;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.JobInfo;
import org.solneno.broker.jobreg.NotificationAttributes;
import org.solneno.broker.schemas.jobdesc.BaseFileType;
import org.solneno.broker.schemas.jobdesc.Consumer;
import org.solneno.broker.schemas.jobdesc.ExecutionType;
import org.solneno.broker.schemas.jobdesc.FileType;
import org.solneno.broker.schemas.jobdesc.QcgJob;
import org.solneno.broker.schemas.jobdesc.StageInOutItem;
import org.solneno.broker.schemas.jobdesc.Task;
import org.solneno.broker.schemas.jobdesc.types.BaseFileTypeTypeType;
import org.solneno.broker.schemas.jobdesc.types.LocationTypes;
import org.solneno.broker.shared.constants.BrokerConstants;
import org.solneno.broker.shared.constants.JobRequestStatus;
import org.solneno.broker.shared.constants.JobStatus;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;
import org.solneno.broker.shared.xml.XMLValidator;
import org.solneno.broker.types.AuthorizationContext;
import org.solneno.broker.types.SubmissionRequest;

/**
 * Handles transformations between job description Object (QcgJob) and job description file (XML)
 * 
 */
public class JobDescription implements BrokerConstants {
	/** Logger */
	private static Logger logger=Logger.getLogger(JobDescription.class.getName());
	/** Castor's XML context */
	private static XMLContext xmlContext=null;
	
	static {
		// A failure here is only logged. xmlContext then stays null, and every later marshaller or
		// unmarshaller request fails and is reported as a JOB_DESC error.
		try {
			xmlContext=new XMLContext();
			xmlContext.addPackage("org.solneno.broker.schemas.jobdesc");
		}
		catch (Exception ex) { 
			logger.error("Failed to initialize XML context: "+ex,ex);
		}
	}

	/**
	 * Parses job description file into internal description Object
	 *  
	 * @param jobDescription string containing job description file
	 * @return QcgJob
	 * @throws QCGException
	 */
	public static QcgJob parseJobDescription(String jobDescription,boolean validate) throws QCGException {
		try {
			// QCGExceptions pass through with their own error code. Anything else is wrapped as a
			// JOB_DESC error.
			return validateJobDescription(jobDescription,validate);
		}
		catch (QCGException ex) {
			logger.error("Error in building job: "+ex.getMessage());
			throw ex;
		}
		catch (Exception ex) {
			logger.error("Error in building job: "+ex.getMessage());
			ex.printStackTrace();
			throw new QCGException(QCGErrors.BROKER.JOB_DESC,ex.getMessage());
		}
	}
	
	/**
	 * Parses task description file into internal description Object
	 *  
	 * @param taskDescription string containing task description file
	 * @return Task
	 * @throws QCGException
	 */
	public static Task parseTaskDescription(String taskDescription,boolean validate) throws QCGException {
		try {
			return JobDescription.description2task(taskDescription,validate);
		}
		catch (QCGException ex) {
			logger.error("Error in building task: "+ex.getMessage());
			throw ex;
		}
		catch (Exception ex) {
			logger.error("Error in building task: "+ex.getMessage());
			throw new QCGException(QCGErrors.BROKER.JOB_DESC,ex.getMessage());
		}
	}
	
	/**
	 * Generates and validates job workflow graph
	 *  
	 * @param grmsJob job description object
	 * @return WorkflowGraph
	 * @throws QCGException
	 */
	public static WorkflowGraph generateWorkflowGraph(QcgJob grmsJob,boolean validate) throws QCGException {
		try {
			// Both failure kinds are rewrapped as JOB_DESC errors, so callers never see the
			// original error code.
			WorkflowGraph graph=new WorkflowGraph(grmsJob,validate);
			
			return graph;
		}
		catch (ValidationException ex) {
			logger.error("Failed to create workflow graph: "+ex);
			throw new QCGException(QCGErrors.BROKER.JOB_DESC,ex.getMessage());
		}
		catch (QCGException ex) {
			logger.error("Failed to create workflow graph: "+ex);
			throw new QCGException(QCGErrors.BROKER.JOB_DESC,ex.getMessage());
		}
	}
	
	/**
	 * Gets job description object and generates correspoding job information object (JobInfo) 
	 * 
	 * @param jobId
	 * @param grmsJob
	 * @param graph
	 * @param request
	 * @param authContext
	 * @return JobInfo
	 * @throws QCGException
	 */
	public static JobInfo getJobInfo(String jobId,QcgJob grmsJob,WorkflowGraph graph,SubmissionRequest request,AuthorizationContext authContext) 
	throws QCGException {
		
		JobInfo jobInfo=new JobInfo();
		
		jobInfo.setJobId(jobId);
		// The request must carry a description type, or this line throws.
		jobInfo.setUserDescriptionType(request.getUserDescriptionType().typeCode());
		jobInfo.setUserDescription(request.getUserDescription());
		jobInfo.setDescription(request.getGrmsDescription());
		jobInfo.setNote(grmsJob.getNote());
		jobInfo.setMyProxyAccess(authContext.getProxyRegistryAccess());
		try {
			// The remaining lifetime is treated as seconds and converted to milliseconds, e.g.
			// 3600 s left gives now + 3,600,000 ms. If this fails, only an error is logged,
			// proxyValidTo stays unset and the job info is still built.
			jobInfo.setProxyValidTo(System.currentTimeMillis()+authContext.getProxyRegistryAccess().getProxy().getRemainingLifetime()*1000);
		}
		catch (Exception ex) {
			logger.error("Failed to get credential remaining life time: "+ex,ex);
		}
		jobInfo.setUserDn(authContext.getUserDN());
		jobInfo.setProject(graph.getProject());
		// The active task counter starts at the total task count of the graph.
		jobInfo.setActiveTasksCounter(graph.getTaskCount());
		jobInfo.setCreatedWds(0);
		// hasCommitWait distinguishes an unset element from an explicit false. Only an explicit
		// true leaves the job UNCOMMITTED until it is committed in a second phase.
		if (grmsJob.hasCommitWait() && grmsJob.getCommitWait()) {
			jobInfo.setJobStatus(JobStatus.UNCOMMITTED);
			jobInfo.setTwoPhaseCommit(true);
		}
		else {
			jobInfo.setJobStatus(JobStatus.SUBMITTED);
			jobInfo.setTwoPhaseCommit(false);
		}
		jobInfo.setLastStatusChange(System.currentTimeMillis());
		jobInfo.setJobRequestStatus(JobRequestStatus.IDLE);
		/**
		 * If consumers were defined in job description then register them with notification facility
		 */
		if ((grmsJob.getNotifications()!=null) && (grmsJob.getNotifications().getConsumerCount()>0)) {
			for (Consumer consumer : grmsJob.getNotifications().getConsumer()) {
				// Every consumer gets its own subscription, so a consumer listed twice is
				// subscribed twice. The returned endpoint is stored with the job so the
				// subscription can be found again.
				String notificationEpr=Subscriber.getInstance().subscribeJobConsumer(jobId,consumer.getContent(),consumer.isRecursive());
				jobInfo.addNotificationAttribute(new NotificationAttributes(true,consumer.isRecursive(),notificationEpr));
			}
		}
		
		return jobInfo;
	}

	/**
	 * Validate job description 
	 * 
	 * @param jobDescription job description in string format
	 * @return QcgJob
	 * @throws QCGException
	 */
	public static QcgJob validateJobDescription(String jobDescription,boolean validate) throws QCGException {
		/**
		 * Validate agains job description schema
		 */
		if (validate) {
			// A schema file is required only when validation is requested. Without one, validation
			// is refused rather than skipped.
			String schemaFile=QCGProperties.getProperty(QCGProperty.JOBDESC_SCHEMA);
			if (schemaFile==null)
				throw new QCGException(QCGErrors.BROKER.JOB_DESC,"No schema file defined");
			XMLValidator valid=new XMLValidator();
			try {
				valid.validateXML(schemaFile,jobDescription);
			}
			catch (QCGException ex) {
				logger.error("Error in JobDescription validation: "+ex.getMessage());
				throw new QCGException(QCGErrors.BROKER.JOB_DESC,ex.getMessage());
			}
		}
		/**
		 * Create QcgJob object from job description 
		 */
		QcgJob myJob=JobDescription.description2job(jobDescription,validate);
		// This runs before the application id check below and even when validate is false, so
		// isIdValid sees the rewritten id. The reservation path does not apply it.
		doNecessaryModifications(myJob);
		/**
		 * Are application id and tasks correct?
		 */
		if (validate) {
			String appId=myJob.getAppId();
			if (!BrokerJob.isIdValid(appId))
				throw new QCGException(QCGErrors.BROKER.JOB_DESC,"Wrong application id");
			String taskId=null;
			for (int i=0;i<myJob.getTaskCount();i++) {
				Task task=myJob.getTask(i);
				/**
				 * Does task has correct id?
				 */
				taskId=task.getTaskId();
				// An empty id is rejected before isIdValid is consulted.
				if ((taskId.equals("")) || (!BrokerJob.isIdValid(taskId))) 
					throw new QCGException(QCGErrors.BROKER.JOB_DESC,"Wrong task identifier");
				/**
				 * Does task contain execution section?
				 */
				if (task.getExecution()==null)
					throw new QCGException(QCGErrors.BROKER.JOB_DESC,"Execution element not defined in task '"+taskId+"'");
				/**
				 * Check 'stdin' section of Execution
				 */
				ExecutionType exec=task.getExecution();
				if (exec.getStdin()!=null) {
					try {
						validateInputFileType(exec.getStdin());
					}
					catch (Exception ex) { 
						throw new QCGException(QCGErrors.BROKER.JOB_DESC,"Wrong 'stdin' element in task '"+taskId+"': "+ex.getMessage());
					}
				}
				/**
				 * Check 'stdout' section of Execution
				 */	
				if (exec.getStdout()!=null) {
					try {
						// Either the file or the directory is checked. Any exception here,
						// including one caused by both being absent, is reported as a 'stdout'
						// error naming this task.
						BaseFileType file=null;
						if (exec.getStdout().getFile()!=null) 
							file=exec.getStdout().getFile();
						else
							file=exec.getStdout().getDirectory();
						validateOutputFileType(file);
					}
					catch (Exception ex) { 
						throw new QCGException(QCGErrors.BROKER.JOB_DESC,"Wrong 'stdout' element in task '"+taskId+"': "+ex.getMessage());
					}
				}
				/**
				 * Check 'stderr' section of Execution
				 */
				if (exec.getStderr()!=null) {
					try {
						// Same selection and error reporting as for stdout.
						BaseFileType file=null;
						if (exec.getStderr().getFile()!=null) 
							file=exec.getStderr().getFile();
						else
							file=exec.getStderr().getDirectory();
						validateOutputFileType(file);
					}
					catch (Exception ex) { 
						throw new QCGException(QCGErrors.BROKER.JOB_DESC,"Wrong 'stderr' element in task '"+taskId+"': "+ex.getMessage());
					}
				}
				/**
				 * Check 'stageInOut' section
				 */
				if (exec.getStageInOut()!=null) {
					// A file is checked against the input rules only when its type is IN. Every
					// other type gets the stricter output rules. An item with neither file nor
					// directory fails inside the try below and is reported as a 'stageInOut' error
					// for this task.
					for (StageInOutItem item : exec.getStageInOut().getStageInOutItem()) {
						FileType file=null;
						if (item.getFile()!=null)
							file=item.getFile();
						else
							file=item.getDirectory();
						
						try {
							if (file.getType()==BaseFileTypeTypeType.IN)
								validateInputFileType(file);
							else
								validateOutputFileType(file);
						}
						catch (Exception ex) { 
							throw new QCGException(QCGErrors.BROKER.JOB_DESC,"Wrong 'stageInOut' element in task '"+taskId+"': "+ex.getMessage());
						}
					}
				}
			}
		}
		
		return myJob;
	}
	
	/**
	 * Validate input file type defined in job description
	 * 
	 * @param file
	 * @throws Exception
	 */
	public static void validateInputFileType(BaseFileType file) throws Exception {
		// Input locations may additionally use http and https. A REFERENCE location is accepted
		// without any further check.
		if (file.getLocation().getType()==LocationTypes.URL) {
			GlobusURL url=new GlobusURL(file.getLocation().getContent());
			/* Is protocol supported? */
			if ((!url.getProtocol().equalsIgnoreCase("gsiftp")) && 
					(!url.getProtocol().equalsIgnoreCase("gridftp")) &&
					(!url.getProtocol().equalsIgnoreCase("http")) &&
					(!url.getProtocol().equalsIgnoreCase("https")) &&
					(!url.getProtocol().equalsIgnoreCase("irods")) &&
					(!url.getProtocol().equalsIgnoreCase("file")))
				throw new Exception("Unsupported URL protocol '"+url.getProtocol()+"'");
		}
		else if (file.getLocation().getType()!=LocationTypes.REFERENCE)
			throw new Exception("Unsupported location '"+file.getLocation().getType()+"'");
	}
	
	/**
	 * Validate output file type defined in job description
	 * 
	 * @param file
	 * @throws Exception
	 */
	public static void validateOutputFileType(BaseFileType file) throws Exception {
		// Output locations accept fewer protocols than inputs: http and https are rejected here.
		// Protocols are compared case-insensitively, and any location that is neither URL nor
		// REFERENCE is rejected.
		if (file.getLocation().getType()==LocationTypes.URL) {
			GlobusURL url=new GlobusURL(file.getLocation().getContent());
			/* Is protocol supported? */
			if ((!url.getProtocol().equalsIgnoreCase("gsiftp")) && 
					(!url.getProtocol().equalsIgnoreCase("gridftp")) &&
					(!url.getProtocol().equalsIgnoreCase("irods")) &&
					(!url.getProtocol().equalsIgnoreCase("file")))
				throw new Exception("Unsupported URL protocol '"+url.getProtocol()+"'");
		}
		else if (file.getLocation().getType()!=LocationTypes.REFERENCE)
			throw new Exception("Unsupported location '"+file.getLocation().getType()+"'");
	}

	/**
	 * Validate job reservation description   
	 * 
	 * @param jobDescription job description in string format.
	 * @return QcgJob
	 * @throws QCGException
	 */
	public static QcgJob validateReservationDescription(String jobDescription,boolean validate) throws QCGException {
		/**
		 * Validate against job description schema		 		 
		 */
		if (validate) {
			String schemaFile=QCGProperties.getProperty(QCGProperty.JOBDESC_SCHEMA);
			if (schemaFile==null)
				throw new QCGException(QCGErrors.BROKER.JOB_DESC,"No schema file defined");
			XMLValidator valid=new XMLValidator();
			try {
				valid.validateXML(schemaFile,jobDescription);
			}
			catch (QCGException ex) {
				logger.error("Error in JobDescription validation: "+ex.getMessage());
				throw new QCGException(QCGErrors.BROKER.JOB_DESC,ex.getMessage());
			}
		}
		/**
		 * Create QcgJob object from job description 
		 */
		QcgJob myJob=JobDescription.description2job(jobDescription,validate);
		/**
		 * Reservation job may not contain workflow and parameters sweep section
		 * and reservation request should define only single task.
		 */
		if (validate) {
			// Exactly one task is required, so an empty task list is rejected as well.
			if (myJob.getTaskCount()!=1)
				throw new QCGException(QCGErrors.BROKER.JOB_DESC,"Reservation request may contain only single task");
			Task task=myJob.getTask(0);
			if (task.getWorkflow()!=null)
				throw new QCGException(QCGErrors.BROKER.JOB_DESC,"Reservation request may not contain workflow");
			if (task.getParametersSweep()!=null)
				throw new QCGException(QCGErrors.BROKER.JOB_DESC,"Reservation request may not contain parameters sweep");
		}
		
		return myJob;
	}
	
	/**
	 * Create Task object from task description string
	 * 
	 * @param taskDescription
	 * @return Task
	 * @throws QCGException
	 */
	public static Task description2task(String taskDescription,boolean validate) throws QCGException {
		try {
			StringReader reader=new StringReader(taskDescription);
			Unmarshaller un=getTaskDescUnmarshaller(validate);
			
			return (Task)un.unmarshal(reader);
		}
		catch (Exception ex) {
			logger.error("Error during unmarshaling: "+ex.getMessage());
			throw new QCGException(QCGErrors.BROKER.JOB_DESC,ex.getMessage());
		}
	}
	
	/**
	 * Generates task description string from task job description object
	 * 
	 * @param task
	 * @return task description string
	 * @throws QCGException
	 */
	public static String task2description(Task task, boolean validate) throws QCGException {
		try {
			StringWriter writer=new StringWriter();
			Marshaller ma=getMarshaller(writer, validate);
			ma.marshal(task);
		
			return writer.getBuffer().toString();
		}
		catch (Exception ex) {
			logger.error("Error during marshaling: "+ex.getMessage());
			throw new QCGException(QCGErrors.BROKER.JOB_DESC,ex.getMessage());
		}		
	}
	
	/**
	 * Creates QcgJob object from job description file content
	 * 
	 * @param jobDescription job description content
	 * @return QcgJob
	 * @throws QCGException
	 */
	public static QcgJob description2job(String jobDescription,boolean validate) throws QCGException {
		try {
			StringReader reader=new StringReader(jobDescription);
			// A null xmlContext surfaces here as an exception, which is wrapped as a JOB_DESC
			// error.
			Unmarshaller un=getJobDescUnmarshaller(validate);
			
			return (QcgJob)un.unmarshal(reader);
		}
		catch (Exception ex) {
			logger.error("Error during unmarshaling: "+ex.getMessage());
			throw new QCGException(QCGErrors.BROKER.JOB_DESC,ex.getMessage());
		}
	}
	
	/**
	 * perform necessary modifications
	 * @param job
	 * @throws QCGException
	 */
	public static void doNecessaryModifications(QcgJob job) throws QCGException {
		/* if job name contains some bogus characters replace them with '_' */
		String toReplace = "[~`!@#$%^&* /.()\\{}]";
		String replacement = "_";
		// quoteReplacement escapes the backslash and the dollar sign, so the class still matches
		// each listed character literally, including a backslash and '$'. Each matching character
		// is replaced on its own, e.g. "my job.v2" becomes "my_job_v2" and "a  b" becomes "a__b".
		// getAppId() must not be null here, because matcher() throws on null input.
		Pattern p = Pattern.compile(Matcher.quoteReplacement(toReplace));
		Matcher m = p.matcher(job.getAppId());
		job.setAppId(m.replaceAll(replacement));
	}
	
	/**
	 * Generates job description string from job object
	 * 
	 * @param job
	 * @return job description string
	 * @throws QCGException
	 */
	public static String job2description(QcgJob job,boolean validate) throws QCGException {
		try {
			StringWriter writer=new StringWriter();
			Marshaller ma=getMarshaller(writer,validate);
			ma.marshal(job);
		
			return writer.getBuffer().toString();
		}
		catch (Exception ex) {
			logger.error("Error during marshaling: "+ex.getMessage());
			throw new QCGException(QCGErrors.BROKER.JOB_DESC,ex.getMessage());
		}		
	}
	
	/**
	 * Creates marshaller instance
	 * 
	 * @param writer
	 * @return Marshaller
	 * @throws QCGException
	 */
	public static Marshaller getMarshaller(StringWriter writer,boolean validate) throws QCGException {
		try {
			Marshaller marshaller = xmlContext.createMarshaller();
			
			marshaller.setValidation(validate);
			// No xsi:type attributes are written into the output.
			marshaller.setSuppressXSIType(true);
			marshaller.setWriter(writer);
			// No XML declaration is written, so the returned string can be embedded in another
			// document.
			marshaller.setMarshalAsDocument(false);
		
			return marshaller;
		}
		catch (Exception ex) {
			logger.error("Failed to create marshaller: "+ex,ex);
			throw new QCGException(QCGErrors.BROKER.JOB_DESC,ex.getMessage());
		}
	}
	
	/**
	 * Creates unmarshaller for task description
	 * 
	 * @return Unmarshaller
	 * @throws QCGException
	 */
	public static Unmarshaller getTaskDescUnmarshaller(boolean validate) throws QCGException {
		Unmarshaller unmarshaller = xmlContext.createUnmarshaller();
		// The root class is fixed, so the document must have a Task at its root or the unmarshal
		// call fails.
		unmarshaller.setClass(Task.class);
		unmarshaller.setValidation(validate);
		// Whitespace in text content is kept as written rather than trimmed.
		unmarshaller.setWhitespacePreserve(true);
		
		return unmarshaller;		
	}
	
	/**
	 * Creates unmarshaller for job
	 * 
	 * @return Unmarshaller
	 * @throws QCGException
	 */
	public static Unmarshaller getJobDescUnmarshaller(boolean validate) throws QCGException {
		Unmarshaller unmarshaller = xmlContext.createUnmarshaller();
		// The root class is fixed, so the document must have a QcgJob at its root.
		unmarshaller.setClass(QcgJob.class);
		unmarshaller.setValidation(validate);
		unmarshaller.setWhitespacePreserve(true);
		
		return unmarshaller;		
	}
}
