/*
 * Declares every broker configuration key as an enum constant pairing its property-file name with
 * a description, a value Type and an optional default. The constructor only stores these five
 * values; QCGProperties reads them, asserting the Type in its typed getters, substituting
 * defaultValue when hasDefaultValue is true, and trimming what the loaded Properties return.
 * Defaults built from QCGEnvironment.getGrmsBrokerDir() are evaluated once, when the enum class
 * initializes. The public setters change the shared constants, so any change is seen by every
 * later lookup in the JVM.
 */
package org.solneno.broker.shared.properties;

import org.solneno.broker.shared.QCGEnvironment;

/**
 * Enumeration with all the <b>QCG-Broker</b> configuration properties. All properties have
 * its name, type, description and optionally some default value.
 * 
 */
public enum QCGProperty {
	
	/**
	 * Entries marked false carry a null default, so QCGProperties.getProperty returns null when
	 * the loaded file lacks the key, and isSet then returns false.
	 */
	JOBDESC_SCHEMA(			"common.schemaFile",					"Location of schema file",										Type.STRING, 	false, null),
	
	SERVICE_CERT(			"common.servicecert",					"Path to GRMS credential",										Type.STRING,	false, null),
	SERVICE_KEY(			"common.servicekey",					"Path to GRMS credential's key",								Type.STRING,	false, null),
	SERVICE_CERTKEY(		"common.servicecertkey",				"Path to GRMS credential with key",								Type.STRING,	false, null),
	SERVICE_PROXY(			"common.serviceproxy",					"Path to GRMS credential's proxy",								Type.STRING,	false, null),
	/**
	 * An absent common.serviceCaPath yields "/etc/grid-security/certificates"; a value present in
	 * the file replaces it after trimming.
	 */
	SERVICE_CA_PATH(		"common.serviceCaPath",					"Path to GRMS CA path",											Type.STRING,	true, "/etc/grid-security/certificates"),
	
	GAS_LOCATION(			"common.gridlab.gasLocation",			"GAS service url",												Type.STRING,	false, null),
	GAS_DN(					"common.gridlab.gasDN",					"GAS service DN",												Type.STRING,	false, null),
	
	/**
	 * These defaults are "file:" URLs built from the broker directory, e.g. a directory /opt/b
	 * gives "file:/opt/b/lib/grms.jar".
	 */
	RMI_CODEBASE(			"common.rmi.codebase",					"RMI codebase",													Type.STRING,	true, "file:"+QCGEnvironment.getGrmsBrokerDir()+"/lib/grms.jar"),	
	RMI_POLICY(				"common.rmi.policy",					"RMI policy definition file",									Type.STRING,	true, "file:"+QCGEnvironment.getGrmsBrokerDir()+"/etc/rmi.policy"),
	/**
	 * Read with getPropertyAsInt: a file value " 60021 " is trimmed and parsed to 60021, an absent
	 * key gives the default 60020, and non-numeric text throws NumberFormatException.
	 */
	RMI_PORT(				"common.rmi.port",						"RMI interface port",		 									Type.INT,		true, "60020"),	
	
	FACTORY_INTERFACE(		"common.factory.interface",				"Name of main factory interface",								Type.STRING,	true, "common.factory.interface"),
	
	JOBS_DIR(				"broker.jobsDir",						"Path to directory where GRMS stores job's informations",		Type.STRING,	true, "jobs"),	
	
	/**
	 * Boolean entries go through Boolean.parseBoolean, so only "true" in any letter case enables
	 * this; "yes" or "1" read as false.
	 */
	USE_HOST_CONFIG_FILES(	"broker.useHostConfigFiles",			"If 'true' broker will try to use (download) " +
																	"host's configuration file (see 'broker.hostConfigFile')",		Type.BOOLEAN,	true, "false"),

	HOST_CONFIG_FILE(		"broker.hostConfigFile",				"Path to host's configuration file (used with " +
																	"'broker.useHostConfigFiles')",		 							Type.STRING,	true, "/etc/grms_config.conf"),
	/**
	 * Stored as a string like every default; getPropertyAsInt turns "1800" into 1800, which the
	 * description gives in seconds, i.e. 30 minutes.
	 */
	HOST_CONFIG_FILE_EXPIRE("broker.hostConfigFileExpire",			"Number of seconds when local copy of host " +
																	"configuration file will expire (1800 per default)",			Type.INT,		true, "1800"),
	
	REMOVE_WORKING_DIRECTORY("broker.removeWorkingDir",				"If 'true' (default) working directory will be " +
																	"removed after job finish",	 									Type.BOOLEAN,	true, "false"),

	COPY_EXEC_FILE(			"broker.copyExecFile",					"If true (default) GRMS will copy exec files pointed by " +
																	"'file://' to working directory",								Type.BOOLEAN,	true, "true"),
	
	IGNORE_CHECKPOINT_FAILURE("broker.ignoreCheckpointFailure",		"If true (default) GRMS will ignore application exit errors " +
																	"during checkpointing", 										Type.BOOLEAN,	true, "true"),
	
	EXEC_THREADS(			"broker.execThreads",					"Number of execution threads (5 by default)",					Type.INT,		true, "5"),
	
	NOTIF_THREADS(			"broker.notifThreads",					"Number of notification threads (5 by default)",				Type.INT,		true, "5"),
	
	QCG_SSL_NOTIFICATIONS(	"broker.smoa.notifications.ssl",		"SSL notifications support (must be configured " +
																	"in QCG Notification Broker) (false by default)",				Type.BOOLEAN, 	true, "false"),
	
	/**
	 * Unlike the second-based timeouts nearby, this one is in minutes per its description: 720
	 * minutes is 12 hours.
	 */
	QCG_NOTIFICATIONS_BROKER_VALID_TIME(	"broker.smoa.notifications.validTime", 	"Timeout (in minutes) when information about notification broker " +
																					"location invalidates (12 hours by default)",	Type.INT, 		true, 	"720"),
		
	QCG_EXEC_BASH_APPLICATIONS(	"broker.smoa.execBashApp",			"If true exec programs will be submitted as bash application " +
																	"to QCG (true by default)",										Type.BOOLEAN, 	true, 	"true"),

	DSP_TIMEOUT(			"broker.smoa.timeout",					"Timeout for BES server communication (in seconds, " +
																	"5 by default)",												Type.INT,		true, 	"5"),

	/**
	 * Declared STRING, so callers get the raw "9000,9100" text and split the two bounds
	 * themselves; the integer getter does not apply to it.
	 */
	DSP_NOTIFICATIONS_PORT_RANGE("broker.smoa.notifications.portRange", "Port numbers range for BES notifications listening " +
																	"(9000,9100 by default)",										Type.STRING,	true,	"9000,9100"),
	
	GT2_PORT_RANGE(			"broker.gt2.portRange",					"Port numbers range for GT2 communication (9000,9200 by " +
																	"default)",														Type.STRING,	true,	"9000,9200"),
	
	GT2_JOB_SAVE_STATE(		"broker.gt2.saveState",					"If true (default) GT2 will save job state",					Type.BOOLEAN, 	true, 	"true"),
	
	GT2_TWO_PHASE_COMMIT(	"broker.gt2.twoPhaseCommit",			"If true (default) GRMS will use two-phase-commit mechanism " +
																	"during GT2 job submission",	 								Type.BOOLEAN, 	true, 	"true"),

	GT2_TWO_PHASE_COMMIT_TIMEOUT(			"broker.gt2.twoPhaseCommitTimeout",		"Timeout for GT2 two-phase-commit (5000 by default)",	Type.INT,	true,	"5000"),

	MAX_PS_ITERATIONS(		"broker.ps.max",						"Maximum number of decomposed parameters sweep tasks",			Type.INT,		true,	"128"),
	
	COORDINATOR_URL(		"broker.qoscos.coordinator",			"URL pointing to QosCosGrid Node Coordinator service " +
																	"(no default value)", 											Type.STRING,	false,	null),

	NOTIFICAITON_BROKER_URL("broker.notificationbroker.url",		"URL pointing to QCG notification broker service " +
																	"(no default value)", 											Type.STRING,	false,	null),

	NOTIF_EXPIRATION(		"broker.notification.expiration",		"Notification lifetime (in seconds) after publisher finished " +
																	"(300 by default)", 											Type.INT,		true,	"300"),

	/**
	 * The "${GRMS_WORKING_DIR}" text is returned literally by QCGProperties, which performs no
	 * variable expansion.
	 */
	TEMP_DIR(				"broker.tmpDir",						"Directory for GRMS temporary files " +
																	"(${GRMS_WORKING_DIR}/var by default)", 						Type.STRING,	true,	"${GRMS_WORKING_DIR}/var"),

	RES_MANAGER_CLASS(		"resmanager.class",						"ReservationManager class",										Type.STRING,	false, null),

	RESC_DISC_CLASS(		"rescdisc.class",						"ResourceDiscovery class",										Type.STRING,	false, null),

	/**
	 * Only the text is read here; the choice between "timing" and "single" rests with callers, and
	 * SCHEDULER_INTERVAL below matters only for "timing" per its description.
	 */
	SCHEDULER_TYPE(			"broker.scheduler",						"Type of broker's scheduler (timing, single)" +
																	"(single by default)", 											Type.STRING, 	true, "single"),
	
	SCHEDULER_INTERVAL(		"broker.scheduler.timing.interval",		"Number of seconds to sleep between next scheduler step " +
																	"(15 by default) used only for timing scheduler", 				Type.INT, 		true, "15"),

	SCHEDULER_PLUGIN(		"broker.scheduler.plugin",				"Class name of scheduling plugin " +
																	"(simulator.plugin.gridscheduling.tchernykhPlugin.QosCosPlugin " +
																	"by default)", 													Type.STRING, 	true, "simulator.plugin.gridscheduling.tchernykhPlugin.QosCosPlugin"),

	SCHEDULER_PLUGIN_CONFIG(	"broker.scheduler.plugin.config",	"Path to plugin configuration file (" + QCGEnvironment.getGrmsBrokerDir()+ "/etc/scheduling.conf " +
																	"by default)", 													Type.STRING, 	true, QCGEnvironment.getGrmsBrokerDir() + "/etc/scheduling.conf"),

	SCHEDULER_PLUGIN_DEBUG(	"broker.scheduler.plugin.debug",		"If true only limited number of plugin calls will be made", 	Type.BOOLEAN, 	true, "false"),
	
	SCHEDULER_PLUGIN_DEBUG_CALLS(	"broker.scheduler.plugin.debug.calls",	"Number of debug calls of plugin", 								Type.INT, 		true, "5"),
	
	/**
	 * Per its description the query holds %s placeholders for the window's first and last day;
	 * QCGProperties.getProperty(prop) returns it unformatted, and with no default an absent key
	 * gives null.
	 */
	GOCDB_DOWNTIME_QUERY(	"broker.scheduler.gocdb.downtimeQuery",	"URL of the downtimes read by the downtime filter, the window's first and last day " +
																	"as %s (the public GOCDB by default)",							Type.STRING,	false, null),

	RECEIVER_REGISTER_IN_GAS(		"receiver.registerInGAS",			"Should new jobs/tasks be registered in GAS (false " +
																		"by default)", 													Type.BOOLEAN, 	true, "false"),
	
	
	JDO_CONF_FILE(			"databaseEngine.jdo_conf_file",			"JDO configuration file path",									Type.STRING, 		false, null),
	
	JDO_DB_NAME(			"jobRepository.database_name",			"Name of job registry database name " +
																	"(jdo_conf_grms_jobreg by default)",							Type.STRING,	true, "jdo_conf_grms_jobreg"),	

	JDO_ACTIVE_DB_NAME(		"jobRepository.database_name_active",	"Name of job registry database name " +
																	"(jdo_conf_grms_jobreg by default)",							Type.STRING,	true, "jdo_conf_grms_jobreg"),	
	
	PROXY_DB_NAME(			"proxyRepository.database_name",		"Proxy database name",											Type.STRING, 		false, null),
	
	EVENTS_DB_NAME(			"eventsRepository.database_name",		"Proxy database name",											Type.STRING, 		false, null),
	
	
	/**
	 * Defaults to one attempt, with SUBMIT_DELAY giving 5 seconds between attempts per the
	 * descriptions.
	 */
	SUBMIT_TRAYOUTS(		"broker.submitRepetition.count",		"Number of trayouts to submitCoallocations coallocation " +
																	"(1 by default)",		 										Type.INT,			true, "1"),	
	SUBMIT_DELAY(			"broker.submitRepetition.delay",		"Number of seconds between next submitCoallocations trayout " +
																	"(5 by default)", 												Type.INT,			true, "5"),		

	
	WORKFLOW_HARD_VALIDATION(	"broker.workflow.validation.hard",	"Workflow's hard validation (false by default)",				Type.BOOLEAN,	true,	"false"),
	
	
	CHMOD_COMMAND(			"broker.command.chmod",					"Path to CHMOD command along with argument patterns",			Type.STRING,		false, null),

	// Myproxy renew service configuration
	
	MYPROXY_RENEW_COMMAND(	"broker.myproxy_renew.cmd",				"Myproxy renew command",										Type.STRING,		false, null),
	MYPROXY_RENEW_HOST(		"broker.myproxy_renew.arg.host",		"Myproxy renew host",											Type.STRING,		false, null),
	MYPROXY_RENEW_PORT(		"broker.myproxy_renew.arg.port",		"Myproxy renew port",											Type.STRING,		false, null),
	MYPROXY_RENEW_USER(		"broker.myproxy_renew.arg.user",		"Myproxy renew user",											Type.STRING,		false, null),
	MYPROXY_RENEW_CERT(		"broker.myproxy_renew.arg.cert",		"Myproxy renew cert",											Type.STRING,		false, null),
	MYPROXY_RENEW_AUTH(		"broker.myproxy_renew.arg.auth",		"Myproxy renew auth",											Type.STRING,		false, null),
	MYPROXY_RENEW_OUT(		"broker.myproxy_renew.arg.out",			"Myproxy renew out",											Type.STRING,		false, null),
	MYPROXY_RENEW_LIB(		"broker.myproxy_renew.lib",				"Myproxy renew lib",											Type.STRING,		false, null),

	QOSCOC_AGREEMENT_MANAGER_URL( "qoscos.agreementmanager.url",	"Agreement Manager URL",										Type.STRING,	false, null),

	QOSCOS_DOMAIN(			"qoscos.domain",						"Name of QosCos domain",										Type.STRING,	false, null),
	
	RESCHEDULE_DELAY(		"broker.rescheduleDelay",				"Delay between next try of task scheduling",					Type.INT,			true, "60"),
	
	//OMPI topology
	OMPI_TOPOLOGY(			"broker.qoscos.ompi.topology",			"If true, GRMS will build color table and pass as env argument " +
																	"to OMPI (true by default)", 		 							Type.STRING,		true, "true"),

	//Modules
	MODULES_COUNT			("modules.count",						"number of modules",											Type.INT,		true,	"0"),
	/**
	 * Indexed key: QCGProperties.getProperty(MODULE_CLASS, 2) formats "module.%d.class" into
	 * "module.2.class"; that overload passes a null default, so an unlisted index yields null.
	 * MODULES_COUNT, defaulting to 0, is the separate count key.
	 */
	MODULE_CLASS			("module.%d.class",						"module class",													Type.STRING,	false,	null),
	/**
	 * Same %d pattern as MODULE_CLASS, e.g. index 0 reads "module.0.config".
	 */
	MODULE_CONFIG			("module.%d.config",					"file with module configuration",								Type.STRING,	false,	null),
	
	RESDISC_PROVIDERS(		"resdisc.providers",					"List of providers",											Type.STRING,	false,	null),
	
	RESDISC_PROVIDERS_FILE(	"resdisc.providers.file",				"List of providers",											Type.STRING,	true,	QCGEnvironment.getGrmsBrokerDir() + "/etc/providers.list"),

	/**
	 * The two synchronization entries have empty descriptions; their defaults, 60000 and 100, are
	 * returned as plain integers with no unit conversion.
	 */
	SYNC_FREE_AFTER(		"common.synchronization.free.after",	"",																Type.INT,		true,	"60000"),
	SYNC_FREE_EVERY(		"common.synchronization.free.every",	"",																Type.INT,		true,	"100"),

	/**
	 * Thread counts default to 10 for jobs, 20 for tasks and both coallocation kinds, and 1 for
	 * reservations.
	 */
	STATUS_JOB_THREADS(		"broker.status.job.threads",			"Number of threads that handles job status changes",			Type.INT,		true,	"10"),
	STATUS_TASK_THREADS(	"broker.status.task.threads",			"Number of threads that handles task status changes",			Type.INT,		true,	"20"),
	STATUS_COALLOC_THREADS(	"broker.status.coalloc.threads",		"Number of threads that handles coallocation status changes",	Type.INT,		true,	"20"),
	STATUS_COALLOC_LOCAL_THREADS(
							"broker.status.coalloc.local.threads",	"Number of threads that handles coallocation local status changes",	Type.INT,	true,	"20"),
	STATUS_RESERVATION_THREADS(
							"broker.status.reservation.threads",	"Number of threads that handles reservation statuschanges",		Type.INT,		true,	"1"),
	
	/**
	 * Holds "true" or "false" yet is typed STRING, as is OMPI_TOPOLOGY; getPropertyAsBool asserts
	 * BOOLEAN, so these are read through getProperty as raw trimmed text.
	 */
	DEBUG_SAVE_PROXY(		"debug.save_proxy",						"if true saves proxy before the submission to smoa",			Type.STRING,	true, "false"),

	/**
	 * Minutes here versus seconds in POLL_PERIOD below: 15 minutes and 300 seconds (5 minutes) by
	 * default.
	 */
	POLL_ACTIVE_COALLOCATIONS(
							"broker.status.activeCoalloc.pollPeriod","Delay (number of minutes) when check active coallocation without status change",	Type.INT,	true,	"15"),
							
	POLL_PERIOD(			"broker.status.coalloc.pollPeriod",		"Delay (number of seconds) when coallocation's without notifications should be polled about it's status",	Type.INT,	true,	"300"),
	
	RESUME_AFTER_RESTART(	"broker.resume_after_restart",			"determines if QCG-Broker should restart unfinished jobs after restart of its own",	Type.BOOLEAN,	true,	"true"),

	UNICORE_KEYSTORE_PATH(	"broker.unicore.keystore",				"Path to keystore where user credentials will be held",			Type.STRING,	true,	QCGEnvironment.getGrmsBrokerDir() + "/var/unicore_ks.jks"),
	UNICORE_TRUSTSTORE_PATH("broker.unicore.truststore",			"Path to keystore where user UNICORE service credentials are held",	Type.STRING,	true, QCGEnvironment.getGrmsBrokerDir() + "/etc/gateway_keystore.jks"),
	UNICORE_TRUSTSTORE_PASSWD("broker.unicore.truststore_passwd",	"Password to UNICORE service credentials keystore",			Type.STRING,	true,	"TRUSTSTORE_PASSWORD_PLACEHOLDER"),
	
	TAIL_FILE_DEFAULT_NAME(	"broker.peek.defaultOutputFileName",	"Default file name for file to tail",							Type.STRING,	true,	"_stdouterr"),
	/**
	 * Sizes are plain integers, 1000 by default and 64000 for the maximum; both descriptions read
	 * the same, so the constant name tells them apart.
	 */
	TAIL_FILE_DEFAULT_SIZE(	"broker.peek.defaultOutputFileSize",	"Default file size for file to tail",							Type.INT,		true,	"1000"),
	TAIL_FILE_MAX_SIZE(		"broker.peek.maxOutputFileSize",		"Default file size for file to tail",							Type.INT,		true,	"64000"),

	QCG_PERF_STATISTICS_ENABLED(	"broker.stats.perf.enabled",		"Default is false",												Type.BOOLEAN,	true,	"false"),
	QCG_PERF_STATISTICS_LOGGER(		"broker.stats.perf.logger",			"Default is QCGPerfStatistics",									Type.STRING,	true,	"QCG_PERF_STATISTICS_LOGGER"),

	/**
	 * The default is a fully qualified class name returned as text; loading the class is left to
	 * the caller.
	 */
	QCG_EVENTS_CLASS(				"broker.events.class",				"Class for handling broker events (org.solneno.broker.broker.events.QCGBrokerEventsFile " +
																		"by default)",													Type.STRING,	true,	"org.solneno.broker.broker.events.QCGBrokerEventsFile"),
	QCG_EVENTS_FILE(				"broker.events.file",				"File name where to write events for org.solneno.broker.events.QCGBrokerEventsFile class",
																		Type.STRING,	true,	QCGEnvironment.getGrmsBrokerDir()+ "/logs/events.log"),

	/**
	 * Last constant, ended by the semicolon that separates the constants from the enum's fields
	 * and methods; new entries go before it, after a comma.
	 */
	TRANSFER_SERVICE_CONFIG("transfer.service.conf", "Transfer service configuration file",	Type.STRING,	true,	QCGEnvironment.getGrmsBrokerDir() + "/etc/transfer.conf");

	/**
	 * Property-file key; may contain %d for indexed lookups such as MODULE_CLASS.
	 */
	private String name;
	private String desc;
	/**
	 * Null for every entry declared without a default.
	 */
	private String defaultValue;
	/**
	 * When true QCGProperties substitutes defaultValue for an absent key, so for a STRING entry
	 * isSet then always reports true; every INT and BOOLEAN entry has it set, which keeps
	 * getPropertyAsInt from parsing null.
	 */
	private boolean hasDefaultValue;
	private Type type;
	
	/**
	 * Checked only through assert statements in QCGProperties, so a mismatch between a constant's
	 * Type and the getter used is caught only when assertions are enabled; otherwise the getter
	 * goes ahead and parses the text.
	 */
	public static enum Type { STRING, INT, BOOLEAN };
	
	/**
	 * Argument order is key, description, Type, hasDefaultValue, defaultValue; the flag and value
	 * are separate, so a true flag with a null default behaves like no default.
	 */
	QCGProperty(String name, String desc, Type type, boolean hasDefaultValue, String defaultValue) {
		this.name = name;
		this.desc = desc;
		this.type = type;
		this.hasDefaultValue = hasDefaultValue;
		this.defaultValue = defaultValue;
	}

	public String getName() {
		return name;
	}

	/**
	 * Renaming changes the key QCGProperties looks up; the loaded Properties are not reread, so a
	 * new name is found only if the file already contained it.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return desc;
	}

	public void setDescription(String desc) {
		this.desc = desc;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * Takes effect only while hasDefaultValue is true, since QCGProperties checks the flag before
	 * using this value.
	 */
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public boolean isHasDefaultValue() {
		return hasDefaultValue;
	}

	/**
	 * Setting false makes QCGProperties ignore defaultValue, so an absent INT key then reaches
	 * Integer.parseInt as null.
	 */
	public void setHasDefaultValue(boolean hasDefaultValue) {
		this.hasDefaultValue = hasDefaultValue;
	}
	
}
