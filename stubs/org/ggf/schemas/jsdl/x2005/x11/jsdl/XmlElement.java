/*
 * Stand-in (stubs/) for the XMLBeans objects of the UNICORE client's schemas (JSDL, HPC profile,
 * UNICORE TSS, WS-Addressing), which no registry serves: a view over one element of a DOM
 * document, holding what its setters and addNew methods write.
 */
package org.ggf.schemas.jsdl.x2005.x11.jsdl;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlElement {
    protected final Element element;

    /** A new element that is the root of a new document. */
    protected XmlElement(String namespace, String name) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document document = factory.newDocumentBuilder().newDocument();
            element = document.createElementNS(namespace, name);
            document.appendChild(element);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    protected XmlElement(Element element) {
        this.element = element;
    }

    /** Appends a new child element. */
    protected Element addChild(String namespace, String name) {
        Element child = element.getOwnerDocument().createElementNS(namespace, name);
        element.appendChild(child);
        return child;
    }

    /** The first child element with this name, or null. */
    protected Element child(String namespace, String name) {
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && namespace.equals(node.getNamespaceURI())
                    && name.equals(node.getLocalName())) {
                return (Element) node;
            }
        }
        return null;
    }

    /** Sets the text of the child with this name, replacing the one there. */
    protected void setChildText(String namespace, String name, String value) {
        Element child = child(namespace, name);
        (child == null ? addChild(namespace, name) : child).setTextContent(value);
    }

    public Node getDomNode() {
        return element;
    }

    public void setStringValue(String value) {
        element.setTextContent(value);
    }

    public String getStringValue() {
        return element.getTextContent();
    }

    public String xmlText() {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(element), new StreamResult(writer));
            return writer.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String toString() {
        return xmlText();
    }
}
