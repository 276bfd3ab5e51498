/*
 * Holds one staged entry as either a file or a directory, both of FileType; choiceValue keeps
 * whichever setter ran last.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * One staged file or directory.
 */
public class StageInOutItem implements java.io.Serializable {
	private java.lang.Object _choiceValue;
	private FileType _file;
	private FileType _directory;

	public StageInOutItem() {
		super();
	}

	public java.lang.Object getChoiceValue() {
		return this._choiceValue;
	}

	public FileType getFile() {
		return this._file;
	}

	public void setFile(final FileType file) {
		this._file = file;
		// The directory field is not cleared, so after setFile(a) then setDirectory(b) both
		// getters return values while getChoiceValue returns b.
		this._choiceValue = file;
	}

	public FileType getDirectory() {
		return this._directory;
	}

	public void setDirectory(final FileType directory) {
		this._directory = directory;
		this._choiceValue = directory;
	}

}
