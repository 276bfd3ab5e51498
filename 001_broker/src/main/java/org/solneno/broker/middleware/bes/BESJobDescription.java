/*
 * Builds a JSDL job description for the BES service from a co-allocation and its task description.
 * createJobDesc collects environment variables, the application or executable with its stdio files
 * and arguments, processor counts, memory and native options, and the job name and project.
 * buildJobDesc calls it, then serializes the result to XML and reports it as an INFO event for the
 * co-allocation. The task description is fetched once per instance and kept in a field for later
 * calls.
 */
package org.solneno.broker.middleware.bes;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.axis.types.NCName;
import org.apache.log4j.Logger;
import org.globus.wsrf.encoding.ObjectSerializer;
import org.solneno.broker.broker.coallocation.BrokerCoallocation;
import org.solneno.broker.broker.events.QCGBrokerEvents;
import org.solneno.broker.eventsreg.QCGBrokerEventType;
import org.solneno.broker.exceptions.QCGException;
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
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;
import org.solneno.computing.webservice.stubs.jsdl.Application_Type;
import org.solneno.computing.webservice.stubs.jsdl.Exact_Type;
import org.solneno.computing.webservice.stubs.jsdl.JobDescription_Type;
import org.solneno.computing.webservice.stubs.jsdl.JobIdentification_Type;
import org.solneno.computing.webservice.stubs.jsdl.RangeValue_Type;
import org.solneno.computing.webservice.stubs.jsdl.Resources_Type;
import org.solneno.computing.webservice.stubs.jsdl.hpcpa.Argument_Type;
import org.solneno.computing.webservice.stubs.jsdl.hpcpa.DirectoryName_Type;
import org.solneno.computing.webservice.stubs.jsdl.hpcpa.Environment_Type;
import org.solneno.computing.webservice.stubs.jsdl.hpcpa.FileName_Type;
import org.solneno.computing.webservice.stubs.jsdl.hpcpa.HPCProfileApplication_Type;

/**
 * Creates a JSDL job description for BES service.
 * 
 */
public class BESJobDescription extends JobDescription {
	protected static Logger logger = Logger.getLogger(BESJobDescription.class
	    .getName());

	/**
	 * Cached task description.
	 */
	protected Task taskDescription = null;

	/**
	 * Sets a {@link BrokerCoallocation} for this description.
	 * 
	 * @param coallocation
	 */
	public BESJobDescription(BrokerCoallocation coallocation) {
		super(coallocation);
	}

	/**
	 * Creates a job description from current co-allocation. <br/>
	 * Environment variables, executable or application, stdin/stdout/stderr
	 * names, arguments, processes count, memory, native specification, modules
	 * and job identification are filled from the co-allocation and its task
	 * description.
	 * 
	 * @return BES job description
	 * @throws QCGException
	 */
	protected JobDescription_Type createJobDesc() throws QCGException {
		// The input and output file collections are used only to find the stdin, stdout and stderr
		// names.
		Collection<CoallocationInOutFileDir> inputFiles = getCoallocation()
		    .getInputFiles();
		Collection<CoallocationInOutFileDir> outputFiles = getCoallocation()
		    .getOutputFiles();

		JobDescription_Type type = new JobDescription_Type();
		Application_Type appType = new Application_Type();
		HPCProfileApplication_Type app = new HPCProfileApplication_Type();
		Vector<Environment_Type> env = new Vector<Environment_Type>();

		// fill environment variables which are defined in co-allocation
		Map<String, String> envVariables = new HashMap<String, String>();

		// Co-allocation variables come first, in HashMap order, which is unspecified; execution
		// variables are appended after them, and a name present in both sources produces two
		// entries, not one.
		getCoallocation().getEnvironmentProperties(envVariables);

		for (Map.Entry<String, String> entry : envVariables.entrySet()) {
			Environment_Type envVar = new Environment_Type();
			// The Axis NCName type checks the name, so a key that is not a valid XML NCName fails
			// here instead of reaching the service.
			envVar.setName(new NCName(entry.getKey()));
			envVar.set_value(entry.getValue());
			env.add(envVar);
		}

		// The execution description must be non-null and must have an executable, since both are
		// dereferenced below without checks.
		ExecutionType coallocExec = getExecutionDescription();

		if ((coallocExec.getEnvironment() != null)
		    && (coallocExec.getEnvironment().getVariable() != null)) {
			for (Variable var : coallocExec.getEnvironment().getVariable()) {
				Environment_Type envVar = new Environment_Type();
				envVar.setName(new NCName(var.getName()));
				envVar.set_value(var.getContent());
				env.add(envVar);
			}
		}
		TaskCoallocation coallocInfo = getCoallocation().getTaskCoallocation();

		app.setWorkingDirectory(new DirectoryName_Type(coallocInfo
		    .getWorkingDirectory()));

		/** application arguments; when run through bash the executable comes first */
		Vector<Argument_Type> args = new Vector<Argument_Type>();

		// A named application and an executable path are alternatives: with an application only
		// its name and optional version are set, and no executable or bash wrapper is added.
		if (coallocExec.getExecutable().getApplication() != null) {
			Application grmsApp = coallocExec.getExecutable().getApplication();
			appType.setApplicationName(grmsApp.getName());
			if (grmsApp.getVersion() != null)
				appType.setApplicationVersion(grmsApp.getVersion());
		} else {
			// A missing executable path is a hard error, so submission stops before anything is
			// sent.
			String execPath = getExecName(coallocExec.getExecutable().getExecFile());

			if (execPath == null)
				throw new QCGException(QCGErrors.BROKER.NO_EXEC, "No executable defined");

			if (!execPath.startsWith("/") && !execPath.startsWith("~")
			    && !execPath.startsWith("file://") && !execPath.contains("://"))
				;

			// With bash enabled the path becomes the first argument and the user arguments follow
			// it; for example path run.sh with arguments a and b gives bash run.sh a b.
			if (QCGProperties.getPropertyAsBool(QCGProperty.QCG_EXEC_BASH_APPLICATIONS)) {
				appType.setApplicationName("bash");
				args.add(new Argument_Type(execPath));
			} else
				app.setExecutable(new FileName_Type(execPath));
		}

		// Each stdio file is set only when a name was found, so an absent stream is left out of
		// the description.
		String stdinName = getStdinName(inputFiles);

		if (stdinName != null)
			app.setInput(new FileName_Type(stdinName));

		String stdoutName = getStdoutName(outputFiles);

		if (stdoutName != null)
			app.setOutput(new FileName_Type(stdoutName));

		String stderrName = getStderrName(outputFiles);

		if (stderrName != null)
			app.setError(new FileName_Type(stderrName));

		// Null entries among the arguments are skipped without error.
		if (coallocExec.getArguments() != null
		    && coallocExec.getArguments().getValue() != null)
			for (String arg : coallocExec.getArguments().getValue())
				if (arg != null)
					args.add(new Argument_Type(arg));

		// The argument array is set only when at least one argument exists, so an empty array is
		// never sent.
		if (args.size() > 0) {
			Argument_Type[] jobDescArgs = new Argument_Type[args.size()];
			args.toArray(jobDescArgs);
			app.setArgument(jobDescArgs);
		}

		Resources_Type resources = new Resources_Type();

		// With a processes map, the per-node count goes to IndividualCPUCount, the number of map
		// entries to TotalResourceCount, and the whole map to QCG_COMP_PROCESSES_MAP; the other
		// two branches both set TotalCPUCount to the count, such as 4 giving an exact value of
		// 4.0.
		if (coallocInfo.isProcessesCountContainsMap()) {
			RangeValue_Type range = new RangeValue_Type();
			Exact_Type exact = new Exact_Type();
			exact.set_value((double) (coallocInfo.getProcessesCountNumber()));
			range.setExact(new Exact_Type[] { exact });
			resources.setIndividualCPUCount(range);
			range = new RangeValue_Type();
			exact = new Exact_Type();
			exact.set_value((double) (coallocInfo.getProcessesCountMapLength()));
			range.setExact(new Exact_Type[] { exact });
			resources.setTotalResourceCount(range);
			/**
			 * set environment variable with full processes map
			 */
			Environment_Type envVar = new Environment_Type();
			envVar.setName(new NCName("QCG_COMP_PROCESSES_MAP"));
			envVar.set_value(coallocInfo.getProcessesCountMap());
			env.add(envVar);
		} else if (coallocInfo.isProcessesCountContainsNodes()) {
			RangeValue_Type range = new RangeValue_Type();
			Exact_Type exact = new Exact_Type();
			exact.set_value((double) (coallocInfo.getProcessesCountNumber()));
			range.setExact(new Exact_Type[] { exact });
			resources.setTotalCPUCount(range);
		} else {
			RangeValue_Type range = new RangeValue_Type();
			Exact_Type exact = new Exact_Type();
			exact.set_value((double) (coallocInfo.getProcessesCountNumber()));
			range.setExact(new Exact_Type[] { exact });
			resources.setTotalCPUCount(range);
		}

		Task task = getTaskDescription();
		String groupId = coallocInfo.getProcessesGroupId();
		// Requirements are looked up for this co-allocation's processes group, so each group can
		// carry its own memory, native and module settings.
		ResourceRequirementsType reqs = getRequirements(task, groupId);
		ComputingResourceParameterType param = getParameter(reqs,
		    ComputingParameterName.MEMORY);

		if (param != null) {
			RangeValue_Type range = new RangeValue_Type();
			Exact_Type exact = new Exact_Type();

			// A MEMORY parameter with no value sequence is rejected as a description error.
			if (param.getParameterTypeSequence() == null)
				throw new QCGException(QCGErrors.RECEIVER.DESCRIPTION_ERROR,
				    "Wrong value of MEMORY parameter");

			// Only the first value is used, scaled by 1024 * 1024; a value of 2 becomes 2097152.
			exact.set_value(param.getParameterTypeSequence().getValue(0) * 1024 * 1024);
			range.setExact(new Exact_Type[] { exact });
			resources.setTotalPhysicalMemory(range);
		}

		// When MEMORY_PER_SLOT is also given it replaces the MEMORY result, because
		// TotalPhysicalMemory is set again.
		param = getParameter(reqs, ComputingParameterName.MEMORY_PER_SLOT);

		if (param != null) {
			RangeValue_Type range = new RangeValue_Type();
			Exact_Type exact = new Exact_Type();

			if (param.getParameterTypeSequence() == null)
				throw new QCGException(QCGErrors.RECEIVER.DESCRIPTION_ERROR,
				    "Wrong value of MEMORY parameter");

			// The per-slot value is multiplied by the total slot count; 2 per slot on 8 slots
			// gives 2 * 8 * 1024 * 1024 = 16777216.
			exact.set_value(param.getParameterTypeSequence().getValue(0)
			    * coallocInfo.getSlotsCountTotalNumber() * 1024 * 1024);
			range.setExact(new Exact_Type[] { exact });
			resources.setTotalPhysicalMemory(range);
		}

		param = getParameter(reqs, ComputingParameterName.NATIVE);

		// Only the first string value of the NATIVE parameter is passed on.
		if (param != null)
			resources.setNativeSpecification(param.getStringValue(0).getValue());

		type.setResources(resources);

		// QCG_OUTERR_FILE is added for every job, with its value taken from the tail-file default
		// name property.
		Environment_Type envVar = new Environment_Type();
		envVar.setName(new NCName("QCG_OUTERR_FILE"));
		envVar.set_value(QCGProperties
		    .getProperty(QCGProperty.TAIL_FILE_DEFAULT_NAME));
		env.add(envVar);

		ComputingResourceParameterType[] modules = getParameters(reqs,
		    ComputingParameterName.MODULE);

		if (modules != null && modules.length > 0) {
			StringBuffer sb = new StringBuffer();
			// Each module contributes the first of its string values, joined by single spaces;
			// modules a and b give "a b".
			for (ComputingResourceParameterType mod : modules) {
				if (sb.length() > 0)
					sb.append(" ");
				sb.append(mod.getStringValue()[0].getValue());
			}

			envVar = new Environment_Type();
			envVar.setName(new NCName("QCG_MODULES_LIST"));
			envVar.set_value(sb.toString());
			env.add(envVar);
		}

		if (env.size() > 0) {
			Environment_Type[] jobDescEnv = new Environment_Type[env.size()];
			env.toArray(jobDescEnv);
			app.setEnvironment(jobDescEnv);
		}

		appType.setHPCProfileApplication(app);
		type.setApplication(appType);
		JobIdentification_Type jsdlJobId = new JobIdentification_Type();
		// A missing note counts as empty, so the name is at least "qcg:".
		String note = (task.getNote() != null) ? task.getNote() : "";
		String name = "qcg:";
		// The group id is used as the name suffix unless it is null or exactly "qcg", in which
		// case the note is used; group g1 gives "qcg:g1", while group qcg with note n gives
		// "qcg:n".
		if (coallocInfo.getProcessesGroupId() != null) {
			if (!coallocInfo.getProcessesGroupId().equals("qcg"))
				name += coallocInfo.getProcessesGroupId();
			else
				name += note;
		} else
			name += note;
		jsdlJobId.setJobName(name);
		// The project is set only when the co-allocation has one, as a one-element array.
		if (coallocInfo.getProject() != null)
			jsdlJobId.setJobProject(new String[] { coallocInfo.getProject() });
		type.setJobIdentification(jsdlJobId);
		return type;
	}

	/**
	 * Returns a job description for this co-allocation.<br/>
	 * 
	 * @return BES job description
	 */
	public JobDescription_Type buildJobDesc() throws QCGException {
		// A description that cannot be built throws here before any serialization is attempted.
		JobDescription_Type type = createJobDesc();

		try {
			// Serialization produces the event text and also checks the description; a failure is
			// logged and rethrown as a JOB_DESC error, and the event is not sent.
			String jobDescStr = ObjectSerializer.toString(type,
			    JobDescription_Type.getTypeDesc().getXmlType());
			QCGBrokerEvents.getInstance().coallocationMessage(
			    getCoallocation().getTaskCoallocation().getIdentifier(),
			    QCGBrokerEventType.INFO,
			    "BES job description created [" + jobDescStr + "]");
		} catch (Exception ex) {
			logger.error("Can't serialize job description: " + ex);
			throw new QCGException(QCGErrors.BROKER.JOB_DESC,
			    "Wrong BES job description");
		}

		return type;
	}

	@Override
	public Task getTaskDescription() throws QCGException {
		// The result of the parent lookup is cached for this instance; if it returns null, the
		// next call asks again.
		if (taskDescription == null)
			taskDescription = super.getTaskDescription();
		return taskDescription;
	}
}
