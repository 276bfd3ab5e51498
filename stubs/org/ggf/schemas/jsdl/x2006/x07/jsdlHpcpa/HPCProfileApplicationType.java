/*
 * Stand-in (stubs/) for the JSDL HPC profile XMLBeans types that the UNICORE client uses, which no
 * registry serves: a view over one element of a DOM document.
 */
package org.ggf.schemas.jsdl.x2006.x07.jsdlHpcpa;

import org.ggf.schemas.jsdl.x2005.x11.jsdl.XmlElement;
import org.w3c.dom.Element;

public class HPCProfileApplicationType extends XmlElement {

    HPCProfileApplicationType(Element element) {
        super(element);
    }

    public void setExecutable(FileNameType executable) {
        setChildText(HPCProfileApplicationDocument.NS, "Executable", executable.getStringValue());
    }

    public void setInput(FileNameType input) {
        setChildText(HPCProfileApplicationDocument.NS, "Input", input.getStringValue());
    }

    public void setOutput(FileNameType output) {
        setChildText(HPCProfileApplicationDocument.NS, "Output", output.getStringValue());
    }

    public void setError(FileNameType error) {
        setChildText(HPCProfileApplicationDocument.NS, "Error", error.getStringValue());
    }

    public ArgumentType addNewArgument() {
        return new ArgumentType(addChild(HPCProfileApplicationDocument.NS, "Argument"));
    }

    public EnvironmentType addNewEnvironment() {
        return new EnvironmentType(addChild(HPCProfileApplicationDocument.NS, "Environment"));
    }
}
