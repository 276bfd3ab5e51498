/*
 * One virtual node: its name, which Map entries use to map it onto JVMs, and the id of the
 * technical service it uses, which matches a TechnicalServiceDefinition id. Neither value is
 * checked here.
 */
package org.solneno.broker.schemas.externals.proactive;

/**
 * A virtual node, with the technical service it uses.
 */
public class VirtualNodesDefintionVirtualNode implements java.io.Serializable {

    private java.lang.String _name;

    private java.lang.String _technicalServiceId;

    public VirtualNodesDefintionVirtualNode() {
        super();
    }

    public java.lang.String getName() {
        return this._name;
    }

    public void setName(final java.lang.String name) {
        this._name = name;
    }

    public java.lang.String getTechnicalServiceId() {
        return this._technicalServiceId;
    }

    public void setTechnicalServiceId(final java.lang.String technicalServiceId) {
        this._technicalServiceId = technicalServiceId;
    }

}
