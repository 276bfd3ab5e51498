package org.solneno.broker.webservice.api.description;

/**
 * Kinds used when a description is built with JobBuilder.
 */
public interface Constants {

	/**
	 * Direction of a staged item: into the task's working directory or out of it.
	 */
	public enum StageInOut {
		IN, OUT;
	}

	/**
	 * Whether a staged item is a single file or a directory.
	 */
	public enum StageFileDir {
		FILE, DIR;
	}
}
