package org.solneno.broker.schemas.jobdesc;

/**
 * A notification consumer address; recursive consumers also get the events of the tasks.
 */
public class Consumer implements java.io.Serializable {
	private String _content;
	private boolean _recursive;

	public Consumer() {
		super();
	}

	public String getContent() {
		return this._content;
	}

	public void setContent(final String content) {
		this._content = content;
	}

	public boolean isRecursive() {
		return this._recursive;
	}

	public void setRecursive(final boolean recursive) {
		this._recursive = recursive;
	}

}
