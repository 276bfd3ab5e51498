/*
 * Stand-in (stubs/) for the JSDL XMLBeans types that the UNICORE client uses, which no registry
 * serves: a view over one element of a DOM document.
 */
package org.ggf.schemas.jsdl.x2005.x11.jsdl;

import org.w3c.dom.Element;

public class JobDescriptionType extends XmlElement {

    JobDescriptionType(Element element) {
        super(element);
    }

    public JobIdentificationType addNewJobIdentification() {
        return new JobIdentificationType(addChild(JobDefinitionDocument.NS, "JobIdentification"));
    }

    public JobIdentificationType getJobIdentification() {
        Element child = child(JobDefinitionDocument.NS, "JobIdentification");
        return child == null ? null : new JobIdentificationType(child);
    }

    public ApplicationType addNewApplication() {
        return new ApplicationType(addChild(JobDefinitionDocument.NS, "Application"));
    }

    public ResourcesType addNewResources() {
        return new ResourcesType(addChild(JobDefinitionDocument.NS, "Resources"));
    }

    public DataStagingType addNewDataStaging() {
        return new DataStagingType(addChild(JobDefinitionDocument.NS, "DataStaging"));
    }
}
