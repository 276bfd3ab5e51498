/*
 * A bean passed to JobFactory.getResources that bundles three independent arrays: resources as
 * plain strings, and element names and query properties wrapped in StringValueHolderType
 * subclasses.
 */
package org.solneno.broker.webservice.stubs.job_factory;

import org.apache.axis.description.TypeDesc;
import org.solneno.broker.webservice.stubs.common.TypeMappings;

/**
 * Selects the resources, the elements of their descriptions and the properties of the query.
 */
public class ResourcesFilterType implements java.io.Serializable {
    /**
     * Each array defaults to null and is stored by reference; this class gives a null or empty
     * array no meaning of its own.
     */
    private String[] resources;
    private InformationElementType[] elements;
    private InformationPropertyType[] properties;

    public ResourcesFilterType() {
    }

    public String[] getResources() {
        return resources;
    }

    public void setResources(String[] resources) {
        this.resources = resources;
    }

    public InformationElementType[] getElements() {
        return elements;
    }

    public void setElements(InformationElementType[] elements) {
        this.elements = elements;
    }

    public InformationPropertyType[] getProperties() {
        return properties;
    }

    public void setProperties(InformationPropertyType[] properties) {
        this.properties = properties;
    }

    /**
     * Names the three properties in field order.
     */
    private static final TypeDesc typeDesc =
        TypeMappings.describe(ResourcesFilterType.class, "resources", "elements", "properties");

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
