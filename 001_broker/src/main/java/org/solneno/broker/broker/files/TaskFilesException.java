/*
 * Defines a checked exception that carries only a text message.
 */
package org.solneno.broker.broker.files;

public class TaskFilesException extends Exception {

	public TaskFilesException(String msg) {
		super(msg);
	}
}
