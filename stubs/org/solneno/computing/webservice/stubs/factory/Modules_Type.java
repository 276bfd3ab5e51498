/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.factory;

public class Modules_Type implements java.io.Serializable {
    private Modules_TypeModule[] module;

    public Modules_Type() {
    }

    public Modules_Type(Modules_TypeModule[] module) {
        this.module = module;
    }

    public Modules_TypeModule[] getModule() {
        return module;
    }
}
