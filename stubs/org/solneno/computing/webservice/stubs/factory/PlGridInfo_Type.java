/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.factory;

public class PlGridInfo_Type implements java.io.Serializable {
    private PlGridInfo_TypeGroups groups;
    private PlGridInfo_TypeUsers users;

    public PlGridInfo_Type() {
    }

    public PlGridInfo_Type(PlGridInfo_TypeGroups groups, PlGridInfo_TypeUsers users) {
        this.groups = groups;
        this.users = users;
    }

    public PlGridInfo_TypeGroups getGroups() {
        return groups;
    }

    public PlGridInfo_TypeUsers getUsers() {
        return users;
    }
}
