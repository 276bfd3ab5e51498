/*
 * Checked exception whose only state is the message passed to Exception.
 */
package org.solneno.broker.exceptions;

public class TaskNotFoundException extends Exception
{
	public TaskNotFoundException(String msg)
	{
		super(msg);
	}
}
