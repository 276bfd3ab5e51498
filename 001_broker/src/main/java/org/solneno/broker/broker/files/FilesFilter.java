package org.solneno.broker.broker.files;

import org.solneno.broker.schemas.jobdesc.BaseFileType;
import org.solneno.broker.schemas.jobdesc.ExecFile;
import org.solneno.broker.schemas.jobdesc.StageInOutItem;

/**
 * Interface defining filtering mechanism for select execFile from incoming
 * ExecutionType
 * 
 * 
 */
public interface FilesFilter {

	/**
	 * Filter for executable file
	 * 
	 * @param execFile
	 *            the ExecFile object
	 * @return true if executable file should be considered, false otherwise
	 */
	public boolean acceptExecFile(ExecFile execFile);

	/**
	 * Filter for stdout file
	 * 
	 * @param stdout
	 *            the BaseFileType (stdout) object
	 * @return true if stdout file should be considered, false otherwise
	 */
	public boolean acceptStdoutFile(BaseFileType stdout);

	/**
	 * Filter for stderr file
	 * 
	 * @param stderr
	 *            the BaseFileType (stderr) object
	 * @return true if stderr file should be considered, false otherwise
	 */
	public boolean acceptStderrFile(BaseFileType stderr);

	/**
	 * Filter for stdin file
	 * 
	 * @param stdin
	 *            the BaseFileType (stdin) object
	 * @return true if stdin file should be considered, false otherwise
	 */
	public boolean acceptStdinFile(BaseFileType stdin);

	/**
	 * Filter for stageInOut item
	 * 
	 * @param stageInOutItem
	 *            the StageInOutItem object
	 * @return true if StageInOutItem file should be considered, false otherwise
	 */
	public boolean acceptStageInOutItem(StageInOutItem stageInOutItem);
}
