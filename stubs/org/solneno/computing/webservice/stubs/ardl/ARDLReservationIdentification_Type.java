/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.ardl;

import org.apache.axis.types.Name;

public class ARDLReservationIdentification_Type implements java.io.Serializable {
    private String description;
    private Name[] project;

    public ARDLReservationIdentification_Type() {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Name[] getProject() {
        return project;
    }

    public void setProject(Name[] project) {
        this.project = project;
    }
}
