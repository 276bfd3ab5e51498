/*
 * Builds a JSDL job definition for UNICORE from the broker's coallocation data. buildJobDesc takes
 * the task coallocation and the execution and task descriptions from the JobDescription base
 * class. It fills in the job name, an HPC-profile application (executable, standard streams,
 * arguments, environment), resources, a reservation reference, data staging and an optional
 * start-time annotation. The HPC-profile application is built in a separate document and is only
 * copied into the Application element at the end, so everything added to it must happen before
 * that copy. When the coallocation refers to an allocation, that allocation is locked in the
 * shared Registry and released in a finally block.
 */
package org.solneno.broker.middleware.unicore;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.ggf.schemas.jsdl.x2005.x11.jsdl.ApplicationType;
import org.ggf.schemas.jsdl.x2005.x11.jsdl.CreationFlagEnumeration;
import org.ggf.schemas.jsdl.x2005.x11.jsdl.DataStagingType;
import org.ggf.schemas.jsdl.x2005.x11.jsdl.JobDefinitionDocument;
import org.ggf.schemas.jsdl.x2005.x11.jsdl.JobDescriptionType;
import org.ggf.schemas.jsdl.x2005.x11.jsdl.JobIdentificationType;
import org.ggf.schemas.jsdl.x2005.x11.jsdl.ResourcesType;
import org.ggf.schemas.jsdl.x2006.x07.jsdlHpcpa.EnvironmentType;
import org.ggf.schemas.jsdl.x2006.x07.jsdlHpcpa.FileNameType;
import org.ggf.schemas.jsdl.x2006.x07.jsdlHpcpa.HPCProfileApplicationDocument;
import org.ggf.schemas.jsdl.x2006.x07.jsdlHpcpa.HPCProfileApplicationType;
import org.solneno.broker.broker.coallocation.BrokerCoallocation;
import org.solneno.broker.broker.registry.Registry;
import org.solneno.broker.broker.registry.cache.AllocationCache;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.Allocation;
import org.solneno.broker.jobreg.CoallocationInOutFileDir;
import org.solneno.broker.jobreg.TaskCoallocation;
import org.solneno.broker.middleware.JobDescription;
import org.solneno.broker.schemas.jobdesc.Application;
import org.solneno.broker.schemas.jobdesc.ComputingResourceParameterType;
import org.solneno.broker.schemas.jobdesc.ExecutionType;
import org.solneno.broker.schemas.jobdesc.ResourceRequirementsType;
import org.solneno.broker.schemas.jobdesc.Task;
import org.solneno.broker.schemas.jobdesc.Variable;
import org.solneno.broker.schemas.jobdesc.types.ComputingParameterName;
import org.solneno.broker.schemas.jobdesc.types.ExecutionTypeTypeType;
import org.solneno.broker.shared.errors.QCGErrors;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 
 * Unicore job description builder.
 */
public class UnicoreJobDescription extends JobDescription
{
	/**
	 * logger
	 */
	private Logger logger = Logger.getLogger(UnicoreJobDescription.class.getName());
	
	/**
	 * Constructs job description.
	 * 
	 * @param coallocation - coallocation
	 */
	public UnicoreJobDescription(BrokerCoallocation coallocation)
	{
		super(coallocation);
	}
	
	/**
	 * Wraps a path in an XMLBeans FileNameType; this is used for the executable and for the stdin,
	 * stdout and stderr elements.
	 */
	private FileNameType newFileName(String fileName)
	{
		FileNameType file = FileNameType.Factory.newInstance();
		file.setStringValue(fileName);
		
		return file;
	}
	
	/**
	 * Creates unicore job description for job defined by this object.
	 * 
	 * @return unicore job description document
	 * @throws QCGException
	 */
	public JobDefinitionDocument buildJobDesc() throws QCGException
	{
		TaskCoallocation coallocInfo = this.getCoallocation().getTaskCoallocation();
		
		JobDefinitionDocument jobDoc = JobDefinitionDocument.Factory.newInstance();
		JobDescriptionType jobDesc = jobDoc.addNewJobDefinition().addNewJobDescription();
		JobIdentificationType jobIdType = jobDesc.addNewJobIdentification();
		// The job name uses the processes group id when one is set and falls back to the task id
		// when it is null.
		if (coallocInfo.getProcessesGroupId() != null)
			jobIdType.setJobName(coallocInfo.getProcessesGroupId());
		else
			jobIdType.setJobName(coallocInfo.getTaskId());

		ApplicationType jobApp = jobDesc.addNewApplication();
		
		HPCProfileApplicationDocument hpcProfileAppDoc = HPCProfileApplicationDocument.Factory.newInstance();
		HPCProfileApplicationType hpcProfileAppType = hpcProfileAppDoc.addNewHPCProfileApplication();
		
		ExecutionType coallocExec = this.getExecutionDescription();
		// A named application takes precedence: only its name and optional version are set and no
		// Executable element is written. Otherwise an exec file name is required, and its absence
		// ends the build with NO_EXEC.
		if (coallocExec.getExecutable().getApplication() != null)
		{
			Application grmsApp = coallocExec.getExecutable().getApplication();
			jobApp.setApplicationName(grmsApp.getName());
			if (grmsApp.getVersion() != null)
				jobApp.setApplicationVersion(grmsApp.getVersion());
		}
		else 
		{
			String execPath =  getExecName(coallocExec.getExecutable().getExecFile());
			if (execPath == null)
				throw new QCGException(QCGErrors.BROKER.NO_EXEC, "No executable defined");
			
			// A relative path is prefixed with the coallocation working directory. Paths starting
			// with "/" or "~" and anything containing "://" are kept as they are. For example,
			// "bin/run" with working directory "/scratch/w" becomes "/scratch/w/bin/run".
			if (!(execPath.startsWith("/") || execPath.startsWith("~") || execPath.startsWith("file://") || execPath.contains("://")))
				execPath = coallocInfo.getWorkingDirectory() + "/" + execPath;
			
			hpcProfileAppType.setExecutable(newFileName(execPath));
		}

		
		// inputs, outputs
		Collection<CoallocationInOutFileDir> inputFiles = this.getCoallocation().getInputFiles();
		Collection<CoallocationInOutFileDir> outputFiles = this.getCoallocation().getOutputFiles();
		
        // The stream names come from the same input and output collections that are staged further
        // down. Each stream element is written only when a name is found.
        String stdinName = this.getStdinName(inputFiles);
        if (stdinName != null)
        	hpcProfileAppType.setInput(newFileName(stdinName));

        String stdoutName = this.getStdoutName(outputFiles);
        if (stdoutName != null)
        	hpcProfileAppType.setOutput(newFileName(stdoutName));
        
        String stderrName = this.getStderrName(outputFiles);
        if (stderrName != null)
        	hpcProfileAppType.setError(newFileName(stderrName));

		// executable arguments
        if ((coallocExec.getArguments()!=null) && (coallocExec.getArguments().getValue()!=null)) 
        {
        	Vector<String> real_args = new Vector<String>();

        	for (String arg : coallocExec.getArguments().getValue())
        	{
				// Null arguments are dropped; the others are added in their original order.
				if (arg != null) 
				{
					hpcProfileAppType.addNewArgument().setStringValue(arg);
				}
        	}
        }
        
        // environment variables from coallocation
		Map<String, String> envVariables = new HashMap<String, String>();
        // getEnvironmentProperties fills the given map. Its entries are written first, in HashMap
        // order, which is not defined. The description's own variables follow. Duplicate names are
        // not merged; each one becomes a separate Environment element.
        this.getCoallocation().getEnvironmentProperties(envVariables);
        for (Map.Entry<String, String> entry : envVariables.entrySet()) 
		{
			EnvironmentType envType = hpcProfileAppType.addNewEnvironment();
			envType.setName(entry.getKey());
			envType.setStringValue(entry.getValue());
		}
        // environment variables from other enviroment defined description
        if ((coallocExec.getEnvironment()!=null) && (coallocExec.getEnvironment().getVariable()!=null))
		{
        	for (Variable var : coallocExec.getEnvironment().getVariable())
        	{
    			EnvironmentType envType = hpcProfileAppType.addNewEnvironment();
    			envType.setName(var.getName());
    			envType.setStringValue(var.getContent());
        	}
		}
		// When the process count is given as a map, the raw map string is also passed to the job
		// as QCG_COMP_PROCESSES_MAP.
		if (coallocInfo.isProcessesCountContainsMap())
		{
			EnvironmentType envType = hpcProfileAppType.addNewEnvironment();
			envType.setName("QCG_COMP_PROCESSES_MAP");
			envType.setStringValue(coallocInfo.getProcessesCountMap());
		}

		Task task = this.getTaskDescription();
		String groupId = coallocInfo.getProcessesGroupId();
		
        // The requirements are looked up for this task and its processes group. Here only the
        // MODULE parameters are read from them.
        ResourceRequirementsType reqs = getRequirements(task, groupId);
        
        // MODULES
        ComputingResourceParameterType[] modules = this.getParameters(reqs, ComputingParameterName.MODULE);
        
    	if (modules != null && modules.length > 0) 
    	{
    		StringBuffer sb = new StringBuffer();
    		for (ComputingResourceParameterType mod : modules) 
    		{
	    		if (sb.length() > 0)
	    			sb.append(" ");
	    		// Only the first string value of each MODULE parameter is used, and modules are
	    		// joined with single spaces. For example, modules "a" and "b" give
	    		// QCG_MODULES_LIST="a b".
	    		sb.append(mod.getStringValue()[0].getValue());
    		}
    		EnvironmentType envType = hpcProfileAppType.addNewEnvironment();
    		envType.setName("QCG_MODULES_LIST");
    		envType.setStringValue(sb.toString());
    	}

        // resources
		ResourcesType resType = jobDesc.addNewResources();
		
		// wall time (from coallocation)
		if (coallocInfo.getWallTime() > 0)
		{
			// A zero or negative wall time writes no limit. A positive value is written as an
			// exact IndividualCPUTime.
			resType.addNewIndividualCPUTime().addNewExact().setDoubleValue(coallocInfo.getWallTime());
		}
	
		// processes count (from coallocation)
		if (coallocInfo.isProcessesCountContainsMap())
		{
			// There are three layouts. With a map, the CPU count per resource is
			// getProcessesCountNumber and the resource count is the map length. With nodes, each
			// resource gets one CPU and the resource count is the node count, so nodes=4 gives
			// IndividualCPUCount 1 and TotalResourceCount 4. Otherwise only a TotalCPUCount is
			// written.
			resType.addNewIndividualCPUCount().addNewExact().setStringValue(Integer.toString(coallocInfo.getProcessesCountNumber()));
			resType.addNewTotalResourceCount().addNewExact().setStringValue(Integer.toString(coallocInfo.getProcessesCountMapLength()));
		}
		else if (coallocInfo.isProcessesCountContainsNodes())
		{
			resType.addNewIndividualCPUCount().addNewExact().setStringValue(Integer.toString(1));
			resType.addNewTotalResourceCount().addNewExact().setStringValue(Integer.toString(coallocInfo.getNodes()));
		}
		else
		{
			resType.addNewTotalCPUCount().addNewExact().setStringValue(Integer.toString(coallocInfo.getProcessesCountNumber()));
		}
		
		// reservation reference
		if (coallocInfo.getAllocationId() != null)
		{
			logger.debug("coallocation [" + coallocInfo.getCoallocationId() + "] contains allocation [" + coallocInfo.getAllocationId() + "]");
			AllocationCache allocation = null;
			try
			{
				// The allocation stays locked while it is read and validated, and the finally
				// block releases it even when an exception is thrown. A missing local id or failed
				// validation aborts with RESERVATION_CANCEL. The "NO_RESERVATION" marker passes
				// those checks but writes no reference.
				allocation = Registry.getInstance().lockAllocation(coallocInfo.getAllocationId());
				Allocation alloc = allocation.getAllocation();
				if (alloc.getLocalId() == null)
					throw new QCGException(QCGErrors.BROKER.RESERVATION_CANCEL, "Reservation doesn't contain local identifier");
				if (!alloc.getLocalId().equals("NO_RESERVATION"))
				{		
					if (!alloc.validateForSubmission())
						throw new QCGException(QCGErrors.BROKER.RESERVATION_CANCEL, "Reservation is not valid");

					// ReservationReference belongs to the UNICORE xnjs namespace rather than to
					// the JSDL types, so it is appended as a raw DOM element under Resources.
					Document doc = resType.getDomNode().getOwnerDocument();
					Element elOut = resType.getDomNode().getOwnerDocument().createElementNS(
							"http://www.unicore.eu/unicore/xnjs", "ReservationReference");
					Node elIn = doc.createTextNode(alloc.getLocalId());
					elOut.appendChild(elIn);
					resType.getDomNode().appendChild(elOut);
				}
			}
			finally
			{
				if (allocation != null)
					Registry.getInstance().unlockAllocation(allocation);
			}
		}
		else if (coallocInfo.getLocalReservationId() != null)
		{
			logger.debug("coallocation [" + coallocInfo.getCoallocationId() + "] contains local reservation id [" + coallocInfo.getLocalReservationId() + "]");
			// A local reservation id is written as given, with no registry lookup or validation;
			// the "NO_RESERVATION" marker again writes nothing.
			if (!coallocInfo.getLocalReservationId().equals("NO_RESERVATION"))
			{
				Document doc = resType.getDomNode().getOwnerDocument();
				Element elOut = resType.getDomNode().getOwnerDocument().createElementNS(
						"http://www.unicore.eu/unicore/xnjs", "ReservationReference");
				Node elIn = doc.createTextNode(coallocInfo.getLocalReservationId());
				elOut.appendChild(elIn);
				resType.getDomNode().appendChild(elOut);
			}
		}
		else
		{
			logger.debug("coallocation [" + coallocInfo.getCoallocationId() + "] doesn't contain reservation");
		}
		
		// node usage
		Document doc = resType.getDomNode().getOwnerDocument();
		Element elOut = resType.getDomNode().getOwnerDocument().createElementNS(
				"http://www.unicore.eu/unicore/jsdl-extensions", "ResourceRequest");
		Element nameEl = resType.getDomNode().getOwnerDocument().createElementNS(
				"http://www.unicore.eu/unicore/jsdl-extensions", "Name");
		Node nameTextNode = doc.createTextNode("node_usage");
		nameEl.appendChild(nameTextNode);
		elOut.appendChild(nameEl);

		Element valueEl = resType.getDomNode().getOwnerDocument().createElementNS(
				"http://www.unicore.eu/unicore/jsdl-extensions", "Value");
		Node valueTextNode = doc.createTextNode("0");
		valueEl.appendChild(valueTextNode);
		elOut.appendChild(valueEl);
		resType.getDomNode().appendChild(elOut);

		// input/output files
		String workingDir = coallocInfo.getWorkingDirectory();
		
		for (CoallocationInOutFileDir inputFile : inputFiles) 
		{
			if (coallocExec.getType() == ExecutionTypeTypeType.MAPPER && !inputFile.isStdStream())
				continue;
			DataStagingType dataType = jobDesc.addNewDataStaging();
			dataType.setFileName(inputFile.getName());
			dataType.setCreationFlag(CreationFlagEnumeration.OVERWRITE);
			dataType.addNewSource().setURI("file://"+workingDir+"/"+inputFile.getName());
		}
		
		for (CoallocationInOutFileDir outputFile : outputFiles) 
		{
			if (coallocExec.getType() == ExecutionTypeTypeType.MAPPER && !outputFile.isStdStream())
				continue;
			DataStagingType dataType = jobDesc.addNewDataStaging();
			dataType.setFileName(outputFile.getName());
			dataType.setCreationFlag(CreationFlagEnumeration.OVERWRITE);
			dataType.addNewTarget().setURI("file://"+workingDir+"/"+outputFile.getName());
		}
		
		// reservation time
		if (coallocInfo.getSlotStartTime() > 0)
		{
			// The slot start is in epoch milliseconds. It is formatted in the JVM default time
			// zone with a numeric offset such as +0100, then added as a "notBefore:" job
			// annotation.
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
			String startStr = df.format(new Date(coallocInfo.getSlotStartTime()));
			jobDoc.getJobDefinition().getJobDescription().getJobIdentification().addJobAnnotation("notBefore:"+startStr);
		}

		// The HPC-profile element belongs to a different DOM document, so importNode makes a deep
		// copy owned by the job document before it is appended. Changes made to hpcProfileAppType
		// after this line would not appear in the returned document.
		Node node5 = jobApp.getDomNode().getOwnerDocument().importNode(hpcProfileAppDoc.getHPCProfileApplication().getDomNode(), true);
		jobApp.getDomNode().appendChild(node5);

		return jobDoc;
	}

}
