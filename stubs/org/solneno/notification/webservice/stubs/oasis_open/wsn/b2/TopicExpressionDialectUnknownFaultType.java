/*
 * Stand-in (stubs/) for a client type of the notification service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see NotificationStandIn.
 */
package org.solneno.notification.webservice.stubs.oasis_open.wsn.b2;

import org.apache.axis.AxisFault;

public class TopicExpressionDialectUnknownFaultType extends AxisFault {
}
