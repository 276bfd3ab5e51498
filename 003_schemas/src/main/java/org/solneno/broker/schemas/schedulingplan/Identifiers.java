/*
 * Carries three independent identifiers of one reservation: plain strings for the provider and the
 * local system, and a BrokerId that also names its process group. Each field starts null and is
 * read and set through its own getter and setter.
 */
package org.solneno.broker.schemas.schedulingplan;

/**
 * Identifiers of a reservation at the provider, in its local system and in the broker.
 */
public class Identifiers implements java.io.Serializable {

    private java.lang.String _providerId;

    private java.lang.String _localId;

    /**
     * A BrokerId rather than a String, so the broker's identifier carries the process group id
     * with it.
     */
    private BrokerId _brokerId;

    public Identifiers() {
        super();
    }

    public java.lang.String getProviderId() {
        return this._providerId;
    }

    public void setProviderId(final java.lang.String providerId) {
        this._providerId = providerId;
    }

    public java.lang.String getLocalId() {
        return this._localId;
    }

    public void setLocalId(final java.lang.String localId) {
        this._localId = localId;
    }

    public BrokerId getBrokerId() {
        return this._brokerId;
    }

    public void setBrokerId(final BrokerId brokerId) {
        this._brokerId = brokerId;
    }

}
