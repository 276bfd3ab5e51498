package org.solneno.broker.schemas.schedulingplan;

/**
 * How many processes an allocation runs, as a count or as a map onto nodes.
 */
public class AllocationChoice implements java.io.Serializable {

    private int _processesCount;

    /**
     * keeps track of state for field: _processesCount
     */
    private boolean _has_processesCount;

    private ProcessesMap _processesMap;

    public AllocationChoice() {
        super();
    }

    public int getProcessesCount() {
        return this._processesCount;
    }

    public boolean hasProcessesCount() {
        return this._has_processesCount;
    }

    public void setProcessesCount(final int processesCount) {
        this._processesCount = processesCount;
        this._has_processesCount = true;
    }

    public ProcessesMap getProcessesMap() {
        return this._processesMap;
    }

    public void setProcessesMap(final ProcessesMap processesMap) {
        this._processesMap = processesMap;
    }

}
