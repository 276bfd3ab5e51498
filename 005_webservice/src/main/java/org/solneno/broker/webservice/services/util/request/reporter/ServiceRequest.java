/*
 * Static entry points that services call around an operation. start creates an id, collects the
 * request details and logs them. end or failed stamps the completion time, records the output or
 * the cause, and logs again. Reporting errors are only logged and never thrown to the caller.
 */
package org.solneno.broker.webservice.services.util.request.reporter;

import java.util.Date;

import org.apache.log4j.Logger;

public class ServiceRequest {

	private static Logger logger = Logger.getLogger(ServiceRequest.class);
	
	public static RequestInformation start() {
		RequestInformation info = null;
		
		try {
			RequestId requestId = RequestId.create();
			info = RequestInformationHelper.getInformation(requestId.getValue());
			
			new LoggerReporter().start(info);
			
		} catch (Exception e) {
			logger.error(e,e); //only log
		}
		// Null if id creation or information gathering failed; passing that null to end or failed
		// throws inside their try, and the error is only logged.
		return info;
	}
	
	
	public static void end(RequestInformation requestInfo, Object output) {
		try {
			requestInfo.setTimestamp(new Date());
			requestInfo.setOutput(output);
			new LoggerReporter().end(requestInfo);
		} catch (Exception e) {
			logger.error(e,e); //only log
		} 
	}

	public static void failed(RequestInformation requestInfo, Exception failureCause) {
		try {
			requestInfo.setTimestamp(new Date());
			requestInfo.setFailureCause(failureCause);
			new LoggerReporter().failed(requestInfo);
		} catch (Exception e) {
			logger.error(e,e); //only log
		} 
	}
}
