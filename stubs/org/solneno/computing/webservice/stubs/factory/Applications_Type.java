/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.factory;

public class Applications_Type implements java.io.Serializable {
    private Applications_TypeApplication[] application;

    public Applications_Type() {
    }

    public Applications_Type(Applications_TypeApplication[] application) {
        this.application = application;
    }

    public Applications_TypeApplication[] getApplication() {
        return application;
    }

    public void setApplication(Applications_TypeApplication[] application) {
        this.application = application;
    }
}
