/*
 * Carries a command name and an array of CommandProperty key and value pairs as a serializable
 * JavaBean; Task.sendCommand sends one of these under a name.
 */
package org.solneno.broker.webservice.stubs.task;

import org.apache.axis.description.TypeDesc;
import org.solneno.broker.webservice.stubs.common.TypeMappings;

/**
 * A command sent to a task's processes, with its properties.
 */
public class CommandDefinition implements java.io.Serializable {
    private String command;
    private CommandProperty[] properties;

    public CommandDefinition() {
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public CommandProperty[] getProperties() {
        return properties;
    }

    /**
     * Keeps the caller's array itself, so changes made to it after this call show through
     * getProperties.
     */
    public void setProperties(CommandProperty[] properties) {
        this.properties = properties;
    }

    /**
     * Built once from the two property names, which match the accessors.
     */
    private static final TypeDesc typeDesc =
        TypeMappings.describe(CommandDefinition.class, "command", "properties");

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
