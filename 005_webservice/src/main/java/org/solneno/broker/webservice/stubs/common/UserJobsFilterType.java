/*
 * Adds a user name to JobsFilterType, so it also carries statuses, purged and the base fields. Its
 * own metadata names only user, as an optional element.
 */
package org.solneno.broker.webservice.stubs.common;

import org.apache.axis.description.TypeDesc;

/**
 * Selects the jobs of a user (matched in part).
 */
public class UserJobsFilterType extends JobsFilterType implements java.io.Serializable {
    private String user;

    public UserJobsFilterType() {
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    private static final TypeDesc typeDesc =
        TypeMappings.describe(UserJobsFilterType.class, "user");

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
