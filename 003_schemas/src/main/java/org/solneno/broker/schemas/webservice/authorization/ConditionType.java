/*
 * Holds an enabled flag, an INCLUDE or EXCLUDE action and an ordered list of names. addName
 * appends, and the names are read back either as an Enumeration over the list or as an array copy.
 */
package org.solneno.broker.schemas.webservice.authorization;

/**
 * One part of a condition: the names that a request value is looked up in, to include or exclude.
 */
public class ConditionType implements java.io.Serializable {

    /**
     * A primitive boolean, so a part reads as disabled until setEnabled(true) is called.
     */
    private boolean _enabled;

    private org.solneno.broker.schemas.webservice.authorization.types.ConditionTypeActionType _action;

    /**
     * The list starts empty and keeps duplicates: adding the same name twice stores two entries,
     * and before any add getName returns a zero-length array.
     */
    private java.util.Vector<java.lang.String> _nameList;

    public ConditionType() {
        super();
        this._nameList = new java.util.Vector<java.lang.String>();
    }

    public boolean isEnabled() {
        return this._enabled;
    }

    public void setEnabled(final boolean enabled) {
        this._enabled = enabled;
    }

    public org.solneno.broker.schemas.webservice.authorization.types.ConditionTypeActionType getAction() {
        return this._action;
    }

    public void setAction(final org.solneno.broker.schemas.webservice.authorization.types.ConditionTypeActionType action) {
        this._action = action;
    }

    public void addName(final java.lang.String vName) {
        this._nameList.addElement(vName);
    }

    public java.util.Enumeration<java.lang.String> enumerateName() {
        return this._nameList.elements();
    }

    public java.lang.String[] getName() {
        return this._nameList.toArray(new java.lang.String[0]);
    }

}
