/*
 * Runs XSLT transformations over XML job and resource descriptions held in strings. Three fixed
 * stylesheets under the broker directory, listed in an enum, each yield a fresh Transformer per
 * call, and one method also compiles a stylesheet from a path the caller supplies. Every public
 * method ends in transform, which can pass named parameters, parses the input through xmlSource
 * and writes the result into a string. Configuration and transformation errors are logged and
 * reported as a null return rather than thrown. A static block first sets the JAXP factory
 * property, so this class must load before factories are created.
 */
package org.solneno.broker.util.xslt;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.solneno.broker.shared.QCGEnvironment;
import org.solneno.broker.types.ResourceFilter;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * 
 *
 * klasa udostepnia metody wykonujace rozne transformacje na dokumentach XSLT
 * 
 * - dodawanie/modyfikowanie elementów w opisie job desc
 */
public class XsltTransformations {

	/** logger */
	private static Logger logger = Logger.getLogger(XsltTransformations.class);

	static {
		// przypisanie fabryki obsługującej transformacje
		// org.apache.xalan.processor.TransformerFactoryImpl
		String key = "javax.xml.transform.TransformerFactory";
		// JAXP's TransformerFactory.newInstance() reads this system property, so every later
		// factory in the JVM becomes this Xalan class, not just the ones created here.
		String value = "org.apache.xalan.processor.TransformerFactoryImpl";

		// Writing into the JVM's own property set and setting it back makes the choice visible to
		// all later lookups.
		Properties props = System.getProperties();
		props.put(key, value);
		System.setProperties(props);

	}

	/**
	 * Enumerator kodów transformacji
	 */
    protected static enum Transformers {

        /** extend job description */
        EXTEND_JOB_DESC(QCGEnvironment.getGrmsBrokerDir() + "/simulator/xslt/ext_job_desc.xslt"),
        /** generate broker description */
        COMP2BROKER_DESC(QCGEnvironment.getGrmsBrokerDir() + "/simulator/xslt/comp2broker_desc.xslt"),
        /** modify broker description and generate the tool-specific format */
        BROKER2TOOL_DESC(QCGEnvironment.getGrmsBrokerDir() + "/simulator/xslt/broker2tool_desc.xslt");

        /**
         * Path built from the broker directory when the enum is initialised, then handed to
         * StreamSource as a system id.
         */
        private String fileName;

        private Transformer transformer;

        Transformers(String fileName) {
            this.fileName = fileName;
            this.transformer = null;
        }

        /**
         * @return a new transformer built from the stylesheet file.
         */
        public Transformer getTransformer() throws TransformerConfigurationException {
            // The stylesheet file is read and compiled again on every call, so edits to it take
            // effect without a restart.
            TransformerFactory tFactory = TransformerFactory.newInstance();
            Templates translet = tFactory.newTemplates(new StreamSource(this.fileName));
            return translet.newTransformer();
        }
    }

    /**
     * 
     * Transformuje dokument XML jsdl zlozony z Compendium do opisu konkretnego CE
     * 
     * @return null w przypadku błędu
     */
    public String getBrokerResourceDescription(String inputProps4gt) {
        String resProps4gt = null;
        Transformer t = null;
        try {
        	// A null result comes either from this configuration step or from transform, which
        	// also returns null on failure.
        	t = Transformers.COMP2BROKER_DESC.getTransformer();
        	resProps4gt = this.transform(t, inputProps4gt);
        } catch (TransformerConfigurationException e) {
        	logger.error(e);
        	return null;
        }
        return resProps4gt;
    }
    
    /**
     * 
     * Tworzy opis zlecenia w formacie wymaganym przez narzędzie
     * na podstawie filtra ResourceFilter
     */
    public String getDescription4Tool(String jobDesc, ResourceFilter filter) {
    	Transformer t = null;
    	// The filter must not be null, because it is dereferenced before the try block.
    	String user = filter.getUserDN();
    	String elements[] = filter.getElements();   
    	String properties[] = filter.getProperties();
         
        try {
        	t = Transformers.BROKER2TOOL_DESC.getTransformer();
        	
            Properties props = new Properties();
            // Parameters whose source is null are left out, so the stylesheet sees its own default
            // values for them.
            if(user != null) {
            	props.put("USER", user);
            }
            if(elements != null) {
                StringBuffer param = new StringBuffer(); 
                for(String element:elements) {
                    // A separator is added only once the buffer holds text, so {"a","b"} gives
                    // "a,b"; with {"","b"} the first element adds nothing and the result is "b".
                    if(param.length()!=0)
                        param.append(",");
                    param.append(element);
                }
                props.put("ELEMENTS", param.toString());
            }
            if(properties != null) {
                StringBuffer param = new StringBuffer(); 
                for(String property:properties) {
                    if(param.length()!=0)
                        param.append(",");
                    param.append(property);
                }
                props.put("PROPERTIES", param.toString());
            }
            
            logger.info("XSLT props: " + props);
        	
	    	// This overload clears any earlier parameters and then sets USER, ELEMENTS and
	    	// PROPERTIES before running.
	    	return transform(t, jobDesc, props);
        } catch (TransformerConfigurationException e) {
        	logger.error(e);
        	return null;
        }
    }
    
    /**
     * 
     * Wykonuje transformację
     * 
     * @return null w przypadku błędu
     */
    public String extendJobDescription(String jobDesc) {
    	Transformer t = null;
    	
        try {
        	t = Transformers.EXTEND_JOB_DESC.getTransformer();
	    	return transform(t, jobDesc);
        } catch (TransformerConfigurationException e) {
        	logger.error(e);
        	return null;
        }
    }
    
    /**
     * Execute the user's XSLT transformation defined in the given file
     */
    public String extendJobDescription(String jobDesc, String xsltFilePath) {
    	Transformer t = null;
    	
        try {
        	// A new factory is built for each call, and secure processing is switched on only for
        	// this caller-supplied stylesheet, not for the enum's files.
        	TransformerFactory tFactory = TransformerFactory.newInstance();
        	tFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            // InputSource treats the string as a system id, so the path is resolved as a URI or
            // file name.
            Templates translet = tFactory.newTemplates(xmlSource(new InputSource(xsltFilePath)));
            t = translet.newTransformer();
	    	return transform(t, jobDesc);
        } catch (TransformerConfigurationException e) {
        	logger.error(e);
        	return null;
        }
    	
    }
    
    /**
     * 
     * Wykonuje transformację
     * 
     * @return String zawierający wynik transformacji, null w przypadku błędu
     */
    protected String transform(Transformer t, String input) {
    	// With null properties, transform keeps whatever parameters the transformer already holds.
    	return transform(t, input, null);
    }

    /**
     * 
     * Wykonuje transformację
     * 
     * @return String zawierający wynik transformacji, null w przypadku błędu
     */
    protected String transform(Transformer t, String input, Properties props) {
    	String output = null;
		Writer writer = new StringWriter();
		Reader reader = new StringReader(input);
		try {

			// Parameters are set only when a property set is supplied; the keys are cast to String
			// because only string keys are put in by the callers.
			if(props != null) {
				//usun wszystkie wczesniej ustawione parametry
				t.clearParameters();
				// przygotuj parametry
				Set<Map.Entry<Object, Object>> entries = props.entrySet();
				for(Map.Entry<Object, Object> entr:entries) {
				    t.setParameter((String)entr.getKey(), entr.getValue());
				}
			}

			// The input string is parsed by the reader that xmlSource configures, and the output
			// is collected in memory.
			t.transform(xmlSource(new InputSource(reader)), new StreamResult(writer));
			
            // uzyskaj żądane elementy
            output = writer.toString();
            	
			// The finally block still runs after this return and closes both the writer and the
			// reader.
			return output;
		} catch (TransformerConfigurationException e) {
			logger.error(e);
			return null;
		} catch (TransformerException e) {
			logger.error(e);
			return null;
		} finally {
			try {
				writer.close();
				reader.close();
			} catch (IOException e) {
				logger.error(e);
			}
		}
    }

    /**
     * Builds a source whose parser does not resolve external entities or DTDs.
     */
    private static Source xmlSource(InputSource input) throws TransformerConfigurationException {
        // The parser features must be set before newSAXParser is called, because the reader takes
        // its settings when it is created.
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setNamespaceAware(true);
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // This feature name is Apache-specific; a parser that does not recognise it throws
            // SAXException, which the catch below reports as a configuration failure.
            spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            XMLReader xmlReader = spf.newSAXParser().getXMLReader();
            return new SAXSource(xmlReader, input);
        } catch (ParserConfigurationException e) {
            // Both parser exceptions are wrapped as TransformerConfigurationException, so callers
            // deal with a single checked exception type.
            throw new TransformerConfigurationException(e);
        } catch (SAXException e) {
            throw new TransformerConfigurationException(e);
        }
    }
    
}
