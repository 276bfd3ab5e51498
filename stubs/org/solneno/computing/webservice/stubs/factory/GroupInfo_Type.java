/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.factory;

public class GroupInfo_Type implements java.io.Serializable {
    private String name;
    private String[] grant;
    private GroupInfo_TypeModule[] module;

    public GroupInfo_Type() {
    }

    public GroupInfo_Type(String name, String[] grant, GroupInfo_TypeModule[] module) {
        this.name = name;
        this.grant = grant;
        this.module = module;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String[] getGrant() {
        return grant;
    }

    public GroupInfo_TypeModule[] getModule() {
        return module;
    }
}
