package org.solneno.broker.broker.files;

import org.solneno.broker.schemas.jobdesc.BaseFileType;
import org.solneno.broker.schemas.jobdesc.ExecFile;

/**
 * Interface defining selection mechanism for selecting execFile from already
 * filtered ExecutionType.
 * 
 * 
 */
public interface FilesSelector {

	/**
	 * Selects one from possible executable file.
	 * 
	 * @param execFiles
	 *            filtered array of possible executable files to select from
	 *            (array of filtered ExecFile objects)
	 * @return selected ExecFile to be executed, null for none selected
	 */
	public ExecFile selectExecFile(ExecFile[] execFiles);

	/**
	 * Selects one from possible stdout file.
	 * 
	 * @param stdouts
	 *            filtered array of possible stdout files to select from (array
	 *            of filtered BaseFileType objects)
	 * @return selected BaseFileType, null for none selected
	 */
	public BaseFileType selectStdoutFile(BaseFileType[] stdouts);

	/**
	 * Selects one from possible stdin file.
	 * 
	 * @param stdins
	 *            filtered array of possible stdin files to select from (array
	 *            of filtered BaseFileType objects)
	 * @return selected BaseFileType, null for none selected
	 */
	public BaseFileType selectStdinFile(BaseFileType[] stdins);

	/**
	 * Selects one from possible stderr file.
	 * 
	 * @param stderrs
	 *            filtered array of possible stderr files to select from (array
	 *            of filtered BaseFileType objects)
	 * @return selected BaseFileType, null for none selected
	 */
	public BaseFileType selectStderrFile(BaseFileType[] stderrs);
}
