/*
 * Turns the arguments of simple QCG job-description directives into calls on the inherited job
 * builder. Each directive method takes one raw argument string, checks its syntax with Splitter,
 * the patterns or DirectiveProperties, and then calls a superclass setter or adds a variable. File
 * and directory paths go through getLocation, which reads the shared clientURL and workingDir
 * fields at call time. Those fields must therefore be set before the output, error, input,
 * executable and stage directives are processed, or they are resolved against empty strings.
 * Malformed arguments raise exceptions, and the caller is expected to stop on them.
 */
package org.solneno.broker.webservice.services.job_factory.util.description.translator.language.qcg_simple.converter;

import java.math.BigDecimal;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.solneno.broker.schemas.jobdesc.Range;
import org.solneno.broker.schemas.jobdesc.ReservationType;
import org.solneno.broker.schemas.jobdesc.TaskArray;
import org.solneno.broker.schemas.jobdesc.TaskArrayList;
import org.solneno.broker.schemas.jobdesc.types.ReservationsTypes;
import org.solneno.broker.webservice.api.QCGException;
import org.solneno.broker.webservice.api.description.Constants;
import org.solneno.broker.webservice.common.description.qcg_simple.QCGDirective;
import org.solneno.broker.webservice.common.description.qcg_simple.util.Splitter;
import org.solneno.broker.webservice.services.job_factory.util.description.translator.language.qcg_simple.converter.util.properties.AssistantProperty;
import org.solneno.broker.webservice.services.job_factory.util.description.translator.language.qcg_simple.converter.util.properties.DirectiveProperties;
import org.solneno.broker.webservice.services.job_factory.util.description.translator.language.qcg_simple.converter.util.properties.DirectiveProperty;
import org.solneno.broker.webservice.services.job_factory.util.description.translator.language.qcg_simple.converter.util.properties.MonitorProperty;
import org.solneno.broker.webservice.services.job_factory.util.description.translator.language.qcg_simple.converter.util.properties.WatchOutputProperty;
import org.solneno.broker.webservice.services.util.configuration.ParameterName;
import org.solneno.broker.webservice.services.util.configuration.ParameterValue;
import org.solneno.broker.webservice.services.util.configuration.QCGConfiguration;

/**
 * Contains all procedure which concern loading of description
 * Base builder operates on working hosts names and file names
 *
 */
public class BaseBuilder extends org.solneno.broker.webservice.api.description.JobBuilder {
    private static Logger logger = Logger.getLogger(BaseBuilder.class);

    private static final String GSIFTP_PROTOCOL = "gsiftp://";
    private static final String FILE_PROTOCOL = "file://";

    /**
     * Groups for "1,3,5%2": group 1 is "1", group 3 is the rest of the list "3,5", and group 7 is
     * the limit "2" after the percent sign.
     */
    private static final Pattern listPattern = Pattern.compile("([0-9]+)(,)?(([0-9]+(,)?)*)(%([0-9]+))?");
    /**
     * Groups for "1-10:2%4": group 1 is the start "1", group 2 is the end "10", group 4 is the
     * step "2" and group 6 is the limit "4". Groups 4 and 6 are null when their parts are absent.
     */
    private static final Pattern rangePattern = Pattern.compile("([0-9]+)-([0-9]+)(:([0-9]+))?(%([0-9]+))?");

    /**
     * Prefixes and working directory used by getLocation; the empty defaults leave relative paths
     * unchanged.
     */
    protected String clientURL = "";
    protected String workingDir = "";
    protected String scriptFile = "";

    /**
     * Holds each description variable by name; a repeated name replaces the earlier value.
     */
    protected Hashtable<String,String> variables = new Hashtable<String,String>();

    /**
     * Accepts only values of 1 or more. Zero, negative values and non-numeric text all raise a
     * QCGException with the same message, so "0" is rejected just like "abc".
     */
    private int getNonNegativeInteger(String value) throws Exception 
    {
	try {
	    int val = Integer.parseInt(value);
	    if (val <= 0)
		throw new QCGException("Not a positive integer value: "+value);
	    return val;
	}
	catch (NumberFormatException e) {
	    throw new QCGException("Not a positive integer value: "+value);
	}
    }

    /**
     * A new SimpleDateFormat is created on each call, so no formatter is shared between threads.
     */
    private Date dateFromString(String sDate) throws Exception
    {
      DateFormat formater = new SimpleDateFormat("yyyy.MM.dd HH:mm");
      
      // Tries the longer date-and-time pattern first, because the date-only pattern would also
      // match its leading part and would silently drop the time.
      try {
		  return formater.parse(sDate);
		} catch (ParseException e) {		  
		}
                formater = new SimpleDateFormat("yyyy.MM.dd");        
		try {
		  Date data = formater.parse(sDate);
		  return data;    
		} catch (ParseException e) {		  
		}
		
		// Reached only when neither pattern can parse the start of the string.
		throw new Exception("Unrecognized date format: "+sDate);
    }

    /**
     * Converts a path into a location URL.
     * Paths that already carry a protocol are returned unchanged; other paths are prefixed
     * with the client URL and, when relative, also with the working directory.
     */

    private String getLocation(String path)
    {
	String location = "";

	// A scheme of letters followed by "://" counts as already absolute and is returned unchanged.
	if (path.matches("^[a-zA-Z]+://[a-zA-Z0-9/].*" ))
	    location = path;
	else {
	    // No separator is inserted between clientURL, workingDir and the path, so each must end
	    // with "/" for the parts to join. For example, "in.txt" becomes clientURL + workingDir +
	    // "in.txt", while "/data/in.txt" becomes clientURL + "/data/in.txt".
	    location = clientURL;
	    if (!path.startsWith("/") && !path.startsWith("~"))
		location += workingDir;
	    location += path;
	}
	return location;
    }

    @Override
    public void setOutput(String output)
    {
	super.setFileLocation(getStdOutFile(), getLocation(output));
    }

    @Override
    public void setError(String error)
    {
	super.setFileLocation(getStdErrFile(), getLocation(error));
    }

    @Override
    public void setInput(String input)
    {
	super.setFileLocation(getStdInFile(), getLocation(input));
    }

    /**
     * Handles "source" or "source -> target" for stage-in. With one token, the name on the
     * execution side is the source's base name. With two tokens, the name is the target's path,
     * and the location is always resolved from the source.
     */
    String[] getInNameLocation(String[] tokens)
    {
	String args[] = new String[2];

	switch (tokens.length) {
	case 1:
	    args[0] = getFileName(tokens[0]);
	    args[1] = getLocation(tokens[0]);
	    break;
	case 2:
	    args[0] = getFilePathName(tokens[1]);
	    args[1] = getLocation(tokens[0]);
	    break;
	}
	return args;
    }

    /**
     * For stage-out the roles are reversed. With one token such as "out/res.txt", the job-side
     * name is "out/res.txt" and the location is getLocation("res.txt"), so the file is returned
     * under its base name in the working directory. With two tokens, the second token gives the
     * destination.
     */
    String[] getOutNameLocation(String[] tokens)
    {
	String args[] = new String[2];

	switch (tokens.length) {
	case 1:
	    args[0] = getFilePathName(tokens[0]);
	    args[1] = getLocation(getFileName(tokens[0]));
	    break;
	case 2:
	    args[0] = getFilePathName(tokens[0]);
	    args[1] = getLocation(tokens[1]);
	    break;	    
	}
	return args;
    }

    void addStageInFile(String stageIn) throws Exception
    {
	// source [-> target]
	String[] tokens = Splitter.split(stageIn, "->", 1, 2);
	String[] args = getInNameLocation(tokens);
	addStageInOut(Constants.StageInOut.IN, Constants.StageFileDir.FILE, args[0], args[1]);
    }

    void addStageInDir(String stageIn) throws Exception
    {
	// source [-> target]
	String[] tokens = Splitter.split(stageIn, "->", 1, 2);
	String[] args = getInNameLocation(tokens);	
	addStageInOut(Constants.StageInOut.IN, Constants.StageFileDir.DIR, args[0], args[1]);
    }

    void addStageOutFile(String stageOut) throws Exception
    {
	//source [-> target]
	String[] tokens = Splitter.split(stageOut, "->", 1, 2);
	String[] args = getOutNameLocation(tokens);
	addStageInOut(Constants.StageInOut.OUT, Constants.StageFileDir.FILE, args[0], args[1]);
    }

    void addStageOutDir(String stageOut) throws Exception
    {
	//source [-> target]
	String[] tokens = Splitter.split(stageOut, "->", 1, 2);
	String[] args = getOutNameLocation(tokens);
	addStageInOut(Constants.StageInOut.OUT, Constants.StageFileDir.DIR, args[0], args[1]);
    }

    /**
     * Splits at the last slash, so "a/b/1.0" gives the application "a/b" with version "1.0".
     * Without a slash, the version passed on is null.
     */
    void setApplicationName(String application)
    {
	String app = null, ver = null;
	int idx = application.lastIndexOf("/");
	if (idx != -1) {
	    app = application.substring(0, idx);
	    ver = application.substring(idx + 1, application.length());
	}
	else
	    app = application;

	super.setApplicationName(app, ver);
    }


    /**
     *  Returns the path part of a URL location,
     *  or the location itself when it is not a valid URL
     */

    String getFilePathName(String location)
    {
	String path;

	try {
	    URL url = new URL(location);
	    path = url.getPath();
	}
	catch (Exception e) {
	    path = location;
	}
	return path;
    }

    /**
     * With no slash, lastIndexOf returns -1 and the whole string is returned. A trailing slash
     * gives an empty name.
     */
    String getFileName(String location)
    {
	return location.substring(location.lastIndexOf("/") + 1);
    }

    /**
     * "location" alone uses its base name as the executable name; "location -> name" sets the name
     * explicitly. Any other token count is rejected.
     */
    void setExecutableFile(String executable) throws Exception
    {
	String name, location;
	String[] tokens = Splitter.split(executable, "->");
	logger.debug("EXECUTABLE="+executable);
	logger.debug(tokens.length);

	switch (tokens.length) {
	case 1:
	    location = tokens[0];
	    name = getFileName(location);
	    break;
	case 2:
	    name = tokens[1];
	    location = tokens[0];
	    break;
	default:
	    throw new JobBuilderException("Wrong value of " + QCGDirective.EXECUTABLE.getName() + " directive");
	}
	logger.debug(name);
	logger.debug(location);
	super.setFileLocation(getExecFile(), name, getLocation(location));
    }

    /**
     * Requires exactly "name -> value"; a missing or extra arrow raises an exception.
     */
    void addEnvironmentVariable(String variable) throws Exception
    {
	// name -> value
	String[] tokens = Splitter.split(variable, "->");
	if (tokens.length != 2)
	    throw new Exception("Wrong declaration of environment variable");
	
	addVariable(tokens[0], tokens[1]);
    }

    void setGPUs(String gpus) throws Exception
    {
	int val = getNonNegativeInteger(gpus);
	addHostParameter("GPUCOUNT", val);
    }

    void setProcs(String count) throws Exception
    {
	int val = getNonNegativeInteger(count);
        // The process count is stored as a BigDecimal in the inherited processes-count element.
        getProcessesCountValue().setContent(new BigDecimal(val));
    }

    /**
     * Accepts "type" or "type -> mountPoint". VEILFS is the only type accepted; any other type
     * raises an exception after parsing.
     */
    void setMount(String mount) throws Exception
    {
        String mount_type = "";
        String mount_point = "";

        String[] tokens = Splitter.split(mount, "->");
        switch ( tokens.length )
        {
        case 1:
            break;
        case 2:
            mount_point = tokens[1].trim();
            break;
        default:
            throw new Exception("Wrong deklaration of the MOUNT directive");
        }

        // The type is stored in lower case, so "VEILFS" and "veilfs" both produce the variable
        // value "veilfs".
        mount_type = tokens[0].trim().toLowerCase();

        if ( mount_type.equalsIgnoreCase("VEILFS") )
        {
            addVariable("QCG_MOUNT_TYPE", mount_type);

            if ( mount_point.isEmpty() )
            {
                mount_point = QCGConfiguration.getParameter(ParameterName.MOUNT_POINT, ParameterValue.MOUNT_POINT);
            }

            // Checked after the configured default is filled in, so the default must also be a
            // relative path without "..". For example, "veilfs -> data" passes, while "veilfs ->
            // /data" and "veilfs -> ../x" fail.
            if ( mount_point.startsWith("/") || mount_point.indexOf("..") != -1 )
                throw new Exception("Mount point must not be outside working directory");

            addVariable("QCG_MOUNT_POINT", mount_point);
        }
        else
            throw  new Exception("Unsupported mount type!");

    }

    <T extends Enum & DirectiveProperty> void addVariable(Hashtable<T, String> hashtable )
    {
        Enumeration<T> keys = hashtable.keys();
        while ( keys.hasMoreElements())
        {
            Enum key = keys.nextElement();
            addVariable(((DirectiveProperty)key).getVariable(), hashtable.get(key));            
        }
    }

    void setAssistant(String assistant) throws Exception
    {
        DirectiveProperties<AssistantProperty> properties = new DirectiveProperties<AssistantProperty>();
        // SCRIPT is marked mandatory and is also passed to split as its second argument.
        properties.setMandatory(new AssistantProperty[]{AssistantProperty.SCRIPT});
        Hashtable<AssistantProperty, String> hashtable = properties.split(assistant, AssistantProperty.SCRIPT);
        addVariable(hashtable);
    }

    void setWatchOutput(String watch) throws Exception
    {
        DirectiveProperties<WatchOutputProperty> properties = new DirectiveProperties<WatchOutputProperty>();        
        properties.setMandatory(new WatchOutputProperty[]{WatchOutputProperty.CONSUMER});
        Hashtable<WatchOutputProperty, String> hashtable = properties.split(watch, WatchOutputProperty.CONSUMER);
        addVariable(hashtable);
    }

    /**
     * The directive argument is optional, but a configured MONITOR_CONSUMER is always required.
     * Properties from a non-empty argument are added as variables before that check, so they are
     * already recorded when the exception is thrown.
     */
    void setMonitor(String monitor) throws Exception
    {
        if ( monitor != null && !monitor.isEmpty())
        {
            DirectiveProperties<MonitorProperty> properties = new DirectiveProperties<MonitorProperty>();
            Hashtable<MonitorProperty, String> hashtable = properties.split(monitor, MonitorProperty.SCRIPT);
            addVariable(hashtable);
        }
       
        if ( QCGConfiguration.isSet(ParameterName.MONITOR_CONSUMER) )
        {
            String  consumer = QCGConfiguration.getParameter(ParameterName.MONITOR_CONSUMER);            
            addVariable("QCG_MONITOR_CONSUMER", consumer);
            // The monitoring consumer is also registered as the job's notification target.
            setNotify(consumer);
        }
        else
        {
            throw new Exception("QCG-Monitoring service location is not set!");
        }
    }

    /**
     * Parses "nodes:slots[:processes]", with each value at least 1. When the third part is absent,
     * processes defaults to slots: "2:4" gives (2, 4, 4), and "2:4:1" gives (2, 4, 1).
     */
    void setNodes(String map) throws Exception
    {
	String[] tokens = Splitter.split(map, ":");
	if (tokens.length < 2 || tokens.length > 3)
	    throw new Exception(QCGDirective.NODES.getName() + " bad argument");

	int nodes=getNonNegativeInteger(tokens[0]), slots=getNonNegativeInteger(tokens[1]), processes = slots;
	if (tokens.length == 3)
		processes=getNonNegativeInteger(tokens[2]);
	
	super.setNodes(nodes, slots, processes);
    }

    void setReservation(String reservation) throws Exception
    {
	ReservationType reserv = new ReservationType();
	ReservationsTypes type = ReservationsTypes.QCG;
	String resId = null;

	// Accepts "id" or "id TYPE", where TYPE is QCG or LOCAL in any case; a lone identifier
	// defaults to QCG.
	String[] tokens = Splitter.split(reservation, " ");
	switch (tokens.length) {
	case 0:
	    throw new Exception("Missing reservation identifier");
	case 1:
	    type = ReservationsTypes.QCG;
	    // Uses the whole argument rather than tokens[0] as the identifier.
	    resId = reservation;
	    break;
	case 2:
	    String stype = tokens[1].trim().toUpperCase();
	    if (stype.equalsIgnoreCase("QCG"))
		type = ReservationsTypes.QCG;
	    else if (stype.equalsIgnoreCase("LOCAL"))
		type = ReservationsTypes.LOCAL;
	    else
		throw new Exception("Unrecognized reservation type: " + stype);
	    resId = tokens[0];
	    break;
	default:
	    throw new Exception("Wrong syntax of reservation directive!");
	}

	super.setReservation(type, resId);
    }

    /**
     * Register variable value in DESCRIPTION context
     * Variables are used to acuire some additional information about job's context
     */

    void setVariable(String variable) throws Exception
    {
	// name -> value
	String[] tokens = Splitter.split(variable, "->");
	if (tokens.length != 2)
	    throw new Exception("Wrong declaration of description variable");

	// The value is kept in the local variables map and is also passed on as a job variable.
	variables.put(tokens[0], tokens[1]);	
	logger.debug("VARIABLE: "+tokens[0]+" : "+tokens[1]);
	addVariable(tokens[0], tokens[1]);
    }

    void addAnnotation(String annotation) throws Exception
    {
	// name -> value
	String[] tokens = Splitter.split(annotation, "->");
	if (tokens.length != 2)
	    throw new Exception("Wrong declaration of description variable");

	addAnnotation(tokens[0], tokens[1]);
    }

    void setNotBefore(String notBefore) throws Exception
    {
      super.setNotBefore(dateFromString(notBefore));
    }

    void setNotAfter(String notAfter) throws Exception
    {
      super.setNotAfter(dateFromString(notAfter));
    }

    public void setMemory(String memory) throws Exception
    {
        int imem = getNonNegativeInteger(memory);
        super.setMemory(imem);
    }
    
    public void setMemoryPerSlot(String memory) throws Exception
    {
        int imem = getNonNegativeInteger(memory);
        super.setMemoryPerSlot(imem);
    }
    
    /**
     * The range form is tried first, because a text such as "1-10" cannot match the list pattern.
     * A single number such as "5" fails the range pattern and becomes a one-element list.
     */
    public void setArray(String text) throws Exception
    {
        Matcher matcher = rangePattern.matcher(text);
        if ( matcher.matches() )
        {
            TaskArray array = this.getTaskArray();
            Range range = new Range();
            range.setStart(Integer.parseInt(matcher.group(1)));
            range.setEnd(Integer.parseInt(matcher.group(2)));
            // A step or limit is set only when its optional group actually matched.
            if ( matcher.group(4) != null && ! matcher.group(4).isEmpty() )
              range.setStep(Integer.parseInt(matcher.group(4)));
            if ( matcher.group(6) != null && !matcher.group(6).isEmpty())
              range.setLimit(Integer.parseInt(matcher.group(6)));
            
            array.setRange(range);
        }
        else
        {
            matcher = listPattern.matcher(text);
            if ( matcher.matches() )
            {
                TaskArray array = this.getTaskArray();
                TaskArrayList list = new TaskArrayList();
                list.addValue(Integer.parseInt(matcher.group(1)));
                if ( matcher.group(3) != null && !matcher.group(3).isEmpty())
                {
                    // The remainder is split on commas; String.split drops trailing empty strings,
                    // so "1,3," still yields only the values 1 and 3.
                    String[] values = matcher.group(3).split(",");
                    for (String val: values) 
                    {
                        list.addValue(Integer.parseInt(val));
                    }
                }
                if ( matcher.group(7) != null && !matcher.group(7).isEmpty())
                {
                    list.setLimit(Integer.parseInt(matcher.group(7)));
                }
                array.setTaskArrayList(list);                
            }
            else
                throw new Exception("Syntax error in #QCG array declaration");
        }
    }
    
    /**
     * Accepts "task" or "task -> status"; without a status, the dependency waits for "FINISHED".
     */
    void setDepends(String text) throws Exception
    {
        String[] tokens = Splitter.split(text, "->");
        if (tokens.length != 1 && tokens.length != 2)
            throw new Exception("Wrong declaration of depends directive");

        String task = tokens[0];
        String status = (tokens.length == 2) ? tokens[1] : "FINISHED";
            
        this.setDepends( task, status );
    }
    
    /**
     * These three setters only store values, so they affect only locations computed after they
     * run.
     */
    void setClientURL(String url)
    {
	clientURL = url;
    }

    void setWorkingDir(String url)
    {
	workingDir = url;
    }

    void setScriptFile(String file)
    {
	scriptFile = file;
    }

}
