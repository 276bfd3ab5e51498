/*
 * Stand-in (stubs/) for the JSDL XMLBeans types that the UNICORE client uses, which no registry
 * serves: a view over one element of a DOM document.
 */
package org.ggf.schemas.jsdl.x2005.x11.jsdl;

import org.w3c.dom.Element;

public class ResourcesType extends XmlElement {

    ResourcesType(Element element) {
        super(element);
    }

    public RangeValueType addNewIndividualCPUTime() {
        return new RangeValueType(addChild(JobDefinitionDocument.NS, "IndividualCPUTime"));
    }

    public RangeValueType addNewIndividualCPUCount() {
        return new RangeValueType(addChild(JobDefinitionDocument.NS, "IndividualCPUCount"));
    }

    public RangeValueType addNewTotalCPUCount() {
        return new RangeValueType(addChild(JobDefinitionDocument.NS, "TotalCPUCount"));
    }

    public RangeValueType addNewTotalResourceCount() {
        return new RangeValueType(addChild(JobDefinitionDocument.NS, "TotalResourceCount"));
    }
}
