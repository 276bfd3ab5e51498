/*
 * Static helpers for the QCG middleware: mapping BES activity status to local coallocation status,
 * deserializing reservation EPRs, extracting the activity id from a job EPR, parsing a port range
 * and starting the notification consumer. startConsumer parses the range and tries its ports one
 * by one over HTTP or HTTPS, as configured, storing each consumer it creates in a static field.
 */
package org.solneno.broker.middleware.qcg;

import com.sun.xml.ws.server.ServerRtException;

import java.io.StringReader;
import java.net.BindException;

import javax.xml.namespace.QName;

import org.apache.log4j.Logger;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.globus.wsrf.encoding.ObjectDeserializer;
import org.globus.wsrf.encoding.ObjectSerializer;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.middleware.bes.BESUtils;
import org.solneno.broker.shared.QCGEnvironment;
import org.solneno.broker.shared.constants.CoallocationLocalStatus;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;
import org.solneno.computing.webservice.stubs.bes.ActivityStatusType;
import org.solneno.ntf.common.SSLService;
import org.solneno.ntf.common.WSNEventListener;
import org.solneno.ntf.consumer.WSNConsumer;
import org.solneno.ntf.consumer.WSNConsumerBase;
import org.xml.sax.InputSource;

public class QCGUtils {

	public static Logger logger = Logger.getLogger(QCGUtils.class.getName());
	private static final QName ACTIVITY_ID = new QName(
			"http://schemas.qoscosgrid.org/comp/2011/04/factory", "ActivityId");

	/**
	 * Replaced on every port attempt; after startConsumer it holds the last consumer created,
	 * started or not.
	 */
	private static WSNConsumer qcgNotifConsumer;
	
	private static final int DEFAULT_CONSUMER_MIN_PORT = 9000;
	private static final int DEFAULT_CONSUMER_MAX_PORT = 9100;
	
	/**
	 * Executing and Queued sub-elements take precedence; only when both are absent is the state
	 * value mapped.
	 */
	public static CoallocationLocalStatus toLocalStatus(
			ActivityStatusType status) {
		if (status.getExecuting() != null)
			return BESUtils.toLocalStatus("Executing");
		else if (status.getQueued() != null)
			return BESUtils.toLocalStatus("Queued");
		else
			return BESUtils.toLocalStatus(status.getState().getValue());
	}

	/**
	 * The reservation id must be the XML text of an EPR; any parse failure becomes a BES
	 * QCGException.
	 */
	public static EndpointReferenceType getReservationEpr(String reservationId)
			throws QCGException {
		EndpointReferenceType reservationEpr;
		try {
			logger.debug("reservation id [" + reservationId + "]");

			reservationEpr = (EndpointReferenceType) ObjectDeserializer
					.deserialize(new InputSource(new StringReader(
							reservationId)), EndpointReferenceType.class);
			return reservationEpr;
		} catch (Exception ex) {
			logger.error("Can't deserialize reservation's [" + reservationId
					+ "] epr: " + ex, ex);
			throw new QCGException(QCGErrors.BROKER.BES,
					"Failed to deserialize epr: ", ex.getMessage());
		}
	}

	/**
	 * Reads the ACTIVITY_ID reference parameter; a null EPR, no parameters or no such parameter
	 * all throw.
	 */
	public static String getActivityId(EndpointReferenceType dspJobEPR) throws QCGException {
		if (dspJobEPR != null && dspJobEPR.getParameters() != null) {
			String activityId = dspJobEPR.getParameters().get(ACTIVITY_ID) == null ? null
					: dspJobEPR.getParameters().get(ACTIVITY_ID).getValue();
			if (activityId == null) {
				try {
					// A failure while serializing the EPR for the log is swallowed so the
					// QCGException below is still thrown.
					logger.error(new StringBuilder("Wrong BES job EPR [").append(
							ObjectSerializer.toString(dspJobEPR, EndpointReferenceType.getTypeDesc().getXmlType())).append("]").toString());
				} catch (Exception ex) {}
				throw new QCGException(QCGErrors.BROKER.BES,
						"Wrong BES job EPR: no activity ID");
			}
			return activityId;
		}
		logger.error("Empty BES job EPR");
		throw new QCGException(QCGErrors.BROKER.BES,
				"Wrong BES job EPR: null epr or no parameters");
	}
	
	/**
	 * Expects "min,max"; e.g. "9200, 9100" gives [9100, 9200], while "9200" or "9200,x" falls back
	 * to the defaults.
	 */
	public static int[] parsePortRange(String range, int defaultMin, int defaultMax) {
		String[] ports = range.split(",");
		int portMin = 0;
		int portMax = 0;
		
		if (ports.length == 2) {
			try {
				portMin = Integer.valueOf(ports[0].trim());
				portMax = Integer.valueOf(ports[1].trim());
			}
			catch (Exception ex) {
			}
		}
		
		// A zero or unparsed value on either side discards both and uses the defaults.
		if (portMin == 0 || portMax == 0) {
			portMin = defaultMin;
			portMax = defaultMax;
		}
		
		// Swapping lets a reversed range still be walked upward.
		if (portMin > portMax) {
			int tmp = portMin;
			portMin = portMax;
			portMax = tmp;
		}
		
		return new int[]{portMin, portMax};
	}

	/**
	 * Synchronized so concurrent callers cannot replace qcgNotifConsumer while another start is in
	 * progress. Returns the listening URL, or null when no port could be used.
	 */
	public static synchronized String startConsumer(String portRange, String msgCtx, WSNEventListener listener)
		throws Exception {
		int[] ports = QCGUtils.parsePortRange(portRange,
			QCGUtils.DEFAULT_CONSUMER_MIN_PORT, QCGUtils.DEFAULT_CONSUMER_MAX_PORT);
		String consumerURL = null;
		
		// Any other exception, such as one while setting up the SSL service, is logged and yields
		// null.
		try {
		
			// With SSL notifications on, the consumer listens over HTTPS using the configured CA
			// path and certificate key.
			if (QCGProperties.getPropertyAsBool(QCGProperty.QCG_SSL_NOTIFICATIONS)) {
	            SSLService service = new SSLService(null,
					QCGProperties.getProperty(QCGProperty.SERVICE_CA_PATH),
					QCGProperties.getProperty(QCGProperty.SERVICE_CERTKEY), null);
	            
				// try successive ports until one is free
				for (int port = ports[0]; port <= ports[1]; ++port) {
			        consumerURL = "https://" + QCGEnvironment.getGrmsHostName() + ":" + port + "/";
					
			        qcgNotifConsumer = new WSNConsumerBase(consumerURL, QCGNotificationService.DSP_NOTIF_MSG_CTX, service);
			        
					try {
						qcgNotifConsumer.startListening(listener);
						
						logger.debug("Listener successfully started at [" +
							consumerURL + "]");
						
						break;
					}
					catch (ServerRtException ex) {
						consumerURL = null;
						// A BindException means the port is taken, so the loop goes on to the next
						// one; any other server error ends the search with null, as does running
						// out of ports.
						if (!(ex.getCause() instanceof BindException)) {
							logger.error("Can't start BES notification listener: " + ex, ex);
							break;
						}
					}
				}
			}
			else {
				// Same port walk as the HTTPS branch, over plain HTTP.
				for (int port = ports[0]; port <= ports[1]; ++port) {
					consumerURL = "http://" + QCGEnvironment.getGrmsHostName() + ":" + port + "/";
					
					qcgNotifConsumer = new WSNConsumerBase(consumerURL, QCGNotificationService.DSP_NOTIF_MSG_CTX);
					
					try {
						qcgNotifConsumer.startListening(listener);

						logger.debug("Listener successfully started at [" +
							consumerURL + "]");
						
						break;
					}
					catch (ServerRtException ex) {
						consumerURL = null;
						if (!(ex.getCause() instanceof BindException)) {
							logger.error("Can't start BES notification listener: " + ex, ex);
							break;
						}
					}
				}
			}
		} catch (Exception ex) {
			logger.error("Can't start BES notification listener: " + ex,
					ex);
			consumerURL = null;
		}
		
		return consumerURL;
	}
}
