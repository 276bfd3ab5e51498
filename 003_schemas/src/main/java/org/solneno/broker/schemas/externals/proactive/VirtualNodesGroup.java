/*
 * Wraps the virtual nodes definition, forming one more level between ComponentDefinition and the
 * node list; null until set.
 */
package org.solneno.broker.schemas.externals.proactive;

/**
 * The virtual nodes of the component definition.
 */
public class VirtualNodesGroup implements java.io.Serializable {

    private VirtualNodesDefinition _virtualNodesDefinition;

    public VirtualNodesGroup() {
        super();
    }

    public VirtualNodesDefinition getVirtualNodesDefinition() {
        return this._virtualNodesDefinition;
    }

    public void setVirtualNodesDefinition(final VirtualNodesDefinition virtualNodesDefinition) {
        this._virtualNodesDefinition = virtualNodesDefinition;
    }

}
