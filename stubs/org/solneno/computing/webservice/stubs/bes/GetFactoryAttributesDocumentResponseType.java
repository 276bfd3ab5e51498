/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.bes;

public class GetFactoryAttributesDocumentResponseType implements java.io.Serializable {
    private FactoryResourceAttributesDocumentType factoryResourceAttributesDocument;

    public GetFactoryAttributesDocumentResponseType() {
    }

    public GetFactoryAttributesDocumentResponseType(FactoryResourceAttributesDocumentType factoryResourceAttributesDocument) {
        this.factoryResourceAttributesDocument = factoryResourceAttributesDocument;
    }

    public FactoryResourceAttributesDocumentType getFactoryResourceAttributesDocument() {
        return factoryResourceAttributesDocument;
    }
}
