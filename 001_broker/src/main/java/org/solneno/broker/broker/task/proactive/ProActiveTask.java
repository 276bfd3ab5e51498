/*
 * Splits a ProActive task into coallocations, one for each allocation in the scheduling plan.
 * prepareCoallocationDescriptions adds up the planned processes of each process group and builds a
 * ProActive deployment descriptor from those totals. It writes the descriptor to a temporary file
 * and attaches it as stdin of the master allocation only. Every coallocation gets environment
 * variables with the session, coordinator URL, process group, master flag and process count, and
 * output and stage-in/out files are handed to inherited helpers. Cancel, suspend and resume are
 * refused, while a broken status cancels each active coallocation on a separate thread.
 */
package org.solneno.broker.broker.task.proactive;

import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.ietf.jgss.GSSCredential;
import org.solneno.broker.broker.files.FilesConverter;
import org.solneno.broker.broker.job.JobDescription;
import org.solneno.broker.broker.task.MultiCoallocationBrokerTask;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.TaskInfo;
import org.solneno.broker.schemas.externals.proactive.ComponentDefinition;
import org.solneno.broker.schemas.externals.proactive.Creation;
import org.solneno.broker.schemas.externals.proactive.CurrentVMGroup;
import org.solneno.broker.schemas.externals.proactive.Deployment;
import org.solneno.broker.schemas.externals.proactive.DeploymentGroup;
import org.solneno.broker.schemas.externals.proactive.Infrastructure;
import org.solneno.broker.schemas.externals.proactive.Jvm;
import org.solneno.broker.schemas.externals.proactive.JvmProcess;
import org.solneno.broker.schemas.externals.proactive.JvmSet;
import org.solneno.broker.schemas.externals.proactive.Jvms;
import org.solneno.broker.schemas.externals.proactive.JvmsType;
import org.solneno.broker.schemas.externals.proactive.Mapping;
import org.solneno.broker.schemas.externals.proactive.MappingType;
import org.solneno.broker.schemas.externals.proactive.ProActiveDescriptor;
import org.solneno.broker.schemas.externals.proactive.ProcessDefinition;
import org.solneno.broker.schemas.externals.proactive.ProcessReference;
import org.solneno.broker.schemas.externals.proactive.Processes;
import org.solneno.broker.schemas.externals.proactive.QcgOption;
import org.solneno.broker.schemas.externals.proactive.QcgProcess;
import org.solneno.broker.schemas.externals.proactive.TechnicalServiceDefinition;
import org.solneno.broker.schemas.externals.proactive.TechnicalServiceDefinitionArg;
import org.solneno.broker.schemas.externals.proactive.TechnicalServices;
import org.solneno.broker.schemas.externals.proactive.VirtualNodesDefinition;
import org.solneno.broker.schemas.externals.proactive.VirtualNodesDefintionVirtualNode;
import org.solneno.broker.schemas.externals.proactive.VirtualNodesGroup;
import org.solneno.broker.schemas.externals.proactive.VmName;
import org.solneno.broker.schemas.jobdesc.BaseFileType;
import org.solneno.broker.schemas.jobdesc.Environment;
import org.solneno.broker.schemas.jobdesc.StdStream;
import org.solneno.broker.schemas.jobdesc.Task;
import org.solneno.broker.schemas.jobdesc.Topology;
import org.solneno.broker.schemas.jobdesc.Variable;
import org.solneno.broker.schemas.schedulingplan.Allocation;
import org.solneno.broker.shared.QCGEnvironment;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;
import org.solneno.broker.util.VariableUtil;

public class ProActiveTask extends MultiCoallocationBrokerTask {
	private Logger logger = Logger.getLogger(ProActiveTask.class);
	
	/**
	 * When true, createPAD ties every virtual node to the technical service "timit" and adds that
	 * service's definition to the descriptor.
	 */
	private boolean isTimit = false;
	
	public ProActiveTask(TaskInfo taskInfo) {
		super(taskInfo);
		
		logger.debug("ProActiveTask constructor");
	}
	
	/**
	 * Always throws NOT_SUPPORTED, as do suspend and resume, so callers get an exception rather
	 * than a silent no-op.
	 */
	public void cancel() throws QCGException {
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Canceling ProActive task is not supported");
	}

	public void suspend() throws QCGException {
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Suspending ProActive task is not supported");
	}

	public void resume() throws QCGException {
		throw new QCGException(QCGErrors.BROKER.NOT_SUPPORTED, "Resuming ProActive task is not supported");
	}
	
	@Override
	public void onStatusBroken() throws QCGException {
		super.onStatusBroken();

		logger.debug("ProActiveTask::onStatusBroken");

		logger.debug("task is local");
		try {
			// A failure while listing or starting the cancellations is only logged, so
			// onStatusBroken still returns normally; errors inside the started threads never reach
			// this catch.
			Set<String> idsToCancel = getActiveCoallocations();
			logger.debug("# coallocations to cancel: " + idsToCancel.size());
			for (final String id : idsToCancel) {
				logger.debug("Trying to cancel coallocation [" + id + "] ...");
				// On its own thread, as in MpiBaseBrokerTask: the task stays locked while this runs,
				// and a coallocation's status change locks the coallocation before the task.
				new Thread() {
					@Override
					public void run() {
						cancelCoallocation(id);
					}
				}.start();
			}
		} catch (Exception ex) {
			logger.error("Can't cancel active coallocations: " + ex, ex);
		}
	}
	
	/**
	 * Totals the process counts per process group id, so several allocations of one group merge
	 * into one entry: allocations (m,2), (w,3), (w,4) give {m=2, w=7}, and an empty array gives an
	 * empty map.
	 */
	protected Map<String, Integer> createVirtualNodeMap(Allocation[] allocations) {
		Map<String, Integer> nodesMapQuantity = new HashMap<String, Integer>();

		for (Allocation allocation : allocations) {
			String processesId = allocation.getProcessGroupId();
			int processesQuantity = allocation.getAllocationChoice().getProcessesCount();
			if (nodesMapQuantity.get(processesId) != null) { // sum
				processesQuantity += nodesMapQuantity.get(processesId);
			}
			nodesMapQuantity.put(processesId, processesQuantity);
		}
		
		return nodesMapQuantity;
	}
	
	/**
	 * Builds one virtual node, mapping, JVM and QCG process definition for each group in the map,
	 * all linked by derived names: group w yields JVM "w_jvm" created by process "w_qcg".
	 * masterGroup must not be null, because equalsIgnoreCase is called on it, and it matches group
	 * names regardless of case. The groups come in HashMap order, so their order in the descriptor
	 * is not fixed.
	 */
	protected ProActiveDescriptor createPAD(Map<String, Integer> nodesMapQunatity, String masterGroup) throws IOException {
		ProActiveDescriptor pad = new ProActiveDescriptor();
		pad.setComponentDefinition(new ComponentDefinition());
		
		VirtualNodesDefinition vnd = new VirtualNodesDefinition();
		VirtualNodesGroup vnGroup = new VirtualNodesGroup();
		vnGroup.setVirtualNodesDefinition(vnd);
		pad.getComponentDefinition().setVirtualNodesGroup(vnGroup);
		
		pad.setDeployment(new Deployment());
		DeploymentGroup dGroup = new DeploymentGroup();
		dGroup.setMapping(new Mapping());
		dGroup.setJvms(new Jvms());
		pad.getDeployment().setDeploymentGroup(dGroup);
		
		// The casts give access to addMap and addJvm, which these two calls declare only as their
		// parent types.
		Mapping mapping = (Mapping)pad.getDeployment().getDeploymentGroup().getMapping();
		Jvms jvms = (Jvms)pad.getDeployment().getDeploymentGroup().getJvms();
		
		pad.setInfrastructure(new Infrastructure());
		Processes processes = new Processes();
		pad.getInfrastructure().setProcesses(processes);
		
		for (String vname : nodesMapQunatity.keySet()) {
			int count = nodesMapQunatity.get(vname);
			boolean isMasterGroup = masterGroup.equalsIgnoreCase(vname);
			// With {m=1, w=7} and master m, only w appears in the descriptor; if m is the only
			// group, just the shared jvmProcess definition remains.
			if (count == 1 && isMasterGroup)
				continue; // the master group's single process leaves no further nodes to deploy
			
			//virtual node definition section
			VirtualNodesDefintionVirtualNode vn = new VirtualNodesDefintionVirtualNode();
			vn.setName(vname);
			if (this.isTimit)
				vn.setTechnicalServiceId("timit");
			vnd.addVirtualNodesDefintionVirtualNode(vn);
			
			//mapping section
			org.solneno.broker.schemas.externals.proactive.Map mt = new org.solneno.broker.schemas.externals.proactive.Map();
			((MappingType) mapping).addMap(mt);
			mt.setVirtualNode(vname);
			JvmSet js = new JvmSet();
			mt.setJvmSet(js);
			CurrentVMGroup vmGroup = new CurrentVMGroup();
			VmName nameType = new VmName();
			
			// This name must equal the JVM name set below, because the mapping finds its JVM by
			// it.
			nameType.setValue(vname + "_jvm");
			vmGroup.addVmName(nameType);
			js.setCurrentVMGroup(vmGroup);
			
			//jvm definition section
			Jvm jvm = new Jvm();
			((JvmsType) jvms).addJvm(jvm);
			jvm.setName(vname + "_jvm");
			Creation c = new Creation();
			c.setProcessReference(new ProcessReference());
			// Must equal the id of the process definition created just below, or the JVM has no
			// process to start it.
			c.getProcessReference().setRefid(vname + "_qcg");
			jvm.setCreation(c);
			
			ProcessDefinition pd = new ProcessDefinition();
			QcgProcess qcg = new QcgProcess();
			processes.addProcessDefinition(pd);
			pd.setId(vname + "_qcg");
			pd.setQcgProcess(qcg);
			qcg.setProcessClass("org.objectweb.proactive.core.process.qcg.QCGProcess");
			
			qcg.setProcessReference(new ProcessReference());
			// Points at the shared "jvmProcess" definition added after the loop, so every QCG
			// process launches its JVMs the same way.
			qcg.getProcessReference().setRefid("jvmProcess");
			qcg.setQcgOption(new QcgOption());
			qcg.getQcgOption().setProcessesId(vname);
			// The master group gives up one process, taken here to be the one that reads the
			// descriptor: {m=3} with master m deploys 2 nodes for m.
			if(isMasterGroup) 
				count = count - 1;
			qcg.getQcgOption().setProcessesCount(Long.valueOf(count));
		}
		
		// Added once, after all groups, because every QCG process refers to it by the id
		// "jvmProcess".
		ProcessDefinition pd = new ProcessDefinition();
		pd.setId("jvmProcess");
		pd.setJvmProcess(new JvmProcess());
		pd.getJvmProcess().setProcessClass("org.objectweb.proactive.core.process.JVMNodeProcess");
		processes.addProcessDefinition(pd);
		
		if (this.isTimit) {
			TechnicalServiceDefinition ts = new TechnicalServiceDefinition();
			TechnicalServices ts1 = new TechnicalServices();
			pad.setTechnicalServices(ts1);
			ts1.addTechnicalServiceDefinition(ts);
			ts.setId("timit");
			ts.setDefinitionClass("org.objectweb.proactive.benchmarks.timit.util.service.TimItTechnicalService");
			TechnicalServiceDefinitionArg tsArg1 = new TechnicalServiceDefinitionArg();
			tsArg1.setName("timitActivation");
			tsArg1.setValue("all");
			ts.addTechnicalServiceDefinitionArg(tsArg1);
			TechnicalServiceDefinitionArg tsArg2 = new TechnicalServiceDefinitionArg();
			tsArg2.setName("reduceResults");
			tsArg2.setValue("false");
			ts.addTechnicalServiceDefinitionArg(tsArg2);
		}
		
		return pad;
	}

	@Override
	protected Map<Allocation, Task> prepareCoallocationDescriptions(Task taskDescription,
			org.solneno.broker.schemas.schedulingplan.Task schedulingPlan) throws QCGException {
		// Without the coordinator URL no coallocation could be given PROACTIVE_PNC_URL, so the
		// whole preparation fails with a CONFIG error.
		String pncURL = QCGProperties.getProperty(QCGProperty.COORDINATOR_URL);
		if (pncURL == null) {
			logger.error("ProActive Nodes Coordiantor URL not defined in Grms Properties");
			throw new QCGException(QCGErrors.BROKER.CONFIG, "ProActive Nodes Coordiantor URL not defined");
		}
		
		Topology topology = null;
		if (taskDescription.getRequirements() != null)
			topology = taskDescription.getRequirements().getTopology();
		
		// The topology is optional; with no requirements, or no master group in the topology, the
		// group of the first allocation is used, which needs at least one allocation in the plan.
		String masterGroup = getMasterGroup(topology);
		if (masterGroup == null) {
			// take the first allocation's group as master
			masterGroup = schedulingPlan.getAllocation(0).getProcessGroupId();
		}
		logger.debug("master group (" + masterGroup + ")");
		
		Allocation masterAllocation = getMasterAllocation(schedulingPlan.getAllocation(), masterGroup);
		
		// create nodes quantity map
		Map<String, Integer> nodesMapQuantity = this.createVirtualNodeMap(schedulingPlan.getAllocation());
		logger.debug("nodesMapQuantity [" + nodesMapQuantity.size() + "]:");
		for (Map.Entry<String, Integer> nodes : nodesMapQuantity.entrySet())
			logger.debug("pg [" + nodes.getKey() + "]: " + nodes.getValue());
		
		// create the pad file and get its location
		String padLocation = null;
		BaseFileType padLocationType = null;
		try {
			// Any failure in building, writing or converting the descriptor becomes a JOB_DESC
			// error that keeps only the message of the original exception.
			ProActiveDescriptor pad = this.createPAD(nodesMapQuantity, masterGroup);
			padLocation = this.writePad(pad);
			padLocationType = FilesConverter.createLocalGrmsBaseFile(padLocation);
		}
		catch (Exception ex) {
			throw new QCGException(QCGErrors.BROKER.JOB_DESC, ex.getMessage());
		}
		
		// The description is serialized once, and each coallocation is then built from that string
		// instead of from the shared Task object.
		String taskDescriptionString = JobDescription.task2description(taskDescription, false);
		
		Map<Allocation, Task> result = new HashMap<Allocation, Task>();

		int allocCounter = 0;
		for (Allocation allocation : schedulingPlan.getAllocation()) {
			Task coallocDesc = super.buildCoallocationDescription(taskDescriptionString, allocation);
			
			// The test is by identity, so only the allocation object returned by
			// getMasterAllocation counts as master, even when other allocations share its group.
			boolean isMasterGroup = allocation == masterAllocation;
			logger.debug(new StringBuilder("ProActive prepare description ")
				.append(allocCounter).append("/").append(schedulingPlan.getAllocationCount()).append(": ")
				.append("master (").append(isMasterGroup).append("), ")
				.append("pgroup id (").append(allocation.getProcessGroupId()).append(") ")				
				.append("topology (#").append(schedulingPlan.getTopology()).append(")")
				.toString());
			
			coallocDesc.setTaskId(schedulingPlan.getTaskId());
			coallocDesc.setPersistent(getTaskInfo().isPersistent());
			
			// Variables already in the coallocation's environment are kept and the ProActive ones
			// are added to them.
			Environment taskEnv = (Environment)coallocDesc.getExecution().getEnvironment();
			if (taskEnv == null) {
				taskEnv = new Environment();
			}
			// The session id joins job and task ids as "job:task". PROACTIVE_PROCESSES holds this
			// allocation's own count, while the descriptor holds totals per group.
			String[][] vars = { // {variable name, variable value} pairs
					{QCGConstants.PROACTIVE_SESSION_ID, this.getJobId() + ":" + this.getTaskId()},
					{QCGConstants.PROACTIVE_PNC_URL, pncURL},
					{QCGConstants.PROACTIVE_PROCESSES_ID, allocation.getProcessGroupId()},
					{QCGConstants.PROACTIVE_MASTER_GROUP, isMasterGroup ? "true" : "false"},
					{QCGConstants.PROACTIVE_PROCESSES, Integer.toString(countAllocationChoiceProcessNumber(allocation.getAllocationChoice()))}
			};
			
			for (String[] values : vars) {
				Variable envVar = new Variable();
				envVar.setName(values[0]);
				envVar.setContent(values[1]);
				taskEnv.addVariable(envVar);
			}
			coallocDesc.getExecution().setEnvironment(taskEnv);
			
			// add pad file as stdin
			if (isMasterGroup) {
				coallocDesc.getExecution().setStdin(padLocationType);
			}
			result.put(allocation, coallocDesc);
			
			allocCounter++;
		}
		
		processCoallocationFiles(taskDescription, masterAllocation, result, getCredential());
		
		return result;
	}

	protected void processCoallocationFiles(Task taskDescription, Allocation masterAllocation, 
			Map<Allocation, Task> coallocations, GSSCredential credential) throws QCGException {
		// The stdin of the master coallocation is already taken by the descriptor, so a task with
		// its own stdin is rejected here before any files are processed.
		if (taskDescription.getExecution().getStdin() != null) {
			logger.error("ProActive task can't have set stdin file");
			throw new QCGException(QCGErrors.BROKER.JOB_DESC, "ProActive task can't have stdin file set");
		}
		 
		if (taskDescription.getExecution().getStdout() != null) {
			StdStream stdout = taskDescription.getExecution().getStdout();
			// 32: stdout transfer type
			processStdOutputFiles(coallocations, stdout, (short)32, masterAllocation, credential);
		}
		
		if (taskDescription.getExecution().getStderr() != null) {
			StdStream stderr = taskDescription.getExecution().getStderr();
			// 64: stderr transfer type
			processStdOutputFiles(coallocations, stderr, (short)64, masterAllocation, credential);
		}
		
		// Stage-in/out items are processed only when the description lists them.
		if (taskDescription.getExecution().getStageInOut() != null) {
			processStageInOutItems(taskDescription, coallocations, masterAllocation);
		}
	}
	
	/**
	 * Marshals the descriptor into the file and returns its path; the finally block closes the
	 * writer even when marshalling throws, and any exception reaches the caller.
	 */
	private String writePad(ProActiveDescriptor pad) throws Exception {
		String padLocation = this.getPadFileLocation();
		// FileWriter truncates an existing file, so a descriptor already at this path is replaced.
		FileWriter padFile = new java.io.FileWriter(padLocation);
		try {
			pad.marshal(padFile);
		} finally {
			padFile.close();
		}
		return padLocation;
	}
	
	private String getPadFileLocation() {
		String tmpDirectory = QCGProperties.getProperty(QCGProperty.TEMP_DIR);
		String finalTmpDirectory = VariableUtil.replaceVariable(tmpDirectory, "GRMS_WORKING_DIR", QCGEnvironment.getGrmsBrokerDir());
		// GRMS_WORKING_DIR in the temp directory property is replaced by the broker directory;
		// with directory D, job j1 and task t2 the path is "D/pad_j1:t2".
		String padLocation = finalTmpDirectory + "/pad_" + this.getJobId() + ":" + this.getTaskId();
		return padLocation;
	}

}
