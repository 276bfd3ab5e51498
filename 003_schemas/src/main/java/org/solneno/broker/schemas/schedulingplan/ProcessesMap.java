/*
 * Stores a per-node process count list together with one slot count. The counts are kept boxed in
 * a Vector and converted to and from int arrays at the accessors.
 */
package org.solneno.broker.schemas.schedulingplan;

/**
 * Processes placed on each node, and the slots taken on every node.
 */
public class ProcessesMap implements java.io.Serializable {

    private java.util.Vector<java.lang.Integer> _processesPerNodeList;

    private int _slotsPerNode;

    public ProcessesMap() {
        super();
        this._processesPerNodeList = new java.util.Vector<java.lang.Integer>();
    }

    public int[] getProcessesPerNode() {
        int[] array = new int[this._processesPerNodeList.size()];
        // Each element is unboxed into a new array, so changing the returned array leaves the
        // stored list alone; a stored [4, 2] gives a fresh int[] {4, 2}.
        for (int index = 0; index < array.length; index++) {
            array[index] = this._processesPerNodeList.get(index);
        }
        return array;
    }

    public void setProcessesPerNode(final int[] vProcessesPerNodeArray) {
        // Clearing first makes this a replace, not an append: setting {3, 1} after {4, 2, 2}
        // leaves exactly [3, 1]. A null array throws NullPointerException after the clear, leaving
        // the list empty.
        this._processesPerNodeList.clear();
        for (int i = 0; i < vProcessesPerNodeArray.length; i++) {
            this._processesPerNodeList.add(vProcessesPerNodeArray[i]);
        }
    }

    public int getSlotsPerNode() {
        return this._slotsPerNode;
    }

    public void setSlotsPerNode(final int slotsPerNode) {
        this._slotsPerNode = slotsPerNode;
    }

}
