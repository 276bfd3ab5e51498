/*
 * Stand-in (stubs/) for the servlet of the Globus WS container, which no registry serves: the
 * services run in Axis 1.4's own servlet, in the servlet container that hosts the web service.
 */
package org.globus.wsrf.container;

public class AxisServlet extends org.apache.axis.transport.http.AxisServlet {
}
