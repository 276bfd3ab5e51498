package org.solneno.broker.webservice.stubs.job;

/**
 * The Axis service through which the Job binding stubs make their calls.
 */
public class JobServiceLocator extends org.apache.axis.client.Service {
}
