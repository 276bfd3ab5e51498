/*
 * Assembles a QcgJob description in memory, one setter at a time, and hands back the same live
 * object through getJob. setName, setGrant and half of setNote write to the job itself; every
 * other setter writes to the current task, which setTaskContext picks and task() opens as "task"
 * when none is picked yet. Private helpers such as executionTime, timePeriod, requirements and
 * processesChoice create each nested schema object the first time it is needed and return the
 * existing one afterwards, so setters can be called in any order. Several setters are shortcuts
 * that only add an environment variable or a host parameter.
 */
package org.solneno.broker.webservice.api.description;

import java.math.BigDecimal;
import java.util.Date;

import org.exolab.castor.types.Duration;
import org.solneno.broker.schemas.jobdesc.Application;
import org.solneno.broker.schemas.jobdesc.Arguments;
import org.solneno.broker.schemas.jobdesc.BaseFileType;
import org.solneno.broker.schemas.jobdesc.ComputingResourceBaseTypeSequence;
import org.solneno.broker.schemas.jobdesc.ComputingResourceParameterType;
import org.solneno.broker.schemas.jobdesc.ComputingResourceType;
import org.solneno.broker.schemas.jobdesc.Consumer;
import org.solneno.broker.schemas.jobdesc.CountType;
import org.solneno.broker.schemas.jobdesc.CountValue;
import org.solneno.broker.schemas.jobdesc.Environment;
import org.solneno.broker.schemas.jobdesc.ExecFile;
import org.solneno.broker.schemas.jobdesc.Executable;
import org.solneno.broker.schemas.jobdesc.ExecutionTimeType;
import org.solneno.broker.schemas.jobdesc.ExecutionType;
import org.solneno.broker.schemas.jobdesc.File;
import org.solneno.broker.schemas.jobdesc.FileType;
import org.solneno.broker.schemas.jobdesc.HostCandidatesType;
import org.solneno.broker.schemas.jobdesc.HostName;
import org.solneno.broker.schemas.jobdesc.Location;
import org.solneno.broker.schemas.jobdesc.Notifications;
import org.solneno.broker.schemas.jobdesc.ParameterTypeSequence;
import org.solneno.broker.schemas.jobdesc.ParentType;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.broker.schemas.jobdesc.ProcessesChoice;
import org.solneno.broker.schemas.jobdesc.ProcessesMapType;
import org.solneno.broker.schemas.jobdesc.QcgJob;
import org.solneno.broker.schemas.jobdesc.RequirementsType;
import org.solneno.broker.schemas.jobdesc.ReservationType;
import org.solneno.broker.schemas.jobdesc.ResourceRequirementsType;
import org.solneno.broker.schemas.jobdesc.StageInOut;
import org.solneno.broker.schemas.jobdesc.StageInOutItem;
import org.solneno.broker.schemas.jobdesc.StdStream;
import org.solneno.broker.schemas.jobdesc.StringValue;
import org.solneno.broker.schemas.jobdesc.Task;
import org.solneno.broker.schemas.jobdesc.TaskArray;
import org.solneno.broker.schemas.jobdesc.TimePeriod;
import org.solneno.broker.schemas.jobdesc.TimePeriodChoice;
import org.solneno.broker.schemas.jobdesc.Topology;
import org.solneno.broker.schemas.jobdesc.Variable;
import org.solneno.broker.schemas.jobdesc.Workflow;
import org.solneno.broker.schemas.jobdesc.types.BaseFileTypeTypeType;
import org.solneno.broker.schemas.jobdesc.types.ComputingParameterName;
import org.solneno.broker.schemas.jobdesc.types.ExecutionTypeTypeType;
import org.solneno.broker.schemas.jobdesc.types.LocationTypes;
import org.solneno.broker.schemas.jobdesc.types.ReservationsTypes;
import org.solneno.broker.schemas.jobdesc.types.TaskStatesName;

/**
 * Builds a QCG job description (QcgJob) step by step. Every setter works on the task of the
 * current context, chosen with setTaskContext; a setter called before any context opens the
 * default task "task". Durations (walltime, deadline) are XML Schema durations such as PT1H.
 */
public class JobBuilder {

	private static final String DEFAULT_TASK = "task";
	private static final String DEFAULT_JOB_NAME = "job";
	/** Process group id of the single group a task gets; the broker names jobs after it. */
	private static final String PROCESSES_ID = "qcg";

	/**
	 * Created once per builder and never replaced; getJob returns this same object, so setter
	 * calls made after getJob still change what the caller holds.
	 */
	private QcgJob job = new QcgJob();
	/**
	 * Stays null until setTaskContext or the first task-level setter runs; everything that reads
	 * it goes through task().
	 */
	private Task task = null;

	public JobBuilder() {
		job.setAppId(DEFAULT_JOB_NAME);
	}

	public QcgJob getJob() {
		return job;
	}

	/**
	 * Makes the task with this id the current one, adding it to the job when it is new.
	 */
	public void setTaskContext(String taskId) {
		// Linear search by id, so picking an id that already exists reuses that task instead of
		// adding a duplicate; taskId must not be null, since equals is called on it.
		for (Task t : job.getTask()) {
			if (taskId.equals(t.getTaskId())) {
				task = t;
				return;
			}
		}
		task = new Task();
		task.setTaskId(taskId);
		// Every new task gets an ExecutionType holding an empty Executable, which is why
		// execution().getExecutable() in setApplicationName and getExecFile needs no null check.
		ExecutionType execution = new ExecutionType();
		// The broker refuses a task without an application type; a task runs its script once.
		execution.setType(ExecutionTypeTypeType.SINGLE);
		execution.setExecutable(new Executable());
		task.setExecution(execution);
		job.addTask(task);
	}

	/**
	 * Opens the default task on first use; after it returns, the field is non-null, which is why
	 * setters below can call task() once in their null check and then use the field directly.
	 */
	private Task task() {
		if (task == null)
			setTaskContext(DEFAULT_TASK);
		return task;
	}

	private ExecutionType execution() {
		return task().getExecution();
	}

	// ---- job ----

	public void setName(String name) {
		job.setAppId(name);
	}

	public void setGrant(String grant) {
		job.setProject(grant);
	}

	public void setNote(String note) {
		job.setNote(note);
		task().setNote(note);
	}

	// ---- task ----

	public void setPersistent() {
		task().setPersistent(true);
	}

	public void setExtends(String taskId) {
		task().setExtension(taskId);
	}

	public void setNotify(String consumerUrl) {
		// The task() call in this condition is what guarantees the field is set before the direct
		// field accesses on the next lines.
		if (task().getNotifications() == null)
			task.setNotifications(new Notifications());
		Consumer consumer = new Consumer();
		consumer.setContent(consumerUrl);
		task.getNotifications().addConsumer(consumer);
	}

	/**
	 * Each call appends another host name; repeated names are not filtered.
	 */
	public void setCandidateHost(String host) {
		if (task().getCandidateHosts() == null)
			task.setCandidateHosts(new HostCandidatesType());
		task.getCandidateHosts().addHostName(new HostName(host));
	}

	public void setReservation(ReservationsTypes type, String reservationId) {
		ReservationType reservation = new ReservationType();
		reservation.setType(type);
		reservation.setContent(reservationId);
		task().setReservation(reservation);
	}

	/**
	 * The current task runs when the named task reaches the given state (a TaskStatesName value
	 * such as FINISHED).
	 */
	public void setDepends(String taskId, String status) {
		if (task().getWorkflow() == null)
			task.setWorkflow(new Workflow());
		ParentType parent = new ParentType();
		parent.setContent(taskId);
		// The status is upper-cased before the lookup, so "finished" and "FINISHED" both map to
		// TaskStatesName FINISHED; status must not be null.
		parent.setTriggerState(TaskStatesName.fromValue(status.toUpperCase()));
		task.getWorkflow().addParent(parent);
	}

	// ---- execution time ----

	private ExecutionTimeType executionTime() {
		if (task().getExecutionTime() == null)
			task.setExecutionTime(new ExecutionTimeType());
		return task.getExecutionTime();
	}

	/**
	 * The start from setNotBefore goes into the TimePeriod, while the end from setNotAfter and the
	 * duration from setDeadline both go into its TimePeriodChoice.
	 */
	private TimePeriod timePeriod() {
		if (executionTime().getTimePeriod() == null)
			executionTime().setTimePeriod(new TimePeriod());
		return executionTime().getTimePeriod();
	}

	private TimePeriodChoice timePeriodChoice() {
		if (timePeriod().getTimePeriodChoice() == null)
			timePeriod().setTimePeriodChoice(new TimePeriodChoice());
		return timePeriod().getTimePeriodChoice();
	}

	public void setWalltime(String walltime) throws Exception {
		// Takes an XML Schema duration such as PT1H; text in another form, such as 1h, makes
		// parseDuration throw.
		executionTime().setExecutionDuration(Duration.parseDuration(walltime));
	}

	public void setUseReservation() {
		executionTime().setUseReservation(true);
	}

	public void setNotBefore(Date date) {
		timePeriod().setPeriodStart(date);
	}

	public void setNotAfter(Date date) {
		timePeriodChoice().setPeriodEnd(date);
	}

	/**
	 * The task must finish within this duration of the start of its time period.
	 */
	public void setDeadline(String deadline) throws Exception {
		timePeriodChoice().setPeriodDuration(Duration.parseDuration(deadline));
	}

	// ---- executable, arguments, environment ----

	public void setApplicationName(String name, String version) {
		Application application = new Application();
		application.setName(name);
		application.setVersion(version);
		execution().getExecutable().setApplication(application);
	}

	/**
	 * The executable file of the current task.
	 */
	public File getExecFile() {
		// The exec file is created on the first call; every call returns the first ExecFile's
		// File, so repeated calls edit the same file.
		Executable executable = execution().getExecutable();
		if (executable.getExecFileCount() == 0) {
			ExecFile execFile = new ExecFile();
			execFile.setFile(new File());
			executable.addExecFile(execFile);
		}
		return executable.getExecFile()[0].getFile();
	}

	/**
	 * Arguments are appended in call order, which is the order they appear in the description.
	 */
	public void addArgument(String argument) {
		if (execution().getArguments() == null)
			execution().setArguments(new Arguments());
		execution().getArguments().addValue(argument);
	}

	/**
	 * Variables are appended; a second call with the same name adds another variable rather than
	 * replacing the first.
	 */
	public void addVariable(String name, String value) {
		if (execution().getEnvironment() == null)
			execution().setEnvironment(new Environment());
		Variable variable = new Variable();
		variable.setName(name);
		variable.setContent(value);
		execution().getEnvironment().addVariable(variable);
	}

	/**
	 * Annotations travel with the task as QCG_ANNOTATION_name environment variables.
	 */
	public void addAnnotation(String name, String value) {
		// For example addAnnotation("owner", "x") adds the variable QCG_ANNOTATION_owner with the
		// value x.
		addVariable("QCG_ANNOTATION_" + name, value);
	}

	public void setPreprocess(String script) {
		addVariable("QCG_PREPROCESS", script);
	}

	public void setPostprocess(String script) {
		addVariable("QCG_POSTPROCESS", script);
	}

	public void setUseScratch(String value) {
		// A null value is written as "true", so setUseScratch(null) turns scratch use on.
		addVariable("QCG_USE_SCRATCH", value == null ? "true" : value);
	}

	/**
	 * Returns the live TaskArray, created empty on first call, for the caller to fill in.
	 */
	public TaskArray getTaskArray() {
		if (execution().getTaskArray() == null)
			execution().setTaskArray(new TaskArray());
		return execution().getTaskArray();
	}

	// ---- files ----

	private Location location(String url) {
		// Every location this builder writes is of type URL, holding the given text as its
		// content.
		Location location = new Location();
		location.setType(LocationTypes.URL);
		location.setContent(url);
		return location;
	}

	/**
	 * Stdout and stderr are StdStream wrappers around a BaseFileType, unlike stdin, which is a
	 * BaseFileType itself; this creates the inner file on first use.
	 */
	private BaseFileType stream(StdStream stream) {
		if (stream.getFile() == null)
			stream.setFile(new BaseFileType());
		return stream.getFile();
	}

	public BaseFileType getStdInFile() {
		if (execution().getStdin() == null)
			execution().setStdin(new BaseFileType());
		return execution().getStdin();
	}

	public BaseFileType getStdOutFile() {
		if (execution().getStdout() == null)
			execution().setStdout(new StdStream());
		return stream(execution().getStdout());
	}

	public BaseFileType getStdErrFile() {
		if (execution().getStderr() == null)
			execution().setStderr(new StdStream());
		return stream(execution().getStderr());
	}

	public void setFileLocation(BaseFileType file, String location) {
		file.setLocation(location(location));
	}

	public void setFileLocation(BaseFileType file, String name, String location) {
		file.setName(name);
		setFileLocation(file, location);
	}

	public void setInput(String input) {
		setFileLocation(getStdInFile(), input);
	}

	public void setOutput(String output) {
		setFileLocation(getStdOutFile(), output);
	}

	public void setError(String error) {
		setFileLocation(getStdErrFile(), error);
	}

	/**
	 * Stages a file or directory named name in the working directory from (IN) or to (OUT) the
	 * location.
	 */
	public void addStageInOut(Constants.StageInOut direction, Constants.StageFileDir kind, String name,
			String location) {
		FileType file = new FileType();
		file.setName(name);
		// Maps the builder's own direction enum onto the schema's file type; kind then decides
		// whether the same FileType is stored as a directory or a file of the item.
		file.setType(direction == Constants.StageInOut.IN ? BaseFileTypeTypeType.IN : BaseFileTypeTypeType.OUT);
		file.setLocation(location(location));
		StageInOutItem item = new StageInOutItem();
		if (kind == Constants.StageFileDir.DIR)
			item.setDirectory(file);
		else
			item.setFile(file);
		// One StageInOut per execution; items accumulate in call order.
		if (execution().getStageInOut() == null)
			execution().setStageInOut(new StageInOut());
		execution().getStageInOut().addStageInOutItem(item);
	}

	// ---- requirements ----

	private RequirementsType requirements() {
		if (task().getRequirements() == null)
			task.setRequirements(new RequirementsType());
		return task.getRequirements();
	}

	/**
	 * Builds the chain requirements, resource requirements, computing resource with its base
	 * sequence on first use; later calls add to that same computing resource. Each call adds a new
	 * parameter, so calling setQueue twice leaves two QUEUE parameters.
	 */
	private ComputingResourceParameterType addHostParameter(ComputingParameterName name) {
		RequirementsType requirements = requirements();
		if (requirements.getResourceRequirements() == null)
			requirements.setResourceRequirements(new ResourceRequirementsType());
		ResourceRequirementsType resources = requirements.getResourceRequirements();
		if (resources.getComputingResource() == null) {
			ComputingResourceType computingResource = new ComputingResourceType();
			computingResource.setComputingResourceBaseTypeSequence(new ComputingResourceBaseTypeSequence());
			resources.addComputingResource(computingResource);
		}
		ComputingResourceParameterType parameter = new ComputingResourceParameterType();
		parameter.setName(name);
		resources.getComputingResource().getComputingResourceBaseTypeSequence().addHostParameter(parameter);
		return parameter;
	}

	private void addHostParameter(ComputingParameterName name, String value) {
		StringValue stringValue = new StringValue();
		stringValue.setValue(value);
		addHostParameter(name).addStringValue(stringValue);
	}

	/**
	 * Adds a numeric host parameter; name is a ComputingParameterName constant such as GPUCOUNT.
	 */
	public void addHostParameter(String name, int value) {
		// The numeric value goes in as a one-element ParameterTypeSequence; name must match a
		// ComputingParameterName constant exactly, case included, or valueOf throws.
		ParameterTypeSequence values = new ParameterTypeSequence();
		values.addValue(value);
		addHostParameter(ComputingParameterName.valueOf(name)).setParameterTypeSequence(values);
	}

	public void addModule(String module) {
		addHostParameter(ComputingParameterName.MODULE, module);
	}

	public void setQueue(String queue) {
		addHostParameter(ComputingParameterName.QUEUE, queue);
	}

	public void setNative(String nativeSpecification) {
		addHostParameter(ComputingParameterName.NATIVE, nativeSpecification);
	}

	/**
	 * Node properties as a comma-separated list.
	 */
	public void setProperties(String properties) {
		addHostParameter(ComputingParameterName.PROPERTIES, properties);
	}

	/** Memory in megabytes for the whole task. */
	public void setMemory(int megabytes) {
		// Passes the constant's name so the call goes through the numeric overload, which looks
		// the same constant up again.
		addHostParameter(ComputingParameterName.MEMORY.name(), megabytes);
	}

	/** Memory in megabytes for each slot. */
	public void setMemoryPerSlot(int megabytes) {
		addHostParameter(ComputingParameterName.MEMORY_PER_SLOT.name(), megabytes);
	}

	// ---- topology ----

	private ProcessesChoice processesChoice() {
		// The first call creates a topology with a single process group whose id is PROCESSES_ID;
		// the returned choice is always that first group's.
		RequirementsType requirements = requirements();
		if (requirements.getTopology() == null) {
			Processes processes = new Processes();
			processes.setProcessesId(PROCESSES_ID);
			processes.setProcessesChoice(new ProcessesChoice());
			Topology topology = new Topology();
			topology.addProcesses(processes);
			requirements.setTopology(topology);
		}
		return requirements.getTopology().getProcesses()[0].getProcessesChoice();
	}

	/**
	 * The count of processes, which the caller sets through CountValue.setContent.
	 */
	public CountValue getProcessesCountValue() {
		// A count created here starts at 1, so a task that only calls getProcessesCountValue still
		// asks for one process.
		ProcessesChoice choice = processesChoice();
		if (choice.getProcessesCount() == null) {
			CountType count = new CountType();
			count.setCountValue(new CountValue());
			count.getCountValue().setContent(BigDecimal.ONE);
			choice.setProcessesCount(count);
		}
		return choice.getProcessesCount().getCountValue();
	}

	/**
	 * Places processes on the given number of nodes, each node with slots slots running processes
	 * processes.
	 */
	public void setNodes(int nodes, int slots, int processes) {
		// For example setNodes(2, 4, 3) gives slotsPerNode 4 and processesPerNode [3, 3]; with
		// nodes 0 the per-node list is left empty.
		ProcessesMapType map = new ProcessesMapType();
		map.setSlotsPerNode(slots);
		for (int i = 0; i < nodes; i++)
			map.addProcessesPerNode(processes);
		processesChoice().setProcessesMap(map);
	}
}
