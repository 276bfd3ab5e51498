package org.solneno.broker.schemas.webservice.authorization;

/**
 * A policy: it applies when it has no condition or one of its conditions is met, and decides
 * by a fixed decision or by a decision point.
 */
public class Policy implements java.io.Serializable {

    private boolean _enabled;

    private java.util.Vector<Condition> _conditionList;

    private PolicyTypeChoice _policyTypeChoice;

    public Policy() {
        super();
        this._conditionList = new java.util.Vector<Condition>();
    }

    public boolean isEnabled() {
        return this._enabled;
    }

    public void setEnabled(final boolean enabled) {
        this._enabled = enabled;
    }

    public void addCondition(final Condition vCondition) {
        this._conditionList.addElement(vCondition);
    }

    public java.util.Enumeration<Condition> enumerateCondition() {
        return this._conditionList.elements();
    }

    public Condition[] getCondition() {
        return this._conditionList.toArray(new Condition[0]);
    }

    public int getConditionCount() {
        return this._conditionList.size();
    }

    public PolicyTypeChoice getPolicyTypeChoice() {
        return this._policyTypeChoice;
    }

    public void setPolicyTypeChoice(final PolicyTypeChoice policyTypeChoice) {
        this._policyTypeChoice = policyTypeChoice;
    }

}
