package org.solneno.broker.schemas.event;

/**
 * A task status change: that of a job, for one of its tasks.
 */
public class TaskType extends JobType implements java.io.Serializable {

    private java.lang.String _taskId;

    public TaskType() {
        super();
    }

    public java.lang.String getTaskId() {
        return this._taskId;
    }

    public void setTaskId(final java.lang.String taskId) {
        this._taskId = taskId;
    }

}
