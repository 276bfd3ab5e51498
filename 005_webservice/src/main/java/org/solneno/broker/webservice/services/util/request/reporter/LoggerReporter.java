/*
 * Writes request lifecycle events to the log4j logger as framed multi-line blocks, with start and
 * end logged at info level and failed at fatal level. Each method reads a RequestInformation,
 * appends one labeled line per field and closes with a matching border. The marker character in
 * each border and line prefix (#, @ or %) tells the three kinds of event apart.
 */
package org.solneno.broker.webservice.services.util.request.reporter;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.solneno.broker.webservice.services.util.request.reporter.util.InputOutputHelper;

public class LoggerReporter implements RequestReporter
{

	
	private static Logger logger = Logger.getLogger(LoggerReporter.class.getName());
	/**
	 * Caps how many top stack frames failed prints for each exception: a trace of 10 frames prints
	 * 3, and a trace of 2 frames prints both.
	 */
	private static final int STACK_TRACE_DEPTH = 3;
	
	
	public void start(RequestInformation request)
	{
		StringBuffer msg = new StringBuffer();
		msg.append("\n#############################################################################################################");
		msg.append("\n# REQUEST START");
		msg.append("\n# RequestID = ").append(request.getRequestId());
		msg.append("\n# Timestamp = ").append(request.getTimestamp());
		msg.append("\n# Service = ").append(request.getService());
		msg.append("\n# Operation = ").append(request.getOperation());
		msg.append("\n# UserDN = ").append(request.getUserDN());
		msg.append("\n# ProxyDN = ").append(request.getProxyDN());
		msg.append("\n# ProxyType = ").append(request.getProxyType());
		msg.append("\n# ProxyLifetime = ").append(request.getProxyLifetime());
		msg.append("\n# ClientAddress = ").append(request.getClientAddress());
		msg.append("\n# AddressingParameters = \n");
		// Hashtable entry order is unspecified, so parameters can appear in any order; each one is
		// written as "key = value" on its own line, without the # prefix.
		Set<Map.Entry<String,String>> params = request.getAddressingParameters().entrySet();
		Iterator<Map.Entry<String,String>> iter = params.iterator();
		while (iter.hasNext()) {
			Map.Entry<String,String> entry = iter.next();
			msg.append(entry.getKey()).append(" = ").append(entry.getValue()).append("\n");
		}

		msg.append("\n# Arguments = \n");
		Set<Map.Entry<String,String>> args = request.getArguments().entrySet();
		// Reuses the iterator variable from the addressing loop; argument values go through
		// InputOutputHelper rather than being appended raw.
		iter = args.iterator();
		while (iter.hasNext()) {
			Map.Entry<String,String> entry = iter.next();
			msg.append(entry.getKey()).append(" = ").append(new InputOutputHelper().toString(entry.getValue())).append("\n");
		}		
		
		msg.append("\n############################################################################################################\n");
		logger.info(msg.toString());
	}
	
	
	
	public void end(RequestInformation request)
	{
		StringBuffer msg = new StringBuffer();
		msg.append("\n@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
		msg.append("\n@ REQUEST END");
		msg.append("\n@ RequestID = ").append(request.getRequestId());
		msg.append("\n@ Timestamp = ").append(request.getTimestamp());
		msg.append("\n@ Service = ").append(request.getService());
		msg.append("\n@ Operation = ").append(request.getOperation());
		msg.append("\n@ UserDN = ").append(request.getUserDN());
		// Output can be any object, so it is rendered through InputOutputHelper before it is
		// appended.
		msg.append("\n@ Output = ").append(new InputOutputHelper().toString(request.getOutput()));
		msg.append("\n@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@\n");
		logger.info(msg.toString());
	}
	
	
	
	public void failed(RequestInformation request)
	{
		StringBuffer msg = new StringBuffer();
		msg.append("\n%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
		msg.append("\n% REQUEST FAILED");
		msg.append("\n% RequestID = ").append(request.getRequestId());
		msg.append("\n% Timestamp = ").append(request.getTimestamp());
		msg.append("\n% Service = ").append(request.getService());
		msg.append("\n% Operation = ").append(request.getOperation());
		msg.append("\n% UserDN = ").append(request.getUserDN());
		
		//appending causes
		if(request.getFailureCause() != null)
		{
			// Only the top-level exception's message is printed; for its nested cause, only the
			// stack frames are listed.
			msg.append("\n% Exception: ").append(request.getFailureCause().getMessage());
			StackTraceElement[] stackTrace = request.getFailureCause().getStackTrace();
			// The loop stops at whichever is smaller, the depth cap or the actual trace length, so
			// a short trace is never indexed past its end.
			for(int iLoop=0; iLoop<STACK_TRACE_DEPTH && iLoop<stackTrace.length; iLoop++)
				msg.append("\n").append(stackTrace[iLoop].toString());
			
			//checking if there is some cause of cause
			if(request.getFailureCause().getCause()!=null)
			{
				msg.append("\n% Cause: ");
				stackTrace = request.getFailureCause().getCause().getStackTrace();
				for(int iLoop=0; iLoop<STACK_TRACE_DEPTH && iLoop<stackTrace.length; iLoop++)
					msg.append("\n").append(stackTrace[iLoop].toString());
			}
		}
		else
			logger.debug("cause is null");
		msg.append("\n%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%\n");
		// The block is logged even when the cause is null; in that case it holds only the request
		// fields, and a separate debug line notes the missing cause.
		logger.fatal(msg.toString());
	}
	
	
	
}
