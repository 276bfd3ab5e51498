/*
 * Carries one component's name, health level and comment as a bean; its descriptor is built once
 * per class and returned to every caller of getTypeDesc.
 */
package org.solneno.broker.webservice.stubs.job_factory;

import org.apache.axis.description.TypeDesc;
import org.solneno.broker.webservice.stubs.common.TypeMappings;

/**
 * The health of one component of the service.
 */
public class ComponentHealthStatusType implements java.io.Serializable {
    private String name;
    private HealthStatusType status;
    /**
     * Free text that sits beside the status; like the other fields, it stays null until set.
     */
    private String comment;

    public ComponentHealthStatusType() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public HealthStatusType getStatus() {
        return status;
    }

    public void setStatus(HealthStatusType status) {
        this.status = status;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Names the three properties in field order, each matching an accessor pair above.
     */
    private static final TypeDesc typeDesc =
        TypeMappings.describe(ComponentHealthStatusType.class, "name", "status", "comment");

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
