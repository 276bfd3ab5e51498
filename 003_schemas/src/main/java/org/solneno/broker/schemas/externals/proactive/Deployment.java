/*
 * Holds the one deployment group, which pairs the mapping of virtual nodes with the JVM
 * definitions; null until set.
 */
package org.solneno.broker.schemas.externals.proactive;

/**
 * The deployment section of a deployment descriptor.
 */
public class Deployment implements java.io.Serializable {

    private DeploymentGroup _deploymentGroup;

    public Deployment() {
        super();
    }

    public DeploymentGroup getDeploymentGroup() {
        return this._deploymentGroup;
    }

    public void setDeploymentGroup(final DeploymentGroup deploymentGroup) {
        this._deploymentGroup = deploymentGroup;
    }

}
