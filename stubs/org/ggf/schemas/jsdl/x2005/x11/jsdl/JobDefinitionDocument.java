/*
 * Stand-in (stubs/) for the JSDL XMLBeans types that the UNICORE client uses, which no registry
 * serves: a view over one element of a DOM document.
 */
package org.ggf.schemas.jsdl.x2005.x11.jsdl;

public class JobDefinitionDocument extends XmlElement {
    static final String NS = "http://schemas.ggf.org/jsdl/2005/11/jsdl";

    public static final class Factory {
        public static JobDefinitionDocument newInstance() {
            return new JobDefinitionDocument();
        }
    }

    private JobDefinitionType jobDefinition;

    private JobDefinitionDocument() {
        super(NS, "JobDefinition");
    }

    /** The document's root is the job definition. */
    public JobDefinitionType addNewJobDefinition() {
        jobDefinition = new JobDefinitionType(element);
        return jobDefinition;
    }

    public JobDefinitionType getJobDefinition() {
        return jobDefinition;
    }
}
