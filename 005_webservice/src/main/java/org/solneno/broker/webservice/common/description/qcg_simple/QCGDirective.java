/*
 * Table of QCG directives. Each constant binds the text name written in a job description to three
 * flags: whether it is single-instance, which DirectiveValue kind it has, and whether it has
 * priority. byName maps parsed text back to a constant, and LineParser uses it to turn the left
 * side of a line into a directive. ParsedLine.isPriority reads the priority flag. The remaining
 * predicates are plain identity checks against constants.
 */
package org.solneno.broker.webservice.common.description.qcg_simple;

/**
 * Enum with QCG-Directives
 */
public enum QCGDirective
{
	/**
	 * Arguments are text name, single-instance flag, value kind and priority flag. Only INCLUDE,
	 * CLIENT_URL, WORKING_DIR, SCRIPT_FILE and INT_S_CONTACT set priority, and only MONITOR is
	 * OPTIONAL.
	 */
	ARRAY("array", true, DirectiveValue.MANDATORY, false),
	NOTE("note", true, DirectiveValue.MANDATORY, false),
	QUEUE("queue", true, DirectiveValue.MANDATORY, false), 
	WALLTIME("walltime", true, DirectiveValue.MANDATORY, false), 
	NAME("name", true, DirectiveValue.MANDATORY, false), 
	OUTPUT("output", true, DirectiveValue.MANDATORY, false), 
	ERROR("error", true, DirectiveValue.MANDATORY, false), 
	INPUT("input", true, DirectiveValue.MANDATORY, false), 
	INCLUDE("include", false, DirectiveValue.MANDATORY, true), 
	CANDIDATE_HOST("host", false, DirectiveValue.MANDATORY, false), 
	STAGE_IN_FILE("stage-in-file", false, DirectiveValue.MANDATORY, false), 
	STAGE_IN_DIR("stage-in-dir", false, DirectiveValue.MANDATORY, false), 
	STAGE_OUT_FILE("stage-out-file", false, DirectiveValue.MANDATORY, false), 
	STAGE_OUT_DIR("stage-out-dir", false, DirectiveValue.MANDATORY, false), 
	NODE_PROPERTIES("node-properties", true, DirectiveValue.MANDATORY, false), 
	GRANT("grant", true, DirectiveValue.MANDATORY, false), 
	MODULE("module", false, DirectiveValue.MANDATORY, false), 
	ARGUMENT("argument", false,  DirectiveValue.MANDATORY, false), 
	ASSISTANT("assistant", true, DirectiveValue.MANDATORY, false), 
	ENVIRONMENT("environment", false, DirectiveValue.MANDATORY, false), 
	EXECUTABLE("executable", true,  DirectiveValue.MANDATORY, false), 
	APPLICATION("application", true, DirectiveValue.MANDATORY, false), 
	ANNOTATION("annotation", false, DirectiveValue.MANDATORY, false), 
	PROCS("procs", true, DirectiveValue.MANDATORY, false), 
	NODES("nodes", true, DirectiveValue.MANDATORY, false), 
	/**
	 * FORBIDEN is used only by PERSISTENT, USE_RESERVATION, USE_SCRATCH and GLOBAL; every other
	 * constant except MONITOR is MANDATORY.
	 */
	PERSISTENT("persistent", true, DirectiveValue.FORBIDEN, false), 
	NOTIFY("notify", false, DirectiveValue.MANDATORY, false), 
	WATCH_OUTPUT("watch-output", true, DirectiveValue.MANDATORY, false), 
	MEMORY("memory", true, DirectiveValue.MANDATORY, false), 
	MEMORY_PER_SLOT("memory-per-slot", true, DirectiveValue.MANDATORY, false), 
	PARAMETER_SWEEP("parameter-sweep", false, DirectiveValue.MANDATORY, false), 
	PROPERTIES("properties", true, DirectiveValue.MANDATORY, false), 
	PREPROCESS("preprocess", true, DirectiveValue.MANDATORY, false), 
	POSTPROCESS("postprocess", true, DirectiveValue.MANDATORY, false),  
	MONITOR("monitor", true, DirectiveValue.OPTIONAL, false), 
	MOUNT("mount", true, DirectiveValue.MANDATORY, false),
	RESERVATION("reservation", true, DirectiveValue.MANDATORY, false), 
	USE_RESERVATION("use-reservation", false, DirectiveValue.FORBIDEN, false), 
	VARIABLE("variable", false, DirectiveValue.MANDATORY, false), 
	NOT_BEFORE("not-before", true, DirectiveValue.MANDATORY, false), 
	NOT_AFTER("not-after",true,  DirectiveValue.MANDATORY, false), 
	DEADLINE("deadline", true, DirectiveValue.MANDATORY, false), 
	NATIVE("native", false, DirectiveValue.MANDATORY, false), 
	USE_SCRATCH("use-scratch", true, DirectiveValue.FORBIDEN, false), 
	GPUS("gpus", true, DirectiveValue.MANDATORY, false), 
	TASK("task", true, DirectiveValue.MANDATORY, false), 
	GLOBAL("global", false, DirectiveValue.FORBIDEN, false), 
	DEPENDS("depends", true, DirectiveValue.MANDATORY, false), 
	EXTENDS("extends", true, DirectiveValue.MANDATORY, false),
	CLIENT_URL("client-url", true, DirectiveValue.MANDATORY, true),
	WORKING_DIR("working-dir", true, DirectiveValue.MANDATORY, true),
	SCRIPT_FILE("script-file", true, DirectiveValue.MANDATORY, true),
	INT_S_CONTACT("int-session-contact", true, DirectiveValue.MANDATORY, true);
	
	private QCGDirective(String name, boolean singleInstance,  DirectiveValue value, boolean priority)
	{
		this.name = name;
		this.singleInstance = singleInstance;
		this.value = value;
		this.priority = priority;
	}
	
	/**
	 * Dash-separated lowercase text used in directive lines. It differs from the inherited
	 * Enum.name(): getName gives stage-in-file where name() gives STAGE_IN_FILE.
	 */
	private String name;
	private boolean singleInstance;
	private DirectiveValue value;
	private boolean priority;
	
	public boolean isSingleInstance()
	{
		return singleInstance;
	}

	public String getName()
	{
		return name;
	}
	
	public DirectiveValue getValueType()
	{
		return value;
	}

	public boolean hasValueType(DirectiveValue value)
	{
		// Every constant has a non-null value, so a null argument returns false instead of
		// throwing.
		return this.value.equals(value);
	}
	
	public boolean hasPriority()
	{
		return priority;
	}
	
	/**
	 * Returns true if this is the given directive.
	 * 
	 * @param directive
	 */
	public boolean isDirective(QCGDirective directive)
	{		
		// Enum constants are singletons, so equals is an identity check here; a null argument
		// gives false.
		return this.equals(directive);
	}
	
	/**
	 * Returns true if this is the TASK directive
	 */
	public  boolean isTask()
	{
		return isDirective(TASK);
	}

	/**
	 * Returns true if this is the VARIABLE directive
	 */
	public  boolean isVariable()
	{
		return isDirective(VARIABLE);
	}
	
	/**
	 * Linear scan over all constants with an exact, case-sensitive match on getName. Walltime or a
	 * name with surrounding spaces is not found, so callers must trim first, as LineParser does
	 * through Splitter.
	 */
	public static QCGDirective byName(String name) throws Exception
	{
		for (QCGDirective qd : QCGDirective.values())
		{
			if (qd.getName().equals(name))
			{
				return qd;
			}
		}
		
		// The message omits the name; LineParser.getDirective catches this and rethrows with the
		// name added.
		throw new Exception("Unknown directive");
	}
}
