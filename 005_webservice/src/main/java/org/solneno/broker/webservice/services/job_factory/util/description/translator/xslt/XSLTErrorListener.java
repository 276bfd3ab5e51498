/*
 * Logs each problem a transformer reports, with its location. The plain message of each warning
 * and recoverable error goes into one list, and fatal errors are rethrown so the transformation
 * stops. A caller reads hasWarnings and getWarnings after the run; a listener reused for another
 * run still holds the earlier messages, since nothing clears the list.
 */
package org.solneno.broker.webservice.services.job_factory.util.description.translator.xslt;

import java.util.ArrayList;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;

/**
 * Collects the warnings and recoverable errors (for example xsl:message output) a transformation
 * reports; fatal errors end the transformation.
 */
public class XSLTErrorListener implements ErrorListener {

    private static Logger logger = Logger.getLogger(XSLTErrorListener.class.getName());

    private ArrayList<String> warnings = new ArrayList<String>();

    @Override
    public void warning(TransformerException exception) {
        logger.warn(exception.getMessageAndLocation());
        warnings.add(exception.getMessage());
    }

    @Override
    public void error(TransformerException exception) {
        logger.error(exception.getMessageAndLocation());
        warnings.add(exception.getMessage());
    }

    @Override
    public void fatalError(TransformerException exception) throws TransformerException {
        logger.error(exception.getMessageAndLocation());
        throw exception;
    }

    public boolean hasWarnings() {
        return !warnings.isEmpty();
    }

    public ArrayList<String> getWarnings() {
        // Returns the live list, not a copy, so changes made by the caller show up here.
        return warnings;
    }
}
