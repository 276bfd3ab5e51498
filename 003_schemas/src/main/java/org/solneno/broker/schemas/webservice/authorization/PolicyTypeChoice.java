/*
 * Holds two alternative fields, a fixed DecisionType and a DecisionPoint. This class lets both be
 * set at once; only the choice compositor in PolicyTypeChoiceDescriptor limits the XML to one of
 * them.
 */
package org.solneno.broker.schemas.webservice.authorization;

/**
 * What a policy decides by: a fixed decision or a decision point.
 */
public class PolicyTypeChoice implements java.io.Serializable {

    private org.solneno.broker.schemas.webservice.authorization.types.DecisionType _decision;

    private DecisionPoint _decisionPoint;

    public PolicyTypeChoice() {
        super();
    }

    public org.solneno.broker.schemas.webservice.authorization.types.DecisionType getDecision() {
        return this._decision;
    }

    /**
     * Setting one field does not clear the other, so switching from a decision point to a fixed
     * decision leaves the old decision point set unless setDecisionPoint(null) is also called.
     */
    public void setDecision(final org.solneno.broker.schemas.webservice.authorization.types.DecisionType decision) {
        this._decision = decision;
    }

    public DecisionPoint getDecisionPoint() {
        return this._decisionPoint;
    }

    public void setDecisionPoint(final DecisionPoint decisionPoint) {
        this._decisionPoint = decisionPoint;
    }

}
