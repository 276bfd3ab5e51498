package org.solneno.broker.webservice.services.job_factory.util.description.validator.language.util;

/**
 * A schema file and the namespace it defines (null for a schema without a target namespace).
 */
public class SchemaDescription {

	private final String file;
	private final String namespace;

	public SchemaDescription(String file, String namespace) {
		this.file = file;
		this.namespace = namespace;
	}

	public String getFile() {
		return file;
	}

	public String getNamespace() {
		return namespace;
	}
}
