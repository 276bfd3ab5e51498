/*
 * Gathers what is needed to run a task: its kind, executable, arguments, stdin, stdout and stderr,
 * staged files, environment and task array. Each is a separate object that stays null until set.
 * The class is also an XML root: marshal writes it through Castor's Marshaller, and
 * unmarshalExecutionType builds one from a Reader.
 */
package org.solneno.broker.schemas.jobdesc;

import org.solneno.broker.schemas.jobdesc.types.ExecutionTypeTypeType;

/**
 * How a task runs: its kind, executable, arguments, standard streams, staged files, environment
 * and task array.
 */
public class ExecutionType implements java.io.Serializable {
	private ExecutionTypeTypeType _type;
	private Executable _executable;
	private Arguments _arguments;
	/**
	 * Stdin uses the general file type, while stdout and stderr use StdStream.
	 */
	private BaseFileType _stdin;
	private StdStream _stdout;
	private StdStream _stderr;
	private StageInOut _stageInOut;
	private Environment _environment;
	private TaskArray _taskArray;

	public ExecutionType() {
		super();
	}

	public ExecutionTypeTypeType getType() {
		return this._type;
	}

	public void setType(final ExecutionTypeTypeType type) {
		this._type = type;
	}

	public Executable getExecutable() {
		return this._executable;
	}

	public void setExecutable(final Executable executable) {
		this._executable = executable;
	}

	public Arguments getArguments() {
		return this._arguments;
	}

	public void setArguments(final Arguments arguments) {
		this._arguments = arguments;
	}

	public BaseFileType getStdin() {
		return this._stdin;
	}

	public void setStdin(final BaseFileType stdin) {
		this._stdin = stdin;
	}

	public StdStream getStdout() {
		return this._stdout;
	}

	public void setStdout(final StdStream stdout) {
		this._stdout = stdout;
	}

	public StdStream getStderr() {
		return this._stderr;
	}

	public void setStderr(final StdStream stderr) {
		this._stderr = stderr;
	}

	public StageInOut getStageInOut() {
		return this._stageInOut;
	}

	public void setStageInOut(final StageInOut stageInOut) {
		this._stageInOut = stageInOut;
	}

	public Environment getEnvironment() {
		return this._environment;
	}

	public void setEnvironment(final Environment environment) {
		this._environment = environment;
	}

	public TaskArray getTaskArray() {
		return this._taskArray;
	}

	public void setTaskArray(final TaskArray taskArray) {
		this._taskArray = taskArray;
	}

	/**
	 * Castor walks the whole object graph through its binding; MarshalException reports a write
	 * failure and ValidationException a graph that fails validation.
	 */
	public void marshal(final java.io.Writer out)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	/**
	 * Castor returns Object, so the result is cast; the class argument tells the unmarshaller
	 * which root type to build from the XML.
	 */
	public static ExecutionType unmarshalExecutionType(final java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (ExecutionType) org.exolab.castor.xml.Unmarshaller.unmarshal(ExecutionType.class, reader);
	}

}
