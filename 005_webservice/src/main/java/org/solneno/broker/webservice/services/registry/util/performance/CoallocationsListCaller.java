/*
 * Fetches the co-allocations of one task as a Callable meant for a pool whose threads are
 * DatabaseThread instances, so each call reuses the registry owned by its worker thread. The
 * caller's index is copied into the result, so results that finish out of order can be put back in
 * position.
 */
package org.solneno.broker.webservice.services.registry.util.performance;

import java.util.concurrent.Callable;

import org.apache.log4j.Logger;
import org.solneno.broker.jobreg.TaskCoallocation;

public class CoallocationsListCaller implements Callable<CoallocationsListCaller.CallerResult> {
    private static Logger logger = Logger.getLogger( CoallocationsListCaller.class );    
	
	public class CallerResult {
		private int index;
		private TaskCoallocation [] allocations;

		public int getIndex() { return( index ); } 
		public TaskCoallocation [] getAllocations() { return( allocations ); } 
		
		CallerResult(int index, TaskCoallocation [] allocations) {
			this.index = index;
			this.allocations = allocations;
		} 		
	} // class CallerResult
	
	private String jobId;
	private String taskId;
	private int index;
	private boolean skip;
	public CoallocationsListCaller(int index, String jobId, String taskId, boolean skip) {
		this.index = index;
		this.jobId = jobId;
		this.taskId = taskId;
		this.skip = skip;
	}
	
	@Override
	public CallerResult call() throws Exception {
		TaskCoallocation [] allocations = null; 
		try {
			
			// When skip is set no lookup is made, and the result carries a null allocation array
			// with the same index.
			if ( !skip ) {
				// The cast only succeeds on a thread made by DatabaseThreadFactory. On any other
				// thread it throws ClassCastException, which is logged and rethrown below.
				DatabaseThread dbt = ( DatabaseThread ) Thread.currentThread();
				allocations = dbt.getRegistry().getTaskCoallocations( jobId, taskId );
			}	
		} catch(Exception e) { 
			logger.error( "failed to get coallocatios" + e, e );
			throw e;
		}
		return( new CallerResult( index, allocations ));
	} // call()
} // CoallocationsListCaller
