/*
 * Lists ten task state names, each holding a string equal to its constant name. The static block
 * indexes all ten by that string so that fromValue resolves text in one map lookup, and toString
 * prints the same string back.
 */
package org.solneno.broker.schemas.resreqs.types;

import java.util.HashMap;
import java.util.Map;

public enum TaskStatesName {

    QUEUED("QUEUED"),
    PREPROCESSING("PREPROCESSING"),
    PENDING("PENDING"),
    RUNNING("RUNNING"),
    STOPPED("STOPPED"),
    POSTPROCESSING("POSTPROCESSING"),
    SUSPENDED("SUSPENDED"),
    FINISHED("FINISHED"),
    CANCELED("CANCELED"),
    FAILED("FAILED");
    private final String value;
    private final static Map<String, TaskStatesName> enumConstants = new HashMap<String, TaskStatesName>();

    static {
        TaskStatesName[] names = TaskStatesName.values();
        int length = names.length;
        for (int i = 0; i<length; ++i) {
            TaskStatesName c = names[i];
            enumConstants.put(c.value, c);
        }
    }

    private TaskStatesName(String value) {
        this.value = value;
    }

    public String value() {
        return this.value;
    }

    public void setValue(String value) {
    }

    public static TaskStatesName fromValue(String value) {
        TaskStatesName c = enumConstants.get(value);
        if (c!= null) {
            return c;
        } else {
            // Text outside the ten names, such as "DONE" or lowercase "running", lands here, and
            // the exception message is the rejected input.
            throw new IllegalArgumentException(value);
        }
    }

    public String toString() {
        return this.value;
    }
}
