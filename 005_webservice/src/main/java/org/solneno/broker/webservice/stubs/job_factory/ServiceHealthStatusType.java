/*
 * The result of JobFactory.healthCheck: an overall HealthStatusType plus one
 * ComponentHealthStatusType per component, stamped with a Calendar; nothing in this class derives
 * the overall status from the components.
 */
package org.solneno.broker.webservice.stubs.job_factory;

import java.util.Calendar;

import org.apache.axis.description.TypeDesc;
import org.solneno.broker.webservice.stubs.common.TypeMappings;

/**
 * The health of the service as a whole and of each component.
 */
public class ServiceHealthStatusType implements java.io.Serializable {
    /**
     * Kept by reference, so later changes to the caller's Calendar show through.
     */
    private Calendar timestamp;
    private HealthStatusType status;
    /**
     * Holds the caller's array itself; null until set.
     */
    private ComponentHealthStatusType[] components;

    public ServiceHealthStatusType() {
    }

    public Calendar getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Calendar timestamp) {
        this.timestamp = timestamp;
    }

    public HealthStatusType getStatus() {
        return status;
    }

    public void setStatus(HealthStatusType status) {
        this.status = status;
    }

    public ComponentHealthStatusType[] getComponents() {
        return components;
    }

    public void setComponents(ComponentHealthStatusType[] components) {
        this.components = components;
    }

    /**
     * Lists the three properties in field order for the shared descriptor.
     */
    private static final TypeDesc typeDesc =
        TypeMappings.describe(ServiceHealthStatusType.class, "timestamp", "status", "components");

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
