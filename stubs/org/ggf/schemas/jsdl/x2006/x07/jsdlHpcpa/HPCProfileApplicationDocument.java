/*
 * Stand-in (stubs/) for the JSDL HPC profile XMLBeans types that the UNICORE client uses, which no
 * registry serves: a view over one element of a DOM document.
 */
package org.ggf.schemas.jsdl.x2006.x07.jsdlHpcpa;

import org.ggf.schemas.jsdl.x2005.x11.jsdl.XmlElement;

public class HPCProfileApplicationDocument extends XmlElement {
    static final String NS = "http://schemas.ggf.org/jsdl/2006/07/jsdl-hpcpa";

    public static final class Factory {
        public static HPCProfileApplicationDocument newInstance() {
            return new HPCProfileApplicationDocument();
        }
    }

    private HPCProfileApplicationType application;

    private HPCProfileApplicationDocument() {
        super(NS, "HPCProfileApplication");
    }

    /** The document's root is the application. */
    public HPCProfileApplicationType addNewHPCProfileApplication() {
        application = new HPCProfileApplicationType(element);
        return application;
    }

    public HPCProfileApplicationType getHPCProfileApplication() {
        return application;
    }
}
