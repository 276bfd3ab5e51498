package org.solneno.broker.webservice.stubs.task;

/**
 * The Axis service through which the Task binding stubs make their calls.
 */
public class TaskServiceLocator extends org.apache.axis.client.Service {
}
