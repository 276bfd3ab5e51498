package org.solneno.broker.webservice.api.utils.adressing;

import java.io.StringReader;

import org.apache.log4j.Logger;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.globus.wsrf.encoding.ObjectDeserializer;
import org.globus.wsrf.encoding.ObjectSerializer;
import org.solneno.broker.webservice.api.QCGException;
import org.xml.sax.InputSource;

/**
 * Class for serialization and deserialization of endpoint reference type
 *
 */
public class EPRUtils {
  private static Logger logger = Logger.getLogger(EPRUtils.class);

  /**
   * Serializes  EndpointReference type to string
   * @param epr endpoint reference
   * @return serialized reference
   * @throws QCGException
   */
  public static String serializeEpr(EndpointReferenceType epr) throws QCGException {
    try {
      // The EPR type's XML type is used as the root element name of the output.
      return ObjectSerializer.toString(epr, EndpointReferenceType.getTypeDesc().getXmlType());
    } catch (Exception ex) {
      logger.error("Wrong coallocation EPR format: " + ex, ex);
      // Only the message reaches the QCGException. The stack trace goes to the log.
      throw new QCGException(ex.getMessage()); 
    }
  }
  
  /**
   * Deserializes from string endpoint reference type
   * @param eprStr serialized endpoint reference
   * @return endpoint reference
   * @throws QCGException
   */
  public static EndpointReferenceType deserializeEpr(String eprStr) throws QCGException {
    try {
      StringReader reader = new StringReader(eprStr);
      InputSource is = new InputSource(reader);
      // A null or malformed string is also reported as QCGException, with the cause's message.
      return (EndpointReferenceType) ObjectDeserializer.deserialize(is, EndpointReferenceType.class);
    } catch (Exception ex) {
      logger.error("Wrong coallocation EPR format: " + ex, ex);
      throw new QCGException(ex.getMessage());
    }
  }
}
