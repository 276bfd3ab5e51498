/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.monitoring;

public class Queues implements java.io.Serializable {
    private Queue[] queue;

    public Queues() {
    }

    public Queues(Queue[] queue) {
        this.queue = queue;
    }

    public Queue[] getQueue() {
        return queue;
    }

    public void setQueue(Queue[] queue) {
        this.queue = queue;
    }
}
