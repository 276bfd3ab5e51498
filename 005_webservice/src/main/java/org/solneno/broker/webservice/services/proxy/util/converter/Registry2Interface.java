/*
 * Maps a proxy record from the broker's registry into the web-service proxy description. It copies
 * identity and name, derives a status from the validity flag, turns the expiry time into a
 * remaining duration, and translates the numeric type code through the shared ProxyType constants
 * into the stub's type enum.
 */
package org.solneno.broker.webservice.services.proxy.util.converter;

import org.apache.log4j.Logger;
import org.solneno.broker.proxyreg.ProxyInfo;
import org.solneno.broker.shared.constants.ProxyType;
import org.solneno.broker.webservice.services.util.converter.Common2Interface;
import org.solneno.broker.webservice.stubs.proxy.ProxyInformationType;
import org.solneno.broker.webservice.stubs.proxy.ProxyStatusType;
import org.solneno.broker.webservice.stubs.proxy.ProxyTypeType;

public class Registry2Interface extends Common2Interface {

	private static Logger logger = Logger.getLogger(Registry2Interface.class);

	/**
	 * Converts QCG Broker representation of proxy to WebService representation. 
	 * 
	 * @param regProxy
	 * 	proxy in QCG Broker representation
	 * 
	 * @return
	 * 	ProxyInformationType
	 * 
	 */
	public static ProxyInformationType convert(ProxyInfo regProxy) {
		ProxyInformationType proxyInfo = new ProxyInformationType();

		proxyInfo.setIdentity(regProxy.getIdentity());
		proxyInfo.setName(regProxy.getName());
		// A true validity flag gives VALID; any other value is reported as EXPIRED, since no third
		// status is produced here.
		proxyInfo.setStatus((regProxy.isValid()) ? ProxyStatusType.VALID : ProxyStatusType.EXPIRED);
		proxyInfo.setTimeLeft(convertValid2Duration(regProxy.getValidTo()));
		// The mapping has two steps: the numeric code becomes a ProxyType constant, then that
		// constant's name is looked up in the stub enum by fromString, so the constant names of
		// the two enums must match.
		proxyInfo.setType(ProxyTypeType.fromString(ProxyType.fromTypeCode(regProxy.getType()).name()));

		return proxyInfo;
	}
}
