/*
 * Describes the provider of an allocation through four independent fields: an InterfaceType enum
 * and three strings for location, service DN and storage. Each field has its own getter and setter
 * and stays null until set.
 */
package org.solneno.broker.schemas.schedulingplan;

/**
 * The provider of an allocation: its interface type, location, service DN and storage.
 */
public class ProviderInfo implements java.io.Serializable {

    /**
     * Typed as the InterfaceType enum, so only its constants can be stored here, not free text.
     */
    private org.solneno.broker.schemas.schedulingplan.types.InterfaceType _type;

    private java.lang.String _location;

    /**
     * The service's distinguished name, stored as the raw string passed to setDn with no parsing
     * or checks.
     */
    private java.lang.String _dn;

    private java.lang.String _storage;

    public ProviderInfo() {
        super();
    }

    public org.solneno.broker.schemas.schedulingplan.types.InterfaceType getType() {
        return this._type;
    }

    public void setType(final org.solneno.broker.schemas.schedulingplan.types.InterfaceType type) {
        this._type = type;
    }

    public java.lang.String getLocation() {
        return this._location;
    }

    public void setLocation(final java.lang.String location) {
        this._location = location;
    }

    public java.lang.String getDn() {
        return this._dn;
    }

    public void setDn(final java.lang.String dn) {
        this._dn = dn;
    }

    public java.lang.String getStorage() {
        return this._storage;
    }

    public void setStorage(final java.lang.String storage) {
        this._storage = storage;
    }

}
