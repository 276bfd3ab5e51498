/*
 * Builds and reads WS-Addressing endpoint references whose reference parameters sit in one fixed
 * namespace. The address comes from URLHelper joining a base URL and a service name, and the
 * parameters come from ReferenceParametersHelper. The array variants fill one shared parameter map
 * and create one reference per value.
 */
package org.solneno.broker.webservice.api.utils.adressing;

import java.util.HashMap;

import javax.xml.namespace.QName;

import org.apache.axis.message.MessageElement;
import org.apache.log4j.Logger;
import org.globus.axis.message.addressing.Address;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.globus.axis.message.addressing.ReferenceParametersType;
import org.solneno.broker.webservice.api.constants.EPRConstant.Parameter;
import org.solneno.broker.webservice.api.constants.EPRConstant.Service;

public class EPRHelper {
  private static Logger logger = Logger.getLogger(EPRHelper.class);
  
  public static String  getParameter(EndpointReferenceType epr, QName name) throws Exception {
    ReferenceParametersType params = epr.getParameters();
    MessageElement element = params.get(name);
    if (element==null)
      throw new Exception("No ReferenceParameter: "+name);
    
    return element.getValue();       
  }
  
  public static String  getParameter(EndpointReferenceType epr, Parameter parameter) throws Exception {
    // Looks the parameter up under the same namespace that ReferenceParametersHelper writes, so
    // references built here can be read back.
    return getParameter(epr, new QName("http://www.qoscosgrid.org", parameter.get()));
  }
  
  public static EndpointReferenceType create(String baseURL, Service service, Parameter parameter, String value) {
    HashMap<Parameter, String> parameters = new HashMap<Parameter, String>();
    parameters.put(parameter, value);
    return create(baseURL, service, parameters);
  }
  
  public static EndpointReferenceType create(String baseURL, Service service, HashMap<Parameter, String> parameters) {
    // A failure while building the address or the parameters is only logged, so this returns null
    // and callers must check for it.
    EndpointReferenceType epr = null;
    try {  
      String url = URLHelper.getURL(baseURL, service);
      epr = new EndpointReferenceType();
      epr.setParameters(ReferenceParametersHelper.getParameters(parameters));
      epr.setAddress(new Address(url));
    } catch (Exception e) {      
      logger.error("Failed to create EPR: "+e);
    }
    return epr;
  }
  
  public static EndpointReferenceType[] create(String baseURL, Service service, Parameter parameter, String ... values) {
    HashMap<Parameter, String> parameters = new HashMap<Parameter, String>();
    return create(baseURL, service, parameters, parameter, values);
  }
  
  public static EndpointReferenceType[] create(String baseURL, Service service, Parameter constant, String value, Parameter parameter, String ... values) {
    HashMap<Parameter, String> parameters = new HashMap<Parameter, String>();
    parameters.put(constant, value);
    return create(baseURL, service, parameters, parameter, values);
  }
  
  /**
   * The map is reused: each pass overwrites the varying parameter and builds a new reference from
   * the map's current contents. For values "a" and "b", the two results carry a and b next to any
   * fixed entries. An empty values array gives an empty array, and a varying parameter equal to
   * the fixed one replaces it. Afterwards the caller's map holds the last value.
   */
  public static EndpointReferenceType[] create(String baseURL, Service service, HashMap<Parameter, String> parameters, Parameter parameter, String ... values) {
    EndpointReferenceType[] eprs = new EndpointReferenceType[values.length];
    
    for (int iLoop=0; iLoop<values.length; iLoop++) {
      parameters.put(parameter, values[iLoop]);
      eprs[iLoop] = EPRHelper.create(baseURL, service, parameters);
    }
    return eprs;
  }
}
