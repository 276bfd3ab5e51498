/*
 * Stand-in (stubs/) for the JSDL HPC profile XMLBeans types that the UNICORE client uses, which no
 * registry serves: a view over one element of a DOM document.
 */
package org.ggf.schemas.jsdl.x2006.x07.jsdlHpcpa;

import org.ggf.schemas.jsdl.x2005.x11.jsdl.XmlElement;

public class FileNameType extends XmlElement {

    public static final class Factory {
        public static FileNameType newInstance() {
            return new FileNameType();
        }
    }

    private FileNameType() {
        super(HPCProfileApplicationDocument.NS, "FileName");
    }
}
