/*
 * Holds one key string and one value string of a command, as CommandDefinition carries them in its
 * properties array; both stay null until set.
 */
package org.solneno.broker.webservice.stubs.task;

import org.apache.axis.description.TypeDesc;
import org.solneno.broker.webservice.stubs.common.TypeMappings;

/**
 * One property of a command.
 */
public class CommandProperty implements java.io.Serializable {
    private String key;
    private String value;

    public CommandProperty() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Built once when the class loads; getTypeDesc gives Axis this mapping of "key" and "value".
     */
    private static final TypeDesc typeDesc =
        TypeMappings.describe(CommandProperty.class, "key", "value");

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
