/*
 * Converts BES activity state names into the broker's local coallocation statuses. It also turns a
 * job's stored endpoint reference text back into an endpoint object, and builds an authenticated
 * BES service client. All methods are static and share only the read-only state table that is
 * filled once when the class loads. Any failure in the EPR or client helpers is logged and
 * rethrown as a QCGException with the BES error code.
 */
package org.solneno.broker.middleware.bes;

import java.io.FileOutputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.globus.wsrf.encoding.ObjectDeserializer;
import org.gridforum.jgss.ExtendedGSSCredential;
import org.ietf.jgss.GSSCredential;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.services.bes.BESService;
import org.solneno.broker.shared.constants.CoallocationLocalStatus;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;
import org.solneno.computing.webservice.stubs.bes.ActivityStatusType;
import org.xml.sax.InputSource;

public class BESUtils {

	private static Logger logger = Logger.getLogger(BESUtils.class.getName());

	/**
	 * Table of the six BES state names that are recognised; Pending and Queued both collapse to
	 * PENDING.
	 */
	private static Map<String, CoallocationLocalStatus> statesMapping = new HashMap<String, CoallocationLocalStatus>();
	static {
		statesMapping.put("Pending", CoallocationLocalStatus.PENDING);
		statesMapping.put("Queued", CoallocationLocalStatus.PENDING);
		statesMapping.put("Executing", CoallocationLocalStatus.ACTIVE);
		statesMapping.put("Finished", CoallocationLocalStatus.DONE);
		statesMapping.put("Cancelled", CoallocationLocalStatus.CANCELED);
		statesMapping.put("Failed", CoallocationLocalStatus.FAILED);
	}

	/**
	 * The lookup is case-sensitive and has no fallback match, so "queued", null or any other name
	 * not in the table returns UNKNOWN rather than null.
	 */
	public static CoallocationLocalStatus toLocalStatus(String status) {
		CoallocationLocalStatus localStatus = statesMapping.get(status);
		if (localStatus != null) {
			return localStatus;
		}
		return CoallocationLocalStatus.UNKNOWN;
	}

	/**
	 * Reads the state's string value and maps it through the table, so the status and its state
	 * must be non-null.
	 */
	public static CoallocationLocalStatus toLocalStatus(ActivityStatusType status) {
		return toLocalStatus(status.getState().getValue());
	}
	
	/**
	 * localJobId is treated as the XML text of an endpoint reference and parsed from it. A parse
	 * failure is logged with the raw text and then rethrown.
	 */
	public static EndpointReferenceType getJobEpr(String localJobId) throws QCGException {
		try {
			return (EndpointReferenceType) ObjectDeserializer.deserialize(new InputSource(new StringReader(localJobId)), EndpointReferenceType.class);
		}
		catch (Exception ex) {
			logger.error("Can't deserialize coallocation's [" + localJobId + "] epr: " + ex, ex);
			throw new QCGException(QCGErrors.BROKER.BES, "Failed to deserialize epr: ", ex.getMessage());
		}
	}
	
	/**
	 * The client uses identity authorization against besDN when one is given, and host
	 * authorization otherwise.
	 */
	public static BESService getBESService(String besURL, String besDN, boolean doDeleg, GSSCredential credential) throws QCGException {
		try {
			BESService bes = new BESService(new URL(besURL));
			bes.setCredential(credential);

			if (besDN != null) {
				bes.setIdentityAuthorization(besDN);
			}
			else {
				bes.setHostAuthorization(null);
			}

			// debug option: dump the exported credential to a local file
			if (QCGProperties.getProperty(QCGProperty.DEBUG_SAVE_PROXY).equalsIgnoreCase("true")) {
				byte[] data = ((ExtendedGSSCredential) credential).export(ExtendedGSSCredential.IMPEXP_OPAQUE);
				FileOutputStream out = new FileOutputStream(System.currentTimeMillis() + ".proxy");
				out.write(data);
				out.close();
			}

			return bes;
		}
		catch (Exception ex) {
			logger.error("Failed to connect with BES server [" + besURL + "]: " + ex);
			throw new QCGException(QCGErrors.BROKER.BES, "Failed to connect with BES server (", besURL, "): ", ex.getMessage());
		}
	}
}
