/*
 * Holds a standard stream target as either a file or a directory, both of BaseFileType;
 * choiceValue follows whichever setter ran last.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * A standard stream written to a file or a directory.
 */
public class StdStream implements java.io.Serializable {
	private java.lang.Object _choiceValue;
	private BaseFileType _file;
	private BaseFileType _directory;

	public StdStream() {
		super();
	}

	public java.lang.Object getChoiceValue() {
		return this._choiceValue;
	}

	public BaseFileType getFile() {
		return this._file;
	}

	public void setFile(final BaseFileType file) {
		this._file = file;
		// The directory field keeps any earlier value, so a caller deciding between file and
		// directory should compare against getChoiceValue.
		this._choiceValue = file;
	}

	public BaseFileType getDirectory() {
		return this._directory;
	}

	public void setDirectory(final BaseFileType directory) {
		this._directory = directory;
		this._choiceValue = directory;
	}

}
