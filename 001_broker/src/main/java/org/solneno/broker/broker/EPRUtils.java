/*
 * Converts WS-Addressing endpoint references to and from XML strings with the Globus WSRF
 * encoders, logging any failure and rethrowing it as a QCGException with the BROKER.EPR code.
 */
package org.solneno.broker.broker;

import java.io.StringReader;

import org.apache.log4j.Logger;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.globus.wsrf.encoding.ObjectDeserializer;
import org.globus.wsrf.encoding.ObjectSerializer;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.shared.errors.QCGErrors;
import org.xml.sax.InputSource;

public class EPRUtils {
	
	private static Logger logger 	= Logger.getLogger(EPRUtils.class);

	public static String serializeEpr(EndpointReferenceType epr) throws QCGException {

		try {
			// Names the serialized element with the XML type taken from EndpointReferenceType's
			// own type descriptor.
			return ObjectSerializer.toString(epr, EndpointReferenceType.getTypeDesc().getXmlType());
		} 
		catch (Exception ex) {
			logger.error("Wrong coallocation EPR format: " + ex, ex);
			throw new QCGException(QCGErrors.BROKER.EPR, ex.getMessage());
		}
	}

	public static EndpointReferenceType deserializeEpr(String eprStr) throws QCGException {

		try {
			StringReader reader = new StringReader(eprStr);
			InputSource is = new InputSource(reader);

			return (EndpointReferenceType)ObjectDeserializer.deserialize(is, EndpointReferenceType.class);
		} 
		catch (Exception ex) {
			logger.error("Wrong coallocation EPR format: " + ex, ex);
			// Only the cause's message is passed on; the original exception object survives only
			// in the log entry.
			throw new QCGException(QCGErrors.BROKER.EPR, ex.getMessage());
		}
	}

}
