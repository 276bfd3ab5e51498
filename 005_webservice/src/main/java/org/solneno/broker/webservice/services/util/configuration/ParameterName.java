/*
 * Lists the configuration keys that lookups accept, each bound to the name stored in the
 * configuration file. BaseConfiguration passes value() to ConfigurationDocument, which matches it
 * ignoring case against service and global parameter names. Prefixes such as "service." or
 * "registry." are only part of the stored name. Whether a value is service-level or global depends
 * on the section it sits in, not on the prefix.
 */
package org.solneno.broker.webservice.services.util.configuration;

public enum ParameterName {
	HOSTING_ENVIRONMET_BASE_URL("hosting_environment.base_url"),
	GLOBAL_RMI_TIMEOUT("rmi_timeout"),
	GLOBAL_REGISTRY_JDO_CONF("registry.jdo-conf"),
	DEFAULT_PATH("default.path"),
	SERVICE_AUTHORIZATION_DESCRIPTOR_FILE("authorization.descriptor"),
	SERVICE_AUTHORIZATION("service.authorization"),
	SERVICE_VERSION("service.version"),
	SERVICE_DEBUG("service.debug"),
	SERVICE_CREDENTIAL_CERT("service.cert"),
	SERVICE_CREDENTIAL_KEY("service.key"),
	SERVICE_CREDENTIAL_PROXY("service.proxy"),
	SERVICE_ALLOW_ANONYMOUS("service.allow.anonymous"),
	SERVICE_PROXY_MIN_LIFETIME("service.proxy_min_lifetime"),
	SERVICE_DELEGATION_REQUIRED("service.delegation.required"),
	RMI_REGISTRY_HOST("rmiregistry.host"),
	RMI_REGISTRY_PORT("rmiregistry.port"),
	/**
	 * Unlike its neighbours this key has no dotted form, and its text equals that of
	 * ParameterValue.SERVICE_FACTORY_RMI.
	 */
	RMI_REGISTRY_FACTORY_INTERFACE("ServiceFactoryInterface"),
	REGISTRY_DATABASE_NAME("registry.database_name"),
	REGISTRY_DATABASE_NAME_ACTIVE("registry.database_name_active"),
	REGISTRY_AUTHORIZATION("registry.authorization"),
	REGISTRY_THREADS("registry.threads"),
	PROXY_DATABASE_NAME("proxyreg.database_name"),
	EVENTS_DATABASE_NAME("eventsreg.database_name"),
	REQUEST_REPORTERS("request.reporters"),
	REQUEST_REPORTERS_OUTPUT("request.reporters.output"),
	REPORTER_LOGGER_STACKTRACE("reporter.logger.stack_trace"),
	REPORTER_LOGGER_EXPAND_ARRAYS("reporter.logger.expand_arrays"),
	REPORTER_LOGGER_OUTPUT("reporter.logger.output"),
	VALIDATOR_VALIDATE("validator.validate"),
	VALIDATOR_SCHEMA_QCG("validator.schema.qcg"),
	VALIDATOR_SCHEMA_JSDL("validator.schema.jsdl"),
	VALIDATOR_SCHEMA_JSDL_POSIX("validator.schema.jsdl-posix"),
	TRANSLATOR_ALIASES("translator.aliases"),
	TRANSLATOR_JSDL_XSLT("translator.jsdl.xslt"),
	RM_PROVIDERS_FILE("rm.providers_list"),
	MONITOR_CONSUMER("monitor.consumer"),
	PERFORMANCE_STATISTICS("statistics.performance"),
	MOUNT_POINT("mount_point");
	
	/**
	 * Exact key text, fixed at construction and never changed afterwards.
	 */
	private String value;
	
	private ParameterName(final String value) {
		this.value = value;
	}
	
	/**
	 * Returns the key as written here; case does not matter for lookups because matching ignores
	 * it.
	 */
	public String value() {
		return value;
	}
}
