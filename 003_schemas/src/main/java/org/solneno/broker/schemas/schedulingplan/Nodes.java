/*
 * Collects Node entries, each a node name with its slot count, in the order they were added;
 * getNode returns an array copy and getNodeCount the size.
 */
package org.solneno.broker.schemas.schedulingplan;

/**
 * The nodes of a reservation.
 */
public class Nodes implements java.io.Serializable {

    private java.util.Vector<Node> _nodeList;

    public Nodes() {
        super();
        this._nodeList = new java.util.Vector<Node>();
    }

    /**
     * Entries are not merged, so adding the same node name twice gives two entries.
     */
    public void addNode(final Node vNode) {
        this._nodeList.addElement(vNode);
    }

    public Node[] getNode() {
        return this._nodeList.toArray(new Node[0]);
    }

    public int getNodeCount() {
        return this._nodeList.size();
    }

}
