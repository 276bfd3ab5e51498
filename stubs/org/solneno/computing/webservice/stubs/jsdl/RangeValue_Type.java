/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.jsdl;

public class RangeValue_Type implements java.io.Serializable {
    private Exact_Type[] exact;

    public RangeValue_Type() {
    }

    public Exact_Type[] getExact() {
        return exact;
    }

    public void setExact(Exact_Type[] exact) {
        this.exact = exact;
    }
}
