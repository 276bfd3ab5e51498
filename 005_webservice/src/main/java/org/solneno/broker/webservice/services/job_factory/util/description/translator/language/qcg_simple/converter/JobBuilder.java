/*
 * Drives the translation of a whole simple QCG description into builder calls. build splits the
 * text into job-level priority directives and per-task directive lists, and handles all priority
 * directives first. It then visits each task: it fills in a default executable from the script
 * file name, runs the task's missing-item check, switches the builder's task context and applies
 * the task's directives. processLine dispatches each parsed line to the matching BaseBuilder or
 * inherited setter. The split result stays available through getStructure after build returns.
 */
package org.solneno.broker.webservice.services.job_factory.util.description.translator.language.qcg_simple.converter;

import org.apache.log4j.Logger;
import org.solneno.broker.util.description.qcg_simple.JobStructure;
import org.solneno.broker.util.description.qcg_simple.JobTask;
import org.solneno.broker.webservice.common.description.qcg_simple.util.LineParser;
import org.solneno.broker.webservice.services.job_factory.util.description.translator.language.qcg_simple.converter.util.parser.DescriptionSplitter;

public class JobBuilder extends BaseBuilder {    
    private static Logger logger = Logger.getLogger(JobBuilder.class);
    protected DescriptionSplitter parser;
    /**
     * Stays null until build has run.
     */
    protected JobStructure structure = null;

    /**
     * Takes the base name of scriptFile after the last slash and appends it to the fixed
     * USE_SCRIPT_CONTENT prefix. For example, "/a/b/job.sh" yields the prefix followed by
     * "job.sh". It reads scriptFile at call time, so a SCRIPT_FILE directive must already have
     * been processed.
     */
    protected String getExecutableLocation()
    {
	String name = scriptFile.substring(scriptFile.lastIndexOf("/")+1, scriptFile.length());
	String location = "qcg://USE_SCRIPT_CONTENT/"+name;
	return location;
    }

    {
        // Runs for every instance before any constructor body, so parser is never null when build
        // is called.
        parser = new DescriptionSplitter();
    }

    public JobStructure getStructure()
    {
        return structure;
    }
    
    /**
     *  Splits directive based job description into priority directives and tasks
     *  and processes every directive.
     */

    public void build(String description) throws Exception 
    {
	JobStructure structure = parser.split(description);	
        this.structure = structure;
        logger.debug(structure);
        
        // Priority directives are applied before any task, so values they set, such as the client
        // URL or script file, are in place for every task.
        for (LineParser.ParsedLine line: structure.getPriorities())
            processLine(line);
        
	for (JobTask task: structure.getTasks()) { // iterate over tasks
            // Uses the script-based executable location, then checks the task before its context
            // becomes current and its own directives are applied.
            task.addExecutableIfNeeded(getExecutableLocation());
            task.checkMissing();
            setTaskContext(task.getName());
            
            for (LineParser.ParsedLine line: task.getDirectives()) // non priority directives just iterate them
                processLine(line);
	}	
    }
    
    
    /**
     * Processes given directive line
     */

    private void processLine(LineParser.ParsedLine pLine) throws Exception
    {
	// Directives with no matching case are ignored without any error. INCLUDE is only logged, and
	// PERSISTENT and USE_RESERVATION ignore the argument. TASK switches the task context in the
	// same way as the per-task loop in build.
	switch (pLine.directive) {
	    case APPLICATION:
		setApplicationName(pLine.argument);
		break;
	    case ANNOTATION:
		addAnnotation(pLine.argument);
		break;            
	    case ARGUMENT:
		addArgument(pLine.argument);
		break;
            case ARRAY:
                setArray(pLine.argument);
                break;
            case ASSISTANT:
                setAssistant(pLine.argument);
                break;
	    case DEPENDS:
		setDepends(pLine.argument);
		break;
            case CLIENT_URL:
                setClientURL(pLine.argument);
                break;
	    case DEADLINE:
		setDeadline(pLine.argument);
		break;
	    case ENVIRONMENT:
		addEnvironmentVariable(pLine.argument);
		break;
	    case ERROR:
		setError(pLine.argument);
		break;
	    case EXECUTABLE:
		setExecutableFile(pLine.argument);
		break;
	    case GPUS:
		setGPUs(pLine.argument);
		break;
	    case INPUT:
		setInput(pLine.argument);
		break;
	    case MONITOR:
		setMonitor(pLine.argument);
		break;
            case MOUNT:
                setMount(pLine.argument);
                break;
	    case MODULE:
		addModule(pLine.argument);
		break;
	    case NAME:
		setName(pLine.argument);
		break;
	    case NATIVE:
		setNative(pLine.argument);
		break;
	    case NODES:
		setNodes(pLine.argument);
		break;
	    case NOTIFY:
		setNotify(pLine.argument);
		break;
	    case NOTE:
		setNote(pLine.argument);
		break;
	    case OUTPUT:
		setOutput(pLine.argument);
		break;
	    case PERSISTENT:
		setPersistent();
		break;
	    case NOT_AFTER:
		setNotAfter(pLine.argument);
		break;
	    case NOT_BEFORE:
		setNotBefore(pLine.argument);
		break;          
	    case POSTPROCESS:
		setPostprocess(pLine.argument);
		break;
	    case PREPROCESS:
		setPreprocess(pLine.argument);
		break;
	    case PROCS:
		setProcs(pLine.argument);
		break;            
	    case PROPERTIES:
		setProperties(pLine.argument);
		break;
	    case WATCH_OUTPUT:
		setWatchOutput(pLine.argument);
		break;
	    case QUEUE:
		setQueue(pLine.argument);
		break;
	    case RESERVATION:
		setReservation(pLine.argument);
		break;
	    case STAGE_IN_FILE:
		addStageInFile(pLine.argument);
		break;
	    case STAGE_IN_DIR:
		addStageInDir(pLine.argument);
		break;
	    case STAGE_OUT_FILE:
		addStageOutFile(pLine.argument);
		break;
	    case STAGE_OUT_DIR:
		addStageOutDir(pLine.argument);
		break;
	    case USE_RESERVATION:
		setUseReservation();
		break;            
	    case USE_SCRATCH:
		setUseScratch(pLine.argument);
		break;
	    case VARIABLE:
		setVariable(pLine.argument);
		break;
	    case WALLTIME:
		setWalltime(pLine.argument);
		break;            
	    case WORKING_DIR:
		setWorkingDir(pLine.argument);
		break;
            case SCRIPT_FILE:
                setScriptFile(pLine.argument);
                break;
            case MEMORY:
                setMemory(pLine.argument);
                break;
            case MEMORY_PER_SLOT:
                setMemoryPerSlot(pLine.argument);
                break;
	    case TASK:
		setTaskContext(pLine.argument);
		break;
            case GRANT:
                setGrant(pLine.argument);
                break;
            case EXTENDS:
                setExtends(pLine.argument);
                break;
            case CANDIDATE_HOST:
                setCandidateHost(pLine.argument);
                break;
            case INCLUDE:
                logger.error("INCLUDE DIRECTIVE DETECTED!");
                break;
	}
    }

}
