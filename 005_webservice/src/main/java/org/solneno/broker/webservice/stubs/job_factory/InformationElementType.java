package org.solneno.broker.webservice.stubs.job_factory;

import org.solneno.broker.webservice.stubs.common.StringValueHolderType;

/**
 * The name of an element of the resources' description to report.
 */
public class InformationElementType extends StringValueHolderType {
    public InformationElementType() {
    }

    public InformationElementType(String value) {
        super(value);
    }
}
