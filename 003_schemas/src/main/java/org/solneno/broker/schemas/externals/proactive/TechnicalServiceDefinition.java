/*
 * A technical service with an id, the name of its class as a plain string, and its arguments in
 * insertion order. The argument list is created in the constructor, so the getter returns an empty
 * array, not null, before any argument is added.
 */
package org.solneno.broker.schemas.externals.proactive;

/**
 * A technical service: its class and arguments.
 */
public class TechnicalServiceDefinition implements java.io.Serializable {

    /**
     * Virtual nodes refer to this definition through their technicalServiceId.
     */
    private java.lang.String _id;

    private java.lang.String _definitionClass;

    private java.util.Vector<TechnicalServiceDefinitionArg> _technicalServiceDefinitionArgList;

    public TechnicalServiceDefinition() {
        super();
        this._technicalServiceDefinitionArgList = new java.util.Vector<TechnicalServiceDefinitionArg>();
    }

    public java.lang.String getId() {
        return this._id;
    }

    public void setId(final java.lang.String id) {
        this._id = id;
    }

    public java.lang.String getDefinitionClass() {
        return this._definitionClass;
    }

    public void setDefinitionClass(final java.lang.String definitionClass) {
        this._definitionClass = definitionClass;
    }

    public void addTechnicalServiceDefinitionArg(final TechnicalServiceDefinitionArg vTechnicalServiceDefinitionArg) {
        this._technicalServiceDefinitionArgList.addElement(vTechnicalServiceDefinitionArg);
    }

    /**
     * Returns a new array on each call, so changes to it do not reach the stored list.
     */
    public TechnicalServiceDefinitionArg[] getTechnicalServiceDefinitionArg() {
        return this._technicalServiceDefinitionArgList.toArray(new TechnicalServiceDefinitionArg[0]);
    }

}
