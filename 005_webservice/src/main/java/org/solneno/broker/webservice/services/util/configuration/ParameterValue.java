/*
 * Names the literal strings used as parameter defaults and as expected values in checks. The text
 * is reachable only inside this package through value().
 */
package org.solneno.broker.webservice.services.util.configuration;

public enum ParameterValue {
	TRUE("true"),
	FALSE("false"),
	EMPTY(""),
	LOCALHOST("localhost"),
	MYPROXY_USER("MyProxyGrmsUser"),
	SERVICE_FACTORY_RMI("ServiceFactoryInterface"),
	JOB_FACTORY_VERSION("JobFactoryService"),
	TRANSLATOR_JSDL_XSLT("xslt/hpcpa-jsdl2grms.xslt"),
	MOUNT_POINT("mount");
	
	private String value;
	
	private ParameterValue(final String value) {
		this.value = value;
	}
	
	String value() {
		return value;
	}
}
