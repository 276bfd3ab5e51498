/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.factory;

public class AuthorizedVO_Type implements java.io.Serializable {
    private String[] VO;

    public AuthorizedVO_Type() {
    }

    public AuthorizedVO_Type(String[] VO) {
        this.VO = VO;
    }

    public String[] getVO() {
        return VO;
    }
}
