/*
 * Stand-in (stubs/) for the sign-in and delegation of the Globus WS container's GSI transport,
 * which no registry serves: it gives each HTTP request the caller DN configured as the filter's
 * init-param caller.dn (web.xml) and, where init-param caller.proxy names a readable proxy file,
 * that proxy as the caller's delegated credential. Both go into the request attributes that
 * axisg's CredentialHandler moves into the Axis message context, where the services read them.
 * Without a configured DN a request has no caller, and the services' authorization refuses it.
 */
package org.globus.wsrf.container;

import java.io.File;
import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.globus.axis.gsi.GSIConstants;
import org.globus.gsi.X509Credential;
import org.globus.gsi.gssapi.GlobusGSSCredentialImpl;
import org.ietf.jgss.GSSCredential;

public class CallerIdentityFilter implements Filter {
    private String callerDN;
    private String callerProxy;

    public void init(FilterConfig config) {
        callerDN = config.getInitParameter("caller.dn");
        callerProxy = config.getInitParameter("caller.proxy");
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        if (callerDN != null && callerDN.length() > 0) {
            request.setAttribute(GSIConstants.GSI_USER_DN, callerDN);
        }
        if (callerProxy != null && new File(callerProxy).canRead()) {
            try {
                request.setAttribute(GSIConstants.GSI_CREDENTIALS, new GlobusGSSCredentialImpl(
                        new X509Credential(callerProxy), GSSCredential.INITIATE_AND_ACCEPT));
            } catch (Exception e) {
                throw new ServletException("Cannot read the caller's proxy " + callerProxy, e);
            }
        }
        chain.doFilter(request, response);
    }

    public void destroy() {
    }
}
