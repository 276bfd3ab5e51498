package org.solneno.broker.broker.files;

import org.solneno.broker.schemas.jobdesc.BaseFileType;
import org.solneno.broker.schemas.jobdesc.ComputingResourceParameterType;
import org.solneno.broker.schemas.jobdesc.ExecFile;
import org.solneno.broker.schemas.jobdesc.ExecPropertiesChoiceItem;
import org.solneno.broker.schemas.jobdesc.StageInOutItem;
import org.solneno.broker.schemas.schedulingplan.ComputingResourceType;
import org.solneno.broker.schemas.schedulingplan.ComputingResourceTypeItem;
import org.solneno.broker.shared.resources.MachineParametersComparator;
import org.solneno.broker.shared.resources.MachineParametersRegExpComparator;

/**
 * class implementing both FilesFilter and FilesSelector interfaces for
 * dynamically select correct execFile from incoming ExecutionType.
 * 
 * 
 */
public class TaskFilesFilterSelector implements FilesFilter, FilesSelector {

	/**
	 * Both fields are written only by the constructor.
	 */
	private ComputingResourceType machineParams = null;
	private MachineParametersComparator comparator = null;

	/**
	 * @param machineParams
	 *            on which the job will be created
	 */
	public TaskFilesFilterSelector(ComputingResourceType machineParams) {
		this.machineParams = machineParams;
		// The regexp comparator decides how a file's constraint matches a machine value.
		this.comparator = new MachineParametersRegExpComparator();
	}

	/**
	 * Filters out ExecFile from possible executable files. ExecFile objects
	 * sets additional constraints on machine parameters (e.g. memory).
	 * {@link ExecFile} objects must meet all these constraints from the
	 * execProperties element to be accepted.
	 * 
	 * @see org.solneno.broker.broker.files.FilesFilter#acceptExecFile(org.solneno.broker.schemas.jobdesc.ExecFile)
	 */
	@Override
	public boolean acceptExecFile(ExecFile execFile) {
		// With null machine params or zero items, every exec file passes and its constraints are
		// not checked. This also keeps findMachineParam from reading null machineParams.
		if (!this.hasMachineParams())
			return true;

		if (execFile.getExecProperties() == null || execFile.getExecProperties().getExecPropertiesChoice() == null
				|| execFile.getExecProperties().getExecPropertiesChoice().getExecPropertiesChoiceItemCount() == 0)
			return true;

		ExecPropertiesChoiceItem[] items = execFile.getExecProperties().getExecPropertiesChoice()
				.getExecPropertiesChoiceItem();

		// All host parameters must match, so one mismatch rejects the file. Choice items without a
		// host parameter are ignored.
		for (ExecPropertiesChoiceItem item : items) {
			ComputingResourceParameterType paramType = item.getHostParameter();

			if (paramType != null && !this.matchesMachineParams(paramType))
				return false;
		}

		return true;
	}

	/**
	 * @see org.solneno.broker.broker.files.FilesFilter#acceptStageInOutItem(org.solneno.broker.schemas.jobdesc.StageInOutItem)
	 */
	@Override
	public boolean acceptStageInOutItem(StageInOutItem stageInOutItem) {
		return true;
	}

	/**
	 * @see org.solneno.broker.broker.files.FilesFilter#acceptStderrFile(org.solneno.broker.schemas.jobdesc.BaseFileType)
	 */
	@Override
	public boolean acceptStderrFile(BaseFileType stderr) {
		return true;
	}

	/**
	 * @see org.solneno.broker.broker.files.FilesFilter#acceptStdinFile(org.solneno.broker.schemas.jobdesc.BaseFileType)
	 */
	@Override
	public boolean acceptStdinFile(BaseFileType stdin) {
		return true;
	}

	/**
	 * @see org.solneno.broker.broker.files.FilesFilter#acceptStdoutFile(org.solneno.broker.schemas.jobdesc.BaseFileType)
	 */
	@Override
	public boolean acceptStdoutFile(BaseFileType stdout) {
		return true;
	}

	/**
	 * Selects ExecFile with the highest number of elements in execProperties.
	 * 
	 * @see org.solneno.broker.broker.files.FilesSelector#selectExecFile(org.solneno.broker.schemas.jobdesc.ExecFile[])
	 */
	@Override
	public ExecFile selectExecFile(ExecFile[] execFiles) {
		// The first file is always taken. A later file replaces it only with a strictly larger
		// item count, so ties keep the earlier one. For example, counts [2, 3, 3] select the
		// second file. An empty array gives null, and a null array throws NullPointerException.
		ExecFile selected = null;
		int max = 0;

		for (ExecFile file : execFiles) {
			if (selected != null) {
				if (file.getExecProperties() != null
						&& file.getExecProperties().getExecPropertiesChoice() != null
						&& file.getExecProperties().getExecPropertiesChoice()
								.getExecPropertiesChoiceItemCount() > 0
						&& file.getExecProperties().getExecPropertiesChoice()
								.getExecPropertiesChoiceItemCount() > max) {
					selected = file;
					max = file.getExecProperties().getExecPropertiesChoice().getExecPropertiesChoiceItemCount();
				}
			} else {
				selected = file;
				if (file.getExecProperties() != null && file.getExecProperties().getExecPropertiesChoice() != null)
					max = file.getExecProperties().getExecPropertiesChoice().getExecPropertiesChoiceItemCount();
				else
					max = 0;
			}
		}

		return selected;
	}

	/**
	 * Selects first element from the list (if any).
	 * 
	 * @see org.solneno.broker.broker.files.FilesSelector#selectStderrFile(org.solneno.broker.schemas.jobdesc.BaseFileType[])
	 */
	@Override
	public BaseFileType selectStderrFile(BaseFileType[] stderrs) {
		BaseFileType selected = null;

		// A null or empty array yields null.
		if (stderrs != null && stderrs.length > 0)
			selected = stderrs[0];

		return selected;
	}

	/**
	 * Selects first element from the list (if any).
	 * 
	 * @see org.solneno.broker.broker.files.FilesSelector#selectStdinFile(org.solneno.broker.schemas.jobdesc.BaseFileType[])
	 */
	@Override
	public BaseFileType selectStdinFile(BaseFileType[] stdins) {
		BaseFileType selected = null;

		if (stdins != null && stdins.length > 0)
			selected = stdins[0];

		return selected;
	}

	/**
	 * Selects first element from the list (if any).
	 * 
	 * @see org.solneno.broker.broker.files.FilesSelector#selectStdoutFile(org.solneno.broker.schemas.jobdesc.BaseFileType[])
	 */
	@Override
	public BaseFileType selectStdoutFile(BaseFileType[] stdouts) {
		BaseFileType selected = null;

		if (stdouts != null && stdouts.length > 0)
			selected = stdouts[0];

		return selected;
	}

	/**
	 * Checks if the machine parameter of the same name matches required
	 * parameter from the fileParam
	 * 
	 * @param fileParam
	 *            required parameters
	 * @return true if one matches
	 */
	private boolean matchesMachineParams(ComputingResourceParameterType fileParam) {
		// When no machine parameter has this name, null is passed on and the comparator decides
		// the outcome.
		String fileParamName = fileParam.getName().name();
		org.solneno.broker.schemas.schedulingplan.ComputingResourceParameterType machineParam = findMachineParam(fileParamName);

		return this.comparator.matches(machineParam, fileParam);
	}

	/**
	 * Finds parameter name in the list of machine parameters
	 * 
	 * @param paramName
	 *            parameter name
	 * @return parameter, if found, null if not found
	 */
	private org.solneno.broker.schemas.schedulingplan.ComputingResourceParameterType findMachineParam(String paramName) {

		// Names are compared ignoring case, and the first match wins. Null items and items without
		// a host parameter are skipped.
		for (ComputingResourceTypeItem compResourceItem : this.machineParams.getComputingResourceTypeItem()) {
			if (compResourceItem != null && compResourceItem.getHostParameter() != null
					&& compResourceItem.getHostParameter().getName().name().equalsIgnoreCase(paramName))
				return compResourceItem.getHostParameter();
		}

		return null;
	}

	private boolean hasMachineParams() {
		return this.machineParams != null && this.machineParams.getComputingResourceTypeItemCount() > 0;
	}
}
