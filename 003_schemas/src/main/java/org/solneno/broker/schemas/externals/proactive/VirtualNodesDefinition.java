/*
 * Keeps virtual node definitions in insertion order, each naming a node and the technical service
 * it uses. The list is created in the constructor, so the getter never returns null, and each call
 * returns a new array, so edits to that array are not kept.
 */
package org.solneno.broker.schemas.externals.proactive;

/**
 * The virtual nodes defined.
 */
public class VirtualNodesDefinition implements java.io.Serializable {

    private java.util.Vector<VirtualNodesDefintionVirtualNode> _virtualNodesDefintionVirtualNodeList;

    public VirtualNodesDefinition() {
        super();
        this._virtualNodesDefintionVirtualNodeList = new java.util.Vector<VirtualNodesDefintionVirtualNode>();
    }

    public void addVirtualNodesDefintionVirtualNode(final VirtualNodesDefintionVirtualNode vVirtualNodesDefintionVirtualNode) {
        this._virtualNodesDefintionVirtualNodeList.addElement(vVirtualNodesDefintionVirtualNode);
    }

    public VirtualNodesDefintionVirtualNode[] getVirtualNodesDefintionVirtualNode() {
        return this._virtualNodesDefintionVirtualNodeList.toArray(new VirtualNodesDefintionVirtualNode[0]);
    }

}
