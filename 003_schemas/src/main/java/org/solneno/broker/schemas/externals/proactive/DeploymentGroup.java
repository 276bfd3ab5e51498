/*
 * Pairs the mapping, whose entries name JVMs through VmName, with the Jvm definitions that carry
 * those names; both parts are null until set.
 */
package org.solneno.broker.schemas.externals.proactive;

/**
 * The mapping of virtual nodes onto JVMs, and the JVMs.
 */
public class DeploymentGroup implements java.io.Serializable {

    private Mapping _mapping;

    private Jvms _jvms;

    public DeploymentGroup() {
        super();
    }

    public Mapping getMapping() {
        return this._mapping;
    }

    public void setMapping(final Mapping mapping) {
        this._mapping = mapping;
    }

    public Jvms getJvms() {
        return this._jvms;
    }

    public void setJvms(final Jvms jvms) {
        this._jvms = jvms;
    }

}
