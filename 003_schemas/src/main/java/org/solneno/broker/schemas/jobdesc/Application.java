package org.solneno.broker.schemas.jobdesc;

/**
 * An application named in an executable, with an optional version.
 */
public class Application implements java.io.Serializable {
	private String _name;
	private String _version;

	public Application() {
		super();
	}

	public String getName() {
		return this._name;
	}

	public void setName(final String name) {
		this._name = name;
	}

	public String getVersion() {
		return this._version;
	}

	public void setVersion(final String version) {
		this._version = version;
	}

}
