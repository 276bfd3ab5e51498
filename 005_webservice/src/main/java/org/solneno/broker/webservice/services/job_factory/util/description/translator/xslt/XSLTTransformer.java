/*
 * Wraps a javax.xml.transform Transformer compiled once from a classpath stylesheet and runs it on
 * XML strings. Callers set stylesheet parameters and an output StringWriter, then call transform.
 * Parameters and the writer stay on the instance across calls, so repeated transforms append to
 * the same writer until another one is set, and they reuse parameters until clearParameters is
 * called. Input is parsed by a fresh namespace-aware SAX reader that does not load external
 * entities or external DTDs. The underlying Transformer is not thread-safe, so one instance should
 * serve one thread at a time.
 */
package org.solneno.broker.webservice.services.job_factory.util.description.translator.xslt;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * A wrapper to javax.xml.transform.Transformer
 *
 */
public class XSLTTransformer {
	
    private static Logger logger = Logger.getLogger(XSLTTransformer.class.getName());
    
    private StringWriter resultWriter;
    private Transformer transformer;
    
    public XSLTTransformer(String xsltFile) throws TransformException {
        super();
        TransformerFactory factory = TransformerFactory.newInstance();
        InputStream xsltResource = null;
        try {
            // The class loader resolves the stylesheet path, so it names a classpath resource and
            // not a file path. The stream is closed in finally once newTransformer has read it.
            xsltResource = this.getClass().getClassLoader().getResourceAsStream(xsltFile);
            this.transformer = factory.newTransformer(new StreamSource(xsltResource));
            this.transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // This output key is specific to Xalan-based processors and sets the indentation that
            // INDENT turns on to two spaces.
            this.transformer.setOutputProperty("{http://xml.apache.org/xalan}indent-amount", "2");
        } catch (TransformerConfigurationException e) {
            logger.error(e);
            throw new TransformException(e.getMessage(), e);
        } finally {
            if (xsltResource != null) {
                try {
                    xsltResource.close();
                } catch (IOException e) {
                    logger.warn(e);
                }
            }
        }
    }

    public void setParameters(Parameter[] parameters) {
        // A null array is ignored, and a parameter given again replaces the earlier value for that
        // name.
        for(int iLoop = 0; parameters != null && iLoop < parameters.length; iLoop++) {
        	this.transformer.setParameter(parameters[iLoop].getName(), parameters[iLoop].getValue());
        }
    }
    
    public void setParameter(Parameter parameter) {
    	this.setParameters(new Parameter[] {parameter});
    }
    
    public void setParameter(String name, String value) {
    	this.setParameter(new Parameter(name, value));
    }
    
    public void clearParameters() {
    	this.transformer.clearParameters();
    }
    
    public XSLTErrorListener getXsltErrorListener() {
    	// The cast holds only after one of the setXsltErrorListener overloads has installed an
    	// XSLTErrorListener.
    	return (XSLTErrorListener) this.transformer.getErrorListener();
    }
    
    public void setXsltErrorListener(XSLTErrorListener xsltErrorListener) {
    	this.transformer.setErrorListener(xsltErrorListener);
    }
    
    public void setXsltErrorListener() {
    	XSLTErrorListener xsltErrorListener = new XSLTErrorListener();
    	this.transformer.setErrorListener(xsltErrorListener);
    }
    
	public StringWriter getResultWriter() {
		return this.resultWriter;
	}

	public void setResultWriter(StringWriter resultWriter) {
		this.resultWriter = resultWriter;
	}
    
    public void transform(String input) throws TransformException {

    	// This is checked before parsing, so without a writer no input is read and the exception
    	// has no cause.
    	if (null == this.resultWriter)
    		throw new TransformException("ResultWriter is not set!", null);
        try {
            StringReader inputReader = new StringReader(input);
            // The SAXSource pairs the custom reader with the string, so the entity settings from
            // createInputReader apply to every document transformed.
            this.transformer.transform(new SAXSource(createInputReader(), new InputSource(inputReader)), new StreamResult(this.resultWriter));
        } catch (TransformerException e) {
        	logger.error(e);
            throw new TransformException(e.getMessage(), e);
        } catch (ParserConfigurationException e) {
        	logger.error(e);
            throw new TransformException(e.getMessage(), e);
        } catch (SAXException e) {
        	logger.error(e);
            throw new TransformException(e.getMessage(), e);
        }
    }

    private static XMLReader createInputReader() throws ParserConfigurationException, SAXException {
        SAXParserFactory parserFactory = SAXParserFactory.newInstance();
        parserFactory.setNamespaceAware(true);
        parserFactory.setXIncludeAware(false);
        parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return parserFactory.newSAXParser().getXMLReader();
    }
}
