package org.solneno.broker.schemas.event;

/**
 * A broker event sent to notification consumers: a change of a job, a task or an allocation,
 * one of them per event. Marshalled through QcgBrokerEventDescriptor.
 */
public class QcgBrokerEvent implements java.io.Serializable {

    private JobType _job;

    private TaskType _task;

    private AllocationType _allocation;

    /**
     * Internal choice value storage
     */
    private java.lang.Object _choiceValue;

    public QcgBrokerEvent() {
        super();
    }

    public JobType getJob() {
        return this._job;
    }

    public void setJob(final JobType job) {
        this._job = job;
        this._choiceValue = job;
    }

    public TaskType getTask() {
        return this._task;
    }

    public void setTask(final TaskType task) {
        this._task = task;
        this._choiceValue = task;
    }

    public AllocationType getAllocation() {
        return this._allocation;
    }

    public void setAllocation(final AllocationType allocation) {
        this._allocation = allocation;
        this._choiceValue = allocation;
    }

    public java.lang.Object getChoiceValue() {
        return this._choiceValue;
    }

}
