/*
 * Unit of work that ExecutionThread takes from the queue and runs.
 */
package org.solneno.broker.scheduling;

interface Execution
{
	void execute() throws Exception;
}
