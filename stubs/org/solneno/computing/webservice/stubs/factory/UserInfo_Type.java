/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.factory;

public class UserInfo_Type implements java.io.Serializable {
    private String[] DN;
    private String[] group;
    private String defaultGrant;
    private String privateGrant;
    private String scratchDir;

    public UserInfo_Type() {
    }

    public UserInfo_Type(String[] DN, String[] group, String defaultGrant, String privateGrant, String scratchDir) {
        this.DN = DN;
        this.group = group;
        this.defaultGrant = defaultGrant;
        this.privateGrant = privateGrant;
        this.scratchDir = scratchDir;
    }

    public String[] getDN() {
        return DN;
    }

    public String[] getGroup() {
        return group;
    }

    public String getDefaultGrant() {
        return defaultGrant;
    }

    public String getPrivateGrant() {
        return privateGrant;
    }

    public String getScratchDir() {
        return scratchDir;
    }
}
