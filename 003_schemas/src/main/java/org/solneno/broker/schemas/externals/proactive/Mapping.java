package org.solneno.broker.schemas.externals.proactive;

/**
 * The mapping element of the deployment.
 */
public class Mapping extends MappingType implements java.io.Serializable {

    public Mapping() {
        super();
    }

}
