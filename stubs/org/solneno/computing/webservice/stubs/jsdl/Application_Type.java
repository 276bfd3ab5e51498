/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.jsdl;

import org.solneno.computing.webservice.stubs.jsdl.hpcpa.HPCProfileApplication_Type;

public class Application_Type implements java.io.Serializable {
    private String applicationName;
    private String applicationVersion;
    private HPCProfileApplication_Type HPCProfileApplication;

    public Application_Type() {
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public HPCProfileApplication_Type getHPCProfileApplication() {
        return HPCProfileApplication;
    }

    public void setHPCProfileApplication(HPCProfileApplication_Type HPCProfileApplication) {
        this.HPCProfileApplication = HPCProfileApplication;
    }
}
