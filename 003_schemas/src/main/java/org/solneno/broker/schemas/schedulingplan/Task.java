/*
 * Records how one task of a job was scheduled: its ids, its request type, its allocation status
 * with a text, the reserved time window, a topology, and the allocations it received. Allocations
 * are kept in the order added and read either whole as an array or one at a time by index. marshal
 * writes the task to a Writer through Castor.
 */
package org.solneno.broker.schemas.schedulingplan;

/**
 * The schedule of one task: its status and the allocations (process groups) it was given.
 */
public class Task implements java.io.Serializable {

    private java.lang.String _jobId;

    private java.lang.String _taskId;

    /**
     * Either EXECUTION or RESERVATION, telling whether the task was scheduled to run or to reserve
     * resources.
     */
    private org.solneno.broker.schemas.schedulingplan.types.RequestType _requestType;

    private org.solneno.broker.schemas.schedulingplan.types.AllocationStatus _status;

    /**
     * Set independently of the status enum, so updating one leaves the other unchanged.
     */
    private java.lang.String _statusDescription;

    private ReservedTimeSlot _reservedTimeSlot;

    /**
     * Typed from the hostparams schema package; this class has only a getter for it, and it is
     * null after construction.
     */
    private org.solneno.broker.schemas.hostparams.Topology _topology;

    private java.util.Vector<Allocation> _allocationList;

    public Task() {
        super();
        // The allocation list starts empty, so for a new task getAllocationCount is 0 and
        // getAllocation() returns an empty array.
        this._allocationList = new java.util.Vector<Allocation>();
    }

    public java.lang.String getJobId() {
        return this._jobId;
    }

    public void setJobId(final java.lang.String jobId) {
        this._jobId = jobId;
    }

    public java.lang.String getTaskId() {
        return this._taskId;
    }

    public void setTaskId(final java.lang.String taskId) {
        this._taskId = taskId;
    }

    public org.solneno.broker.schemas.schedulingplan.types.RequestType getRequestType() {
        return this._requestType;
    }

    public void setRequestType(final org.solneno.broker.schemas.schedulingplan.types.RequestType requestType) {
        this._requestType = requestType;
    }

    public org.solneno.broker.schemas.schedulingplan.types.AllocationStatus getStatus() {
        return this._status;
    }

    public void setStatus(final org.solneno.broker.schemas.schedulingplan.types.AllocationStatus status) {
        this._status = status;
    }

    public java.lang.String getStatusDescription() {
        return this._statusDescription;
    }

    public void setStatusDescription(final java.lang.String statusDescription) {
        this._statusDescription = statusDescription;
    }

    public ReservedTimeSlot getReservedTimeSlot() {
        return this._reservedTimeSlot;
    }

    public void setReservedTimeSlot(final ReservedTimeSlot reservedTimeSlot) {
        this._reservedTimeSlot = reservedTimeSlot;
    }

    public org.solneno.broker.schemas.hostparams.Topology getTopology() {
        return this._topology;
    }

    public void addAllocation(final Allocation vAllocation) {
        this._allocationList.addElement(vAllocation);
    }

    public Allocation getAllocation(final int index) throws java.lang.IndexOutOfBoundsException {
        // The range is checked here so that the message states the valid span: with 3 allocations,
        // index 3 throws with "not in range [0..2]"; with none, any index throws and the range
        // reads [0..-1].
        if (index < 0 || index >= this._allocationList.size()) {
            throw new IndexOutOfBoundsException("getAllocation: Index value '" + index + "' not in range [0.." + (this._allocationList.size() - 1) + "]");
        }
        return this._allocationList.get(index);
    }

    public Allocation[] getAllocation() {
        return this._allocationList.toArray(new Allocation[0]);
    }

    public int getAllocationCount() {
        return this._allocationList.size();
    }

    public void marshal(final java.io.Writer out)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Delegates to Castor's static Marshaller.marshal, which throws MarshalException when
        // writing fails and ValidationException when validation fails.
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

}
