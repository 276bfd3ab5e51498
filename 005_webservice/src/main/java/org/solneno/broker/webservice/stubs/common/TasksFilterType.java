/*
 * Filter bean that adds a list of task statuses to what PurgedFilterType and BaseFilterType carry.
 * Its metadata from TypeMappings.describe names only statuses, as an optional element; the parent
 * classes describe the inherited fields.
 */
package org.solneno.broker.webservice.stubs.common;

import org.apache.axis.description.TypeDesc;
import org.solneno.broker.webservice.stubs.task.TaskStatusType;

/**
 * Selects tasks by status and the common filter fields.
 */
public class TasksFilterType extends PurgedFilterType implements java.io.Serializable {
    private TaskStatusType[] statuses;

    public TasksFilterType() {
    }

    public TaskStatusType[] getStatuses() {
        return statuses;
    }

    public void setStatuses(TaskStatusType[] statuses) {
        this.statuses = statuses;
    }

    private static final TypeDesc typeDesc =
        TypeMappings.describe(TasksFilterType.class, "statuses");

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
