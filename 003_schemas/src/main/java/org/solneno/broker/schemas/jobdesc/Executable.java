/*
 * Stores the application and the list of executable files in separate fields set on their own, so
 * callers check both.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * What a task runs: a named application or executable files.
 */
public class Executable implements java.io.Serializable {
	private Application _application;
	/**
	 * Never null; files keep the order in which they were added.
	 */
	private java.util.Vector<ExecFile> _execFileList = new java.util.Vector<ExecFile>();

	public Executable() {
		super();
	}

	public Application getApplication() {
		return this._application;
	}

	public void setApplication(final Application application) {
		this._application = application;
	}

	public void addExecFile(final ExecFile vExecFile) {
		this._execFileList.addElement(vExecFile);
	}

	public ExecFile[] getExecFile() {
		return this._execFileList.toArray(new ExecFile[0]);
	}

	public int getExecFileCount() {
		return this._execFileList.size();
	}

	/**
	 * Replaces the whole list: it is cleared first and then refilled in array order, so an empty
	 * array leaves no files.
	 */
	public void setExecFile(final ExecFile[] vExecFileArray) {
		this._execFileList.clear();
		for (int i = 0; i < vExecFileArray.length; i++) {
			this._execFileList.add(vExecFileArray[i]);
		}
	}

}
