package org.solneno.broker.schemas.schedulingplan;

/**
 * A scheduling plan: the schedule of each task of a request. Marshalled through
 * SchedulingPlanDescriptor as the "schedulingPlan" element.
 */
public class SchedulingPlan implements java.io.Serializable {

    private java.util.Vector<Task> _taskList;

    public SchedulingPlan() {
        super();
        this._taskList = new java.util.Vector<Task>();
    }

    public void addTask(final Task vTask) {
        this._taskList.addElement(vTask);
    }

    public Task[] getTask() {
        return this._taskList.toArray(new Task[0]);
    }

    public int getTaskCount() {
        return this._taskList.size();
    }

    public void removeAllTask() {
        this._taskList.clear();
    }

    public void marshal(final java.io.Writer out)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

}
