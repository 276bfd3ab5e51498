package org.solneno.broker.broker.files;

import java.util.Collection;
import java.util.LinkedList;

import org.apache.log4j.Logger;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.CoallocationInOutFileDir;
import org.solneno.broker.schemas.jobdesc.BaseFileType;
import org.solneno.broker.schemas.jobdesc.ExecFile;
import org.solneno.broker.schemas.jobdesc.ExecutionType;
import org.solneno.broker.schemas.jobdesc.FileType;
import org.solneno.broker.schemas.jobdesc.Location;
import org.solneno.broker.schemas.jobdesc.LocationProperty;
import org.solneno.broker.schemas.jobdesc.StageInOutItem;
import org.solneno.broker.schemas.jobdesc.types.BaseFileTypeCreationFlagType;
import org.solneno.broker.schemas.jobdesc.types.BaseFileTypeTypeType;
import org.solneno.broker.schemas.jobdesc.types.LocationTypes;
import org.solneno.broker.shared.constants.FileProperty;
import org.solneno.broker.util.LocationPropertiesParser;

/**
 * Static helpers that turn job description file elements into CoallocationInOutFileDir records.
 * Physical type is 1 for a file and 2 for a directory. Logical type is 1 for in, 2 for out, 16 for
 * stdin, 32 for stdout, 64 for stderr and 128 for executable. Store type is 8 for reference
 * locations and 1 otherwise.
 */
public class FilesConverter {

	public static Logger logger = Logger.getLogger(FilesConverter.class);

	/**
	 * Creates FileType object with local qcglocal://localhost/ + path "in"
	 * stage file with "660" permissions.
	 * 
	 * @param path
	 *            the stage file path (file name)
	 * @param name
	 *            the stage file name
	 * @return created FileType object
	 */
	public static FileType createLocalGrmsFile(String path, String name) {
		FileType fileType = new FileType();

		fileType.setType(BaseFileTypeTypeType.IN);
		fileType.setName(name);
		fileType.setRequired(true);
		fileType.setPermissions("660");
		fileType.setDeleteOnTermination(true);

		Location location = new Location();
		location.setType(LocationTypes.URL);
		location.setContent("qcglocal://localhost/" + path);
		fileType.setLocation(location);

		return fileType;
	}

	/**
	 * Creates BaseFileType object with local qcglocal://localhost/ + path
	 * file with "660" permissions.
	 * 
	 * @param path
	 *            the stage file path (file name)
	 * @return created BaseFileType object
	 */
	public static BaseFileType createLocalGrmsBaseFile(String path) {
		// Unlike createLocalGrmsFile, no type, name or required flag is set here.
		BaseFileType fileType = new BaseFileType();

		fileType.setPermissions("660");
		fileType.setDeleteOnTermination(true);

		Location location = new Location();
		location.setType(LocationTypes.URL);
		location.setContent("qcglocal://localhost/" + path);
		fileType.setLocation(location);

		return fileType;
	}

	/**
	 * Creates StageInOutItem object (to be used for adding to existing inData
	 * tree in JSDL structure)
	 * 
	 * @param name
	 *            - filename
	 * @param url
	 *            - URL to file
	 * @param permissions
	 *            - permissions
	 * @return created StageInOutItem object
	 */
	public static StageInOutItem createStageInItem(String name, String url, String permissions) {
		// The item wraps an IN FileType whose URL location is the given url.
		StageInOutItem item = new StageInOutItem();

		FileType file = new FileType();
		item.setFile(file);

		file.setName(name);
		file.setType(BaseFileTypeTypeType.IN);
		file.setPermissions(permissions);

		Location location = new Location();
		file.setLocation(location);

		location.setType(LocationTypes.URL);
		location.setContent(url);

		return item;
	}

	/**
	 * For each task collects required information on files specified by
	 * {@link ExecutionType}. Tasks files descriptions are taken from:
	 * stageInOut, application.executable.execFile (executable, preprocess,
	 * main, postprocess), stdout, stdin and stderr.
	 * 
	 * @param execution
	 *            the file to parse
	 * @return collection of files definition joined to each task
	 * @throws QCGException
	 */
	public static Collection<CoallocationInOutFileDir> parseTaskFiles(ExecutionType execution) throws QCGException {
		// This is checked only with assertions enabled. Otherwise a null execution fails with
		// NullPointerException in parseExecFiles.
		assert execution != null;

		CoallocationInOutFileDir tmpFile;
		// Result order is exec files, then stdout, stdin and stderr, then stage in/out items.
		// LinkedList keeps that insertion order.
		Collection<CoallocationInOutFileDir> result = new LinkedList<CoallocationInOutFileDir>();

		// parse exec files
		FilesConverter.parseExecFiles(execution, result);

		// parse stdout
		tmpFile = FilesConverter.parseStdoutFile(execution);
		if (tmpFile != null)
			result.add(tmpFile);

		// parse stdin
		tmpFile = FilesConverter.parseStdinFile(execution);
		if (tmpFile != null)
			result.add(tmpFile);

		// parse stderr
		tmpFile = FilesConverter.parseStderrFile(execution);
		if (tmpFile != null)
			result.add(tmpFile);

		// parse arguments for files/directories
		FilesConverter.parseArgumentFilesDirs(execution, result);

		return result;
	}

	public static void parseExecFiles(ExecutionType execution, Collection<CoallocationInOutFileDir> result)
			throws QCGException {
		// getExecutable() must not be null. An exec file is dropped only when its parse mode
		// property equals "noparse", ignoring case. Missing properties, a missing key or a null
		// value all keep it.
		for (ExecFile exec : execution.getExecutable().getExecFile()) {

			// The parser is assigned inside the condition. Short-circuiting means it is read only
			// after that assignment.
			LocationPropertiesParser parser;

			// exec files marked with parse mode "noparse" are skipped
			if (exec.getFile().getLocationProperties() == null
					|| !(parser = new LocationPropertiesParser(exec.getFile().getLocationProperties()))
							.hasProperty(FileProperty.PARSE_MODE.key())
					|| parser.getProperty(FileProperty.PARSE_MODE.key()) == null
					|| !parser.getProperty(FileProperty.PARSE_MODE.key()).equalsIgnoreCase("noparse"))
				result.add(FilesConverter.parseExecFile(exec));
		}
	}

	/**
	 * The name falls back to "exec-file". Required and append are fixed whatever the file
	 * declares.
	 */
	public static CoallocationInOutFileDir parseExecFile(ExecFile exec) throws QCGException {
		CoallocationInOutFileDir tmpFile;

		tmpFile = FilesConverter.parseBaseFileType(exec.getFile());

		tmpFile.setName((exec.getFile().getName() != null) ? exec.getFile().getName() : "exec-file");
		// physical type: file, logical type: executable
		tmpFile.setPhysicalType((short) 1);
		tmpFile.setLogicalType((short) 128);
		tmpFile.setRequired(true);
		tmpFile.setAppend(false);

		return tmpFile;
	}

	public static CoallocationInOutFileDir parseStdoutFile(ExecutionType execution) throws QCGException {
		CoallocationInOutFileDir result = null;

		if (execution.getStdout() != null) {
			// The cast assumes the choice value is a BaseFileType. The directory flag only
			// switches the physical type. A null choice value yields null even when a directory is
			// given.
			BaseFileType stdout = (BaseFileType) execution.getStdout().getChoiceValue();
			boolean dir = execution.getStdout().getDirectory() != null;

			if (stdout != null) {
				result = FilesConverter.parseBaseFileType(stdout);
				// force permissions to 600
				result.setPermissions("600");
				result.setName("stdout");
				// physical type: directory (2) or file (1), logical type: stdout
				result.setPhysicalType(dir ? (short) 2 : (short) 1);
				result.setLogicalType((short) 32);
				result.setRequired(true);
				result.setAppend(true);
				logger.debug("stdout file store type [" + result.getStoreType() + "]");
			}
		}

		return result;
	}

	public static CoallocationInOutFileDir parseStdinFile(ExecutionType execution) throws QCGException {
		CoallocationInOutFileDir result = null;

		// Stdin has no directory variant, so its physical type is always file.
		BaseFileType stdin = execution.getStdin();
		if (stdin != null) {
			result = FilesConverter.parseBaseFileType(stdin);
			// force permissions to 600
			result.setPermissions("600");
			result.setName("stdin");
			// physical type: file, logical type: stdin
			result.setPhysicalType((short) 1);
			result.setLogicalType((short) 16);
			result.setRequired(true);
			result.setAppend(true);
		}

		return result;
	}

	public static CoallocationInOutFileDir parseStderrFile(ExecutionType execution) throws QCGException {
		CoallocationInOutFileDir result = null;

		if (execution.getStderr() != null) {
			BaseFileType stderr = (BaseFileType) execution.getStderr().getChoiceValue();
			boolean dir = execution.getStderr().getDirectory() != null;

			if (stderr != null) {
				result = FilesConverter.parseBaseFileType(stderr);
				// force permissions to 600
				result.setPermissions("600");
				result.setName("stderr");
				// physical type: directory (2) or file (1), logical type: stderr
				result.setPhysicalType(dir ? (short) 2 : (short) 1);
				result.setLogicalType((short) 64);
				result.setRequired(true);
				result.setAppend(true);
			}
		}

		return result;
	}

	public static void parseArgumentFilesDirs(ExecutionType execution, Collection<CoallocationInOutFileDir> result)
			throws QCGException {
		if (execution.getStageInOut() != null) {
			// The file is checked before the directory, so an item holding both is treated as a
			// file. Items with neither are skipped.
			for (int i = 0; i < execution.getStageInOut().getStageInOutItemCount(); i++) {
				CoallocationInOutFileDir tmpFile = null;
				if (execution.getStageInOut().getStageInOutItem(i).getFile() != null) {
					FileType file = execution.getStageInOut().getStageInOutItem(i).getFile();
					tmpFile = FilesConverter.parseFileType(file);
					tmpFile.setPhysicalType((short) 1);
					// logical type: in (1) or out (2)
					if (file.getType().toString().equals("in"))
						tmpFile.setLogicalType((short) 1);
					else
						tmpFile.setLogicalType((short) 2);
				} else if (execution.getStageInOut().getStageInOutItem(i).getDirectory() != null) {
					FileType dir = execution.getStageInOut().getStageInOutItem(i).getDirectory();
					tmpFile = FilesConverter.parseFileType(dir);
					tmpFile.setPhysicalType((short) 2);
					if (dir.getType().toString().equals("in"))
						tmpFile.setLogicalType((short) 1);
					else
						tmpFile.setLogicalType((short) 2);
				}

				if (tmpFile != null)
					result.add(tmpFile);
			}
		}
	}

	/**
	 * The file's own required flag and permissions replace the defaults. A null permissions value
	 * replaces "700" with null.
	 */
	protected static CoallocationInOutFileDir parseFileType(FileType fileType) throws QCGException {
		CoallocationInOutFileDir tmpFile;

		tmpFile = FilesConverter.parseBaseFileType(fileType);
		tmpFile.setName(fileType.getName());
		tmpFile.setRequired(fileType.getRequired());
		// Append is set only for the APPEND creation flag.
		tmpFile.setAppend((fileType.getCreationFlag() != null)
				&& (fileType.getCreationFlag() == BaseFileTypeCreationFlagType.APPEND));
		tmpFile.setPermissions(fileType.getPermissions());

		return tmpFile;
	}

	protected static CoallocationInOutFileDir parseBaseFileType(BaseFileType baseFile) throws QCGException {
		// These defaults apply unless the caller overwrites them. Exec files keep "700", while
		// stdout, stdin and stderr force "600".
		CoallocationInOutFileDir tmpFile = new CoallocationInOutFileDir();
		// set some default values
		tmpFile.setPermissions("700");
		tmpFile.setRequired(true);
		tmpFile.setAppend(false);

		// Reference locations are stored verbatim and skip the relative-path rewrite below.
		if (baseFile.getLocation().getType() == LocationTypes.REFERENCE) {
			tmpFile.setLocation(baseFile.getLocation().getContent());
			tmpFile.setStoreType((short) 8);
		} else {
			String origLocation = baseFile.getLocation().getContent();
			String finalLocation = origLocation;
			if (!origLocation.contains("://") && !origLocation.startsWith("/") && !origLocation.startsWith("$")) {
				// relative locations are prefixed with the ${TASK_DIR} variable
				finalLocation = "${TASK_DIR}/" + origLocation;
				logger.debug("location [" + origLocation + "] is relative changing to [" + finalLocation + "]");
			} else
				logger.debug("location [" + origLocation + "] absolute - not changing");
			tmpFile.setLocation(finalLocation);
			tmpFile.setStoreType((short) 1);
		}

		// add location properties
		if (baseFile.getLocationProperties() != null
				&& baseFile.getLocationProperties().getLocationPropertyCount() > 0) {
			// Property names that FileProperty.fromKey rejects with IllegalArgumentException are
			// only logged. The remaining properties are still added.
			for (LocationProperty prop : baseFile.getLocationProperties().getLocationProperty()) {
				try {
					FileProperty fileProp = FileProperty.fromKey(prop.getName());
					logger.debug("Adding property [" + fileProp.name() + "=" + prop.getContent() + "]");
					tmpFile.addProperty(fileProp, prop.getContent());
				} catch (IllegalArgumentException ex) {
					logger.warn(ex);
				}
			}
		}

		return tmpFile;
	}
}
