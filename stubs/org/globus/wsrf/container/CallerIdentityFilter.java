/*
 * Stand-in (stubs/) for the sign-in of the Globus WS container's GSI transport, which no registry
 * serves: it gives each HTTP request the caller DN configured as the filter's init-param caller.dn
 * (web.xml), as the request attribute that axisg's CredentialHandler moves into the Axis message
 * context, where the services read it. Without a configured DN a request has no caller, and the
 * services' authorization refuses it.
 */
package org.globus.wsrf.container;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.globus.axis.gsi.GSIConstants;

public class CallerIdentityFilter implements Filter {
    private String callerDN;

    public void init(FilterConfig config) {
        callerDN = config.getInitParameter("caller.dn");
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        if (callerDN != null && callerDN.length() > 0) {
            request.setAttribute(GSIConstants.GSI_USER_DN, callerDN);
        }
        chain.doFilter(request, response);
    }

    public void destroy() {
    }
}
