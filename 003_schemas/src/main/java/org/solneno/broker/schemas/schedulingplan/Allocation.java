/*
 * Plain bean for one scheduling-plan allocation. Each field has a getter and setter that store and
 * return the reference as given, with no checks, so every field stays null until it is set.
 * marshal hands the whole object to Castor's static Marshaller, which writes it as XML to the
 * writer.
 */
package org.solneno.broker.schemas.schedulingplan;

/**
 * One allocation of a task: a process group placed on a host of a provider.
 */
public class Allocation implements java.io.Serializable {

    private java.lang.String _processGroupId;

    private Host _host;

    private ProviderInfo _providerInfo;

    private UserInfo _userInfo;

    private Reservation _reservation;

    /**
     * Holds the processes count or map; AllocationChoice tracks the count with a separate
     * has-flag, since an int count cannot be null.
     */
    private AllocationChoice _allocationChoice;

    public Allocation() {
        super();
    }

    public java.lang.String getProcessGroupId() {
        return this._processGroupId;
    }

    public void setProcessGroupId(final java.lang.String processGroupId) {
        this._processGroupId = processGroupId;
    }

    public Host getHost() {
        return this._host;
    }

    public void setHost(final Host host) {
        this._host = host;
    }

    public ProviderInfo getProviderInfo() {
        return this._providerInfo;
    }

    public void setProviderInfo(final ProviderInfo providerInfo) {
        this._providerInfo = providerInfo;
    }

    public UserInfo getUserInfo() {
        return this._userInfo;
    }

    public void setUserInfo(final UserInfo userInfo) {
        this._userInfo = userInfo;
    }

    public Reservation getReservation() {
        return this._reservation;
    }

    public void setReservation(final Reservation reservation) {
        this._reservation = reservation;
    }

    public AllocationChoice getAllocationChoice() {
        return this._allocationChoice;
    }

    public void setAllocationChoice(final AllocationChoice allocationChoice) {
        this._allocationChoice = allocationChoice;
    }

    /**
     * Castor may throw MarshalException or ValidationException here; the caller owns the writer.
     */
    public void marshal(final java.io.Writer out)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

}
