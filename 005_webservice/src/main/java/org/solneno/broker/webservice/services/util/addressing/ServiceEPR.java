/*
 * Builds endpoint references for broker services by resolving the base URL and passing it to
 * EPRHelper along with the chosen service and reference parameters. Every overload resolves the
 * base URL again on each call. The single-value and map forms return one reference, and the
 * varargs forms return an array.
 */
package org.solneno.broker.webservice.services.util.addressing;

import java.util.HashMap;

import org.globus.axis.message.addressing.EndpointReferenceType;
import org.globus.wsrf.container.ServiceHost;
import org.solneno.broker.webservice.api.constants.EPRConstant;
import org.solneno.broker.webservice.api.utils.adressing.EPRHelper;
import org.solneno.broker.webservice.services.util.configuration.ParameterName;
import org.solneno.broker.webservice.services.util.configuration.QCGConfiguration;

public class ServiceEPR
{
    /**
     * Uses the configured hosting base URL when that parameter is set, and otherwise the
     * container's own base URL from ServiceHost. Any failure, including one from the configuration
     * lookup, is rethrown as a plain Exception. Its message carries the cause's text, but the
     * cause itself is not chained.
     */
    private static String getBaseURL() throws Exception
    {
        try
        {
            if ( QCGConfiguration.isSet( ParameterName.HOSTING_ENVIRONMET_BASE_URL ) )
                return QCGConfiguration.getParameter( ParameterName.HOSTING_ENVIRONMET_BASE_URL );
            else
                return ServiceHost.getBaseURL().toString();
        }
        catch (Exception e)
        {
            throw new Exception("Failed to create EPR: " + e);
        }
    }

    public static EndpointReferenceType create(EPRConstant.Service service,
                                               EPRConstant.Parameter parameter,
                                               String value)
    throws Exception
    {
    	return EPRHelper.create(getBaseURL(), service, parameter, value);
    }

    public static EndpointReferenceType create(EPRConstant.Service service,
                                               HashMap<EPRConstant.Parameter, String> parameters)
    throws Exception
    {
    	return EPRHelper.create(getBaseURL(), service, parameters);
    }

    public static EndpointReferenceType[] create(EPRConstant.Service service,
                                                 EPRConstant.Parameter parameter,
                                                 String ... values)
    throws Exception
    {
    	return EPRHelper.create(getBaseURL(), service, parameter, values);
    }

    /**
     * Takes one fixed parameter and value in addition to the parameter that has several values.
     * Both pairs are passed to EPRHelper as given.
     */
    public static EndpointReferenceType[] create(EPRConstant.Service service,
                                                 EPRConstant.Parameter constant, String value,
                                                 EPRConstant.Parameter parameter, String ... values)
    throws Exception
    {
    	return EPRHelper.create(getBaseURL(), service, constant, value, parameter, values);
    }

    public static EndpointReferenceType[] create(EPRConstant.Service service,
                                                 HashMap<EPRConstant.Parameter, String> parameters,
                                                 EPRConstant.Parameter parameter,
                                                 String ... values)
    throws Exception
    {
    	return EPRHelper.create(getBaseURL(), service, parameters, parameter, values);
    }
}
