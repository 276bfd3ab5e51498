package org.solneno.broker.webservice.services.job_factory.util.description.validator.language.util;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.xml.sax.InputSource;

/**
 * Reads a schema file once; each getSchema() call gives a fresh source of its content, carrying
 * the file's URI as system id so that relative imports resolve.
 */
public class SchemaLoader {

	private final String file;
	private final String namespace;
	private final byte[] content;

	public SchemaLoader(String file, String namespace) throws Exception {
		this.file = file;
		this.namespace = namespace;
		this.content = Files.readAllBytes(Paths.get(file));
	}

	public String getFile() {
		return file;
	}

	public InputSource getSchema() {
		InputSource source = new InputSource(new ByteArrayInputStream(content));
		source.setSystemId(Paths.get(file).toUri().toString());
		source.setPublicId(namespace);
		return source;
	}
}
