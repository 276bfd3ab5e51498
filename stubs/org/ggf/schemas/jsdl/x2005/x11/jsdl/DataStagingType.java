/*
 * Stand-in (stubs/) for the JSDL XMLBeans types that the UNICORE client uses, which no registry
 * serves: a view over one element of a DOM document.
 */
package org.ggf.schemas.jsdl.x2005.x11.jsdl;

import org.w3c.dom.Element;

public class DataStagingType extends XmlElement {

    DataStagingType(Element element) {
        super(element);
    }

    public void setFileName(String fileName) {
        setChildText(JobDefinitionDocument.NS, "FileName", fileName);
    }

    public void setCreationFlag(CreationFlagEnumeration.Enum flag) {
        setChildText(JobDefinitionDocument.NS, "CreationFlag", flag.toString());
    }

    public SourceTargetType addNewSource() {
        return new SourceTargetType(addChild(JobDefinitionDocument.NS, "Source"));
    }

    public SourceTargetType addNewTarget() {
        return new SourceTargetType(addChild(JobDefinitionDocument.NS, "Target"));
    }
}
