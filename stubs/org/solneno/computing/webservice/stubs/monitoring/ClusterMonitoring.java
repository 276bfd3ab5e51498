/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.monitoring;

public class ClusterMonitoring implements java.io.Serializable {
    private Queues queues;
    private Jobs jobs;
    private Reservations reservations;

    public ClusterMonitoring() {
    }

    public ClusterMonitoring(Queues queues, Jobs jobs, Reservations reservations) {
        this.queues = queues;
        this.jobs = jobs;
        this.reservations = reservations;
    }

    public Queues getQueues() {
        return queues;
    }

    public Jobs getJobs() {
        return jobs;
    }

    public Reservations getReservations() {
        return reservations;
    }
}
