/*
 * An immutable name and value pair for a stylesheet. Both values are fixed at construction and
 * neither is checked, so either may be null.
 */
package org.solneno.broker.webservice.services.job_factory.util.description.translator.xslt;

/**
 * A named stylesheet parameter.
 */
public class Parameter {

    private final String name;
    private final String value;

    public Parameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
