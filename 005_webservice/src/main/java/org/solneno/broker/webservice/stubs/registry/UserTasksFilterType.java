/*
 * Adds a user string to the inherited task filter as a plain JavaBean; user stays null until set.
 */
package org.solneno.broker.webservice.stubs.registry;

import org.apache.axis.description.TypeDesc;
import org.solneno.broker.webservice.stubs.common.TasksFilterType;
import org.solneno.broker.webservice.stubs.common.TypeMappings;

/**
 * Selects the tasks of a user (matched in part).
 */
public class UserTasksFilterType extends TasksFilterType implements java.io.Serializable {
    private String user;

    public UserTasksFilterType() {
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Lists only "user", the one property this subclass adds to TasksFilterType.
     */
    private static final TypeDesc typeDesc =
        TypeMappings.describe(UserTasksFilterType.class, "user");

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
