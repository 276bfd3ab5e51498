/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.bes;

public class GetActivityStatusesResponseType implements java.io.Serializable {
    private GetActivityStatusResponseType[] response;

    public GetActivityStatusesResponseType() {
    }

    public GetActivityStatusesResponseType(GetActivityStatusResponseType[] response) {
        this.response = response;
    }

    public GetActivityStatusResponseType[] getResponse() {
        return response;
    }

    public GetActivityStatusResponseType getResponse(int i) {
        return response[i];
    }
}
