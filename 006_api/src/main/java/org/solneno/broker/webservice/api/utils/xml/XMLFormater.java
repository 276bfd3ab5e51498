/*
 * Pretty-prints an XML string by parsing it into a namespace-aware DOM, stripping the whitespace
 * that only lays out elements, then writing it back through an identity Transformer with
 * indentation. Any failure in parsing or writing is logged at debug level and the input is
 * returned as it was.
 */
package org.solneno.broker.webservice.api.utils.xml;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Pretty-prints XML documents.
 */
public class XMLFormater {
	private static Logger logger = Logger.getLogger(XMLFormater.class);

	/**
	 * Returns the document re-serialized with two-space indentation. The layout whitespace between
	 * elements is replaced; text content is kept. Text that does not parse as XML is returned
	 * unchanged.
	 */
	public static String format(String xml) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Namespace awareness keeps prefixed element names and their namespace declarations
			// intact through the round trip.
			factory.setNamespaceAware(true);
			Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
			// Old layout whitespace is removed first so the indentation in the output comes from
			// the transformer alone rather than mixing with the input's.
			removeLayout(document.getDocumentElement());

			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xalan}indent-amount", "2");
			StringWriter result = new StringWriter();
			transformer.transform(new DOMSource(document), new StreamResult(result));
			return result.toString();
		} catch (Exception e) {
			logger.debug("Not formatted: " + e);
			return xml;
		}
	}

	/**
	 * Drops whitespace-only text nodes of elements that have child elements.
	 */
	private static void removeLayout(Node element) {
		// The first pass only decides whether the element contains child elements; whitespace is
		// treated as layout only there, so a leaf such as <a> </a> keeps its space.
		boolean hasElements = false;
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling())
			hasElements |= child.getNodeType() == Node.ELEMENT_NODE;
		Node child = element.getFirstChild();
		while (child != null) {
			// The sibling is read before any removal, because a detached node no longer has a next
			// sibling.
			Node next = child.getNextSibling();
			if (child.getNodeType() == Node.ELEMENT_NODE)
				removeLayout(child);
			else if (hasElements && child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().isEmpty())
				element.removeChild(child);
			child = next;
		}
	}
}
