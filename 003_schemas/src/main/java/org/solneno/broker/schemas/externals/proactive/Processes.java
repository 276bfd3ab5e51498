/*
 * Keeps process definitions in insertion order; getProcessDefinition returns a new array on each
 * call, empty when none were added, and duplicate ids are accepted as they come.
 */
package org.solneno.broker.schemas.externals.proactive;

/**
 * Process definitions.
 */
public class Processes implements java.io.Serializable {

    private java.util.Vector<ProcessDefinition> _processDefinitionList;

    public Processes() {
        super();
        this._processDefinitionList = new java.util.Vector<ProcessDefinition>();
    }

    public void addProcessDefinition(final ProcessDefinition vProcessDefinition) {
        this._processDefinitionList.addElement(vProcessDefinition);
    }

    public ProcessDefinition[] getProcessDefinition() {
        return this._processDefinitionList.toArray(new ProcessDefinition[0]);
    }

}
