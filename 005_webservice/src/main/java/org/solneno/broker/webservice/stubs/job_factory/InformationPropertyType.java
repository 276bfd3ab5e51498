package org.solneno.broker.webservice.stubs.job_factory;

import org.solneno.broker.webservice.stubs.common.StringValueHolderType;

/**
 * A property of a resources query, e.g. GLOBAL_CONTEXT for the resources of all users.
 */
public class InformationPropertyType extends StringValueHolderType {
    public InformationPropertyType() {
    }

    public InformationPropertyType(String value) {
        super(value);
    }
}
