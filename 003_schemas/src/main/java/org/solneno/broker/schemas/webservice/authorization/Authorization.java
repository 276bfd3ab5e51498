/*
 * Holds one Model and an ordered list of Policy entries; addPolicy appends, and the policies are
 * read back either as an Enumeration over the list or as an array copy.
 */
package org.solneno.broker.schemas.webservice.authorization;

/**
 * The authorization descriptor: the model that combines decisions, and the policies in their order.
 */
public class Authorization implements java.io.Serializable {

    private Model _model;

    private java.util.Vector<Policy> _policyList;

    public Authorization() {
        super();
        this._policyList = new java.util.Vector<Policy>();
    }

    public Model getModel() {
        return this._model;
    }

    public void setModel(final Model model) {
        this._model = model;
    }

    public void addPolicy(final Policy vPolicy) {
        this._policyList.addElement(vPolicy);
    }

    /**
     * The Enumeration runs over the Vector itself, so it reflects the list as it is while
     * iterating, whereas getPolicy gives a fixed snapshot.
     */
    public java.util.Enumeration<Policy> enumeratePolicy() {
        return this._policyList.elements();
    }

    public Policy[] getPolicy() {
        return this._policyList.toArray(new Policy[0]);
    }

}
