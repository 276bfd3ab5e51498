/*
 * Stand-in (stubs/) for the computing service's advance reservation locator, which cannot be had
 * here: the service its binding stubs belong to. Those stubs answer in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.ares;

import org.apache.axis.client.Service;

public class QCGComputingAdvanceReservationLocator extends Service {
}
