/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.factory;

public class PlGridInfo_TypeUsers implements java.io.Serializable {
    private UserInfo_Type[] user;

    public PlGridInfo_TypeUsers() {
    }

    public PlGridInfo_TypeUsers(UserInfo_Type[] user) {
        this.user = user;
    }

    public UserInfo_Type[] getUser() {
        return user;
    }

    public void setUser(UserInfo_Type[] user) {
        this.user = user;
    }
}
