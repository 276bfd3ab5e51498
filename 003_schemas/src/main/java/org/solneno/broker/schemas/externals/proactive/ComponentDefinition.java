/*
 * Wraps the single virtual nodes group of the component definition section; the group is null
 * until set.
 */
package org.solneno.broker.schemas.externals.proactive;

/**
 * The component definition section of a deployment descriptor.
 */
public class ComponentDefinition implements java.io.Serializable {

    private VirtualNodesGroup _virtualNodesGroup;

    public ComponentDefinition() {
        super();
    }

    public VirtualNodesGroup getVirtualNodesGroup() {
        return this._virtualNodesGroup;
    }

    public void setVirtualNodesGroup(final VirtualNodesGroup virtualNodesGroup) {
        this._virtualNodesGroup = virtualNodesGroup;
    }

}
