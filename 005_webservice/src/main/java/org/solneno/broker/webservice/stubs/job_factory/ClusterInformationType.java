package org.solneno.broker.webservice.stubs.job_factory;

import org.solneno.broker.webservice.stubs.common.StringValueHolderType;

/**
 * The description of a provider's resources, as text.
 */
public class ClusterInformationType extends StringValueHolderType {
    public ClusterInformationType() {
    }

    public ClusterInformationType(String value) {
        super(value);
    }
}
