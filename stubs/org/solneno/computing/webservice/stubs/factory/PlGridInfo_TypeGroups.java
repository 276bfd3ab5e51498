/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.factory;

public class PlGridInfo_TypeGroups implements java.io.Serializable {
    private GroupInfo_Type[] group;

    public PlGridInfo_TypeGroups() {
    }

    public PlGridInfo_TypeGroups(GroupInfo_Type[] group) {
        this.group = group;
    }

    public GroupInfo_Type[] getGroup() {
        return group;
    }
}
