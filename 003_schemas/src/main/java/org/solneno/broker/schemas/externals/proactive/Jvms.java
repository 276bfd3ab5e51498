package org.solneno.broker.schemas.externals.proactive;

/**
 * The JVMs element of the deployment.
 */
public class Jvms extends JvmsType implements java.io.Serializable {

    public Jvms() {
        super();
    }

}
