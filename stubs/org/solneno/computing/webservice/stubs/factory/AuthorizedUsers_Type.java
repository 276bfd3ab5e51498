/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.factory;

public class AuthorizedUsers_Type implements java.io.Serializable {
    private String[] subject;

    public AuthorizedUsers_Type() {
    }

    public AuthorizedUsers_Type(String[] subject) {
        this.subject = subject;
    }

    public String[] getSubject() {
        return subject;
    }
}
