package org.solneno.broker.webservice.stubs.common;

/**
 * A job or reservation description, as text.
 */
public class DescriptionType extends StringValueHolderType {
    public DescriptionType() {
    }

    public DescriptionType(String value) {
        super(value);
    }
}
