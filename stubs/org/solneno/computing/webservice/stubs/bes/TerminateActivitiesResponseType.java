/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.bes;

public class TerminateActivitiesResponseType implements java.io.Serializable {
    private TerminateActivityResponseType[] response;

    public TerminateActivitiesResponseType() {
    }

    public TerminateActivitiesResponseType(TerminateActivityResponseType[] response) {
        this.response = response;
    }

    public TerminateActivityResponseType[] getResponse() {
        return response;
    }
}
