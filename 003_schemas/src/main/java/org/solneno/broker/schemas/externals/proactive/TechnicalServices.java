/*
 * Keeps technical service definitions in insertion order; virtual nodes refer to them by id. The
 * getter copies the list into a new array, which is empty when none were added.
 */
package org.solneno.broker.schemas.externals.proactive;

/**
 * Technical service definitions.
 */
public class TechnicalServices implements java.io.Serializable {

    private java.util.Vector<TechnicalServiceDefinition> _technicalServiceDefinitionList;

    public TechnicalServices() {
        super();
        this._technicalServiceDefinitionList = new java.util.Vector<TechnicalServiceDefinition>();
    }

    /**
     * Duplicate ids are accepted; nothing here looks up existing entries.
     */
    public void addTechnicalServiceDefinition(final TechnicalServiceDefinition vTechnicalServiceDefinition) {
        this._technicalServiceDefinitionList.addElement(vTechnicalServiceDefinition);
    }

    public TechnicalServiceDefinition[] getTechnicalServiceDefinition() {
        return this._technicalServiceDefinitionList.toArray(new TechnicalServiceDefinition[0]);
    }

}
