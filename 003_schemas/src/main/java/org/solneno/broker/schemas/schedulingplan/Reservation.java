/*
 * Groups a reservation's type, its identifiers and the nodes it spans; the three fields are
 * independent, and each is null until its setter runs.
 */
package org.solneno.broker.schemas.schedulingplan;

/**
 * The reservation an allocation runs in: made by the system or given by the user.
 */
public class Reservation implements java.io.Serializable {

    /**
     * Either SYSTEM or USER, distinguishing a broker-made reservation from a user-given one.
     */
    private org.solneno.broker.schemas.schedulingplan.types.ReservationType _type;

    private Identifiers _identifiers;

    private Nodes _nodes;

    public Reservation() {
        super();
    }

    public org.solneno.broker.schemas.schedulingplan.types.ReservationType getType() {
        return this._type;
    }

    public void setType(final org.solneno.broker.schemas.schedulingplan.types.ReservationType type) {
        this._type = type;
    }

    public Identifiers getIdentifiers() {
        return this._identifiers;
    }

    public void setIdentifiers(final Identifiers identifiers) {
        this._identifiers = identifiers;
    }

    /**
     * Returns null, not an empty Nodes, until setNodes has been called.
     */
    public Nodes getNodes() {
        return this._nodes;
    }

    public void setNodes(final Nodes nodes) {
        this._nodes = nodes;
    }

}
