/*
 * Turns an array of job registry records into web-service job elements. Each element pairs an
 * endpoint reference to the job service, keyed by the job identifier, with job information built
 * by the job-level converter. Conversion is all-or-nothing: any failure is logged and rethrown as
 * an unchecked exception, and no partial array is returned.
 */
package org.solneno.broker.webservice.services.registry.util.converter;

import org.apache.log4j.Logger;
import org.solneno.broker.jobreg.JobInfo;
import org.solneno.broker.webservice.api.constants.EPRConstant;
import org.solneno.broker.webservice.services.util.addressing.ServiceEPR;
import org.solneno.broker.webservice.stubs.registry.JobElementType;

public class Registry2Interface { 
    private static Logger logger = Logger.getLogger( Registry2Interface.class );
    
    JobElementType [] convert(JobInfo [] jobs) {
    	// The result has one slot per input job, in the same order. A null array fails here,
    	// outside the try block, so that error is not wrapped.
    	JobElementType [] elements = new JobElementType[ jobs.length ];	
    	try {
    		for(int iLoop = 0; iLoop < elements.length; iLoop++) {
    			elements[ iLoop ] = new JobElementType();
    			elements[ iLoop ].setJob(  
    				ServiceEPR.create(
    					EPRConstant.Service.JOB,
    					EPRConstant.Parameter.JobID,
    					jobs[ iLoop ].getJobId()
    				)
    			);
    			elements[ iLoop ].setInformation( 
    				org.solneno.broker.webservice.services.job.util.converter.Registry2Interface.convert( 
    					jobs[ iLoop ],
    					new String[] { }
    				)
    			);
    		} // for (iLoop)	
    	}
    	catch(Exception e) {
    		logger.error("Failed to cconvert: " + e.getMessage());
    		throw new RuntimeException("Failed to convert job list", e);
    	} // catch(Exception e)
    	return ( elements );
    } // convert()
}
