/*
 * Root of the configuration: one Global part, set or replaced whole, and a list of services kept
 * in the order they were added. The global part stays null until setGlobal is called, while the
 * service list starts empty.
 */
package org.solneno.broker.schemas.webservice.configuration;

/**
 * The web service configuration file: global parameters, and parameters of each service.
 */
public class QcgConfiguration implements java.io.Serializable {

    private Global _global;

    private java.util.Vector<Service> _serviceList;

    public QcgConfiguration() {
        super();
        this._serviceList = new java.util.Vector<Service>();
    }

    public Global getGlobal() {
        return this._global;
    }

    public void setGlobal(final Global global) {
        this._global = global;
    }

    public void addService(final Service vService) {
        this._serviceList.addElement(vService);
    }

    public java.util.Enumeration<Service> enumerateService() {
        return this._serviceList.elements();
    }

    public Service[] getService() {
        return this._serviceList.toArray(new Service[0]);
    }

}
