/*
 * Extends BaseFilterType with a purged flag. The flag is a Boolean, so it may stay null. Its
 * metadata names only this field, and JobsFilterType and TasksFilterType inherit it.
 */
package org.solneno.broker.webservice.stubs.common;

import org.apache.axis.description.TypeDesc;

/**
 * Adds whether the working directories have been removed.
 */
public class PurgedFilterType extends BaseFilterType implements java.io.Serializable {
    private Boolean purged;

    public PurgedFilterType() {
    }

    public Boolean getPurged() {
        return purged;
    }

    public void setPurged(Boolean purged) {
        this.purged = purged;
    }

    private static final TypeDesc typeDesc =
        TypeMappings.describe(PurgedFilterType.class, "purged");

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
