/*
 * Links one virtual node, named by a string, to a set of JVMs listed by name, so both ends are
 * references by name rather than objects; either field may be null.
 */
package org.solneno.broker.schemas.externals.proactive;

/**
 * The JVMs a virtual node is mapped onto.
 */
public class Map implements java.io.Serializable {

    private java.lang.String _virtualNode;

    private JvmSet _jvmSet;

    public Map() {
        super();
    }

    public java.lang.String getVirtualNode() {
        return this._virtualNode;
    }

    public void setVirtualNode(final java.lang.String virtualNode) {
        this._virtualNode = virtualNode;
    }

    public JvmSet getJvmSet() {
        return this._jvmSet;
    }

    public void setJvmSet(final JvmSet jvmSet) {
        this._jvmSet = jvmSet;
    }

}
