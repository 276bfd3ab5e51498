/*
 * Maps schema namespaces to loaded schema files and serves them to the XML Schema compiler as SAX
 * entities. Schemas are registered with addSchema before use. Lookups try the exact namespace
 * first, then a namespace prefix of the system id, then a file-name suffix.
 */
package org.solneno.broker.webservice.services.job_factory.util.description.validator.language.util;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class SchemaResolver implements EntityResolver {

	private HashMap<String, SchemaLoader> schemas;
	
	private Logger logger = Logger.getLogger(SchemaResolver.class.getName());
	
	public SchemaResolver() {
		this.schemas = new HashMap<String, SchemaLoader>();
	}
	
	public void addSchema(String file, String namespace) {

		SchemaLoader schema = null;

		try {
			schema = new SchemaLoader(file, namespace);
		} catch (Exception e) {
			logger.error(e);
			// A schema that fails to load is logged and skipped, leaving no new entry for its
			// namespace.
			return;
		}

		// A null namespace is a legal HashMap key, and adding a namespace again replaces its
		// earlier loader.
		schemas.put(namespace, schema);
	}

	/**
	 * Resolves a schema by exact namespace, then by namespace prefix of the
	 * system id, then by file name ending with the system id.
	 */
	@Override
	public InputSource resolveEntity(String publicId, String systemId) {

		SchemaLoader resolvedSchema = schemas.get(systemId);
		if (resolvedSchema == null) {
			Iterator<String> keyIterator = schemas.keySet().iterator();
			while (keyIterator.hasNext()) {
				String namespace = keyIterator.next();
				// When several keys are prefixes of the system id, the first key in the map's
				// unspecified iteration order wins.
				if (namespace != null && systemId.startsWith(namespace)) {
					resolvedSchema = schemas.get(namespace);
					break;
				}
			}
		}
		if (resolvedSchema == null) {
			Iterator<SchemaLoader> valuelIterator = schemas.values().iterator();
			while (valuelIterator.hasNext()) {
				SchemaLoader schema = valuelIterator.next();
				if (schema.getFile().endsWith(systemId)) {
					resolvedSchema = schema;
					break;
				}
			}
		}

		// Returning null lets the SAX parser fall back to its default resolution.
		return resolvedSchema == null ? null : resolvedSchema.getSchema();

	}

	public InputSource get(String systemId) {
		return this.resolveEntity(systemId, systemId);
	}
	
}
