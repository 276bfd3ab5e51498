/*
 * Root of a deployment descriptor tree: a component definition with virtual nodes, a deployment
 * with the mapping and JVMs, an infrastructure with process definitions, and technical services,
 * each null until set. Callers build the tree through the setters and add methods, then call
 * marshal to write it out. Cross references between the parts are plain id and name strings and
 * are not resolved or checked here.
 */
package org.solneno.broker.schemas.externals.proactive;

/**
 * A ProActive deployment descriptor: virtual nodes, their mapping onto JVMs, the processes that
 * create the JVMs, and technical services.
 */
public class ProActiveDescriptor implements java.io.Serializable {

    private ComponentDefinition _componentDefinition;

    private Deployment _deployment;

    private Infrastructure _infrastructure;

    private TechnicalServices _technicalServices;

    public ProActiveDescriptor() {
        super();
    }

    public ComponentDefinition getComponentDefinition() {
        return this._componentDefinition;
    }

    public void setComponentDefinition(final ComponentDefinition componentDefinition) {
        this._componentDefinition = componentDefinition;
    }

    public Deployment getDeployment() {
        return this._deployment;
    }

    public void setDeployment(final Deployment deployment) {
        this._deployment = deployment;
    }

    public Infrastructure getInfrastructure() {
        return this._infrastructure;
    }

    public void setInfrastructure(final Infrastructure infrastructure) {
        this._infrastructure = infrastructure;
    }

    public TechnicalServices getTechnicalServices() {
        return this._technicalServices;
    }

    public void setTechnicalServices(final TechnicalServices technicalServices) {
        this._technicalServices = technicalServices;
    }

    /**
     * Hands this object tree to Castor's static Marshaller, which writes it as XML to out;
     * marshalling or validation failures surface as the two declared exceptions.
     */
    public void marshal(final java.io.Writer out)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

}
