/*
 * Stand-in (stubs/) for the computing service's advance reservation locator with WS-Addressing,
 * which cannot be had here. Its stubs answer in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.ares;

public class QCGComputingAdvanceReservationAddressingLocator extends QCGComputingAdvanceReservationLocator {
}
