/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.bes;

public class GetActivityDocumentsResponseType implements java.io.Serializable {
    private GetActivityDocumentResponseType[] response;

    public GetActivityDocumentsResponseType() {
    }

    public GetActivityDocumentsResponseType(GetActivityDocumentResponseType[] response) {
        this.response = response;
    }

    public GetActivityDocumentResponseType[] getResponse() {
        return response;
    }

    public GetActivityDocumentResponseType getResponse(int i) {
        return response[i];
    }
}
