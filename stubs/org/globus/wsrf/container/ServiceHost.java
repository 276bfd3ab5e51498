/*
 * Stand-in (stubs/) for the service host of the Globus WS container, which no registry serves:
 * the base URL of the services, taken from the HTTP request that Axis 1.4 is handling.
 */
package org.globus.wsrf.container;

import java.io.IOException;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;

import org.apache.axis.MessageContext;
import org.apache.axis.transport.http.HTTPConstants;

public class ServiceHost {

    /** Scheme, host, port, context and servlet path of the current request, ending in "/". */
    public static URL getBaseURL() throws IOException {
        MessageContext context = MessageContext.getCurrentContext();
        HttpServletRequest request = context == null ? null
                : (HttpServletRequest) context.getProperty(HTTPConstants.MC_HTTP_SERVLETREQUEST);
        if (request == null) {
            throw new IOException("No HTTP request in progress: the base URL is unknown");
        }
        return new URL(request.getScheme(), request.getServerName(), request.getServerPort(),
                request.getContextPath() + request.getServletPath() + "/");
    }
}
