/*
 * Adds a user name to ReservationsFilterType, so it also carries statuses and the base fields but
 * no purged flag. Its own metadata names only user, as an optional element.
 */
package org.solneno.broker.webservice.stubs.common;

import org.apache.axis.description.TypeDesc;

/**
 * Selects the reservations of a user (matched in part).
 */
public class UserReservationsFilterType extends ReservationsFilterType implements java.io.Serializable {
    private String user;

    public UserReservationsFilterType() {
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    private static final TypeDesc typeDesc =
        TypeMappings.describe(UserReservationsFilterType.class, "user");

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
