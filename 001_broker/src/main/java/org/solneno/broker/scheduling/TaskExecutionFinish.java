/*
 * A TaskExecution holding no task, whose execute does nothing.
 */
package org.solneno.broker.scheduling;

class TaskExecutionFinish extends TaskExecution {
	
	public TaskExecutionFinish() {
		super(null);
	}

	@Override
	public void execute() throws Exception {
	}

}
