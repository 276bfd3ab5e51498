package org.solneno.broker.webservice.stubs.allocation;

/**
 * The Axis service through which the Allocation binding stubs make their calls.
 */
public class AllocationServiceLocator extends org.apache.axis.client.Service {
}
