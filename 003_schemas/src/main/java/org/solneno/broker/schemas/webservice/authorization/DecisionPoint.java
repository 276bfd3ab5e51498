package org.solneno.broker.schemas.webservice.authorization;

/**
 * A decision point class of a policy, with its parameters; the same shape as Model.
 */
public class DecisionPoint extends Model implements java.io.Serializable {

    public DecisionPoint() {
        super();
    }

}
