/*
 * Parses a SOAP body string into a DOM in the constructor and keeps the document's first child.
 * getArguments then maps each child of that node's first child (the operation element) from node
 * name to text. A parse failure is rethrown as a plain Exception, so no helper exists without a
 * parsed body.
 */
package org.solneno.broker.webservice.services.util.request.reporter.util;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class SoapBodyHelper {
	//---Logger---//
	private static Logger logger = Logger.getLogger(SoapBodyHelper.class);

	//---Variables---//
	private Node soapBodyNode = null;

	//---Constructors---//
	public SoapBodyHelper(String soapBody) throws Exception{
		logger.debug("SOAPBODY = \n" + soapBody);
		try{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			//SOAP messages carry no DTD; refuse it to block external entities
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// getBytes uses the platform default charset to turn the string back into bytes for
			// the parser.
			ByteArrayInputStream is = new ByteArrayInputStream(soapBody.getBytes());
			Document doc = builder.parse(is);
			soapBodyNode = doc.getFirstChild();
		}catch(Exception e){
			logger.error(e);
			//re-throw Exception
			throw new Exception(e);
		}
	}

	//---Methods---//
	//returns hashtable of all arguments including value
	public Hashtable<String,String> getArguments(){
		Hashtable<String,String> arguments = new Hashtable<String,String>();
		// Two levels down: the first child of the body node is taken as the operation element, and
		// its children are the arguments. Whitespace text nodes are siblings too and are stored
		// under the name #text.
		for(Node node=soapBodyNode.getFirstChild().getFirstChild();node!=null;node=node.getNextSibling())	{
			String value = node.getTextContent();
			if(value==null && node.hasChildNodes()){
				value = node.getFirstChild().getTextContent();
			}
			if(node.getNodeName()!=null && value!=null){
				// A repeated element name overwrites the earlier entry in the table.
				arguments.put(node.getNodeName(),value);
			}else{
				logger.error("Failed to get Argument");
				logger.error("name = " + node.getNodeName());
				logger.error("value = " + value);
				// The literal NULL marks an argument whose value could not be read.
				arguments.put(node.getNodeName(),"NULL");
			}
		}
		return arguments;
	}
}
