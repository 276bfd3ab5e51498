/*
 * A bean describing one resource provider, as JobFactory.getResources returns it inside an array;
 * its static descriptor lists all nine properties and is shared by every instance.
 */
package org.solneno.broker.webservice.stubs.job_factory;

import java.util.Calendar;

import org.apache.axis.description.TypeDesc;
import org.solneno.broker.webservice.stubs.common.TypeMappings;

/**
 * One resource provider and the description of its resources.
 */
public class ResourceInformationType implements java.io.Serializable {
    private String id;
    /**
     * The array is stored and returned as the same reference without copying, so changes the
     * caller makes after setNames show through getNames.
     */
    private String[] names;
    /**
     * One of QCG, BES or UNICORE, or null when unset.
     */
    private ResourceType type;
    private String address;
    private String storage;
    private String[] properties;
    private String dn;
    /**
     * A mutable Calendar kept by reference, so changing the caller's instance after setTime
     * changes what this bean holds.
     */
    private Calendar time;
    private ClusterInformationType information;

    public ResourceInformationType() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String[] getNames() {
        return names;
    }

    public void setNames(String[] names) {
        this.names = names;
    }

    public ResourceType getType() {
        return type;
    }

    public void setType(ResourceType type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStorage() {
        return storage;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public String[] getProperties() {
        return properties;
    }

    public void setProperties(String[] properties) {
        this.properties = properties;
    }

    public String getDn() {
        return dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public Calendar getTime() {
        return time;
    }

    public void setTime(Calendar time) {
        this.time = time;
    }

    public ClusterInformationType getInformation() {
        return information;
    }

    public void setInformation(ClusterInformationType information) {
        this.information = information;
    }

    /**
     * Lists the property names in field declaration order, each spelled like an accessor pair
     * above.
     */
    private static final TypeDesc typeDesc =
        TypeMappings.describe(ResourceInformationType.class, "id", "names", "type", "address", "storage", "properties", "dn", "time", "information");

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
