/*
 * Converts a JSDL job description to QCG. It first runs the inherited alias substitution and
 * formatting, then applies an XSLT stylesheet whose path comes from the configuration, falling
 * back to a default. The transform writes into a StringWriter that becomes the result. Any warning
 * collected by the XSLT error listener makes the call fail with code 530, even though output was
 * produced. A TransformException also becomes a code-530 TranslationException.
 */
package org.solneno.broker.webservice.services.job_factory.util.description.translator.language.jsdl;

import java.io.StringWriter;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.solneno.broker.webservice.services.job_factory.util.description.translator.LanguageTranslator;
import org.solneno.broker.webservice.services.job_factory.util.description.translator.TranslationException;
import org.solneno.broker.webservice.services.job_factory.util.description.translator.language.DescriptionTranslator;
import org.solneno.broker.webservice.services.job_factory.util.description.translator.xslt.TransformException;
import org.solneno.broker.webservice.services.job_factory.util.description.translator.xslt.XSLTErrorListener;
import org.solneno.broker.webservice.services.job_factory.util.description.translator.xslt.XSLTTransformer;
import org.solneno.broker.webservice.services.util.configuration.ParameterName;
import org.solneno.broker.webservice.services.util.configuration.ParameterValue;
import org.solneno.broker.webservice.services.util.configuration.QCGConfiguration;
import org.solneno.broker.webservice.services.util.properties.ErrorDescription;

/**
 * Klasa tłumacza jobów z jezyka JSDL do jezyka wewnetrznego systemu - QCG.
 *  
 */


public class JSDLDescriptionTranslator extends DescriptionTranslator implements LanguageTranslator {
	private static Logger logger = Logger.getLogger(JSDLDescriptionTranslator.class.getName());
	
	/**
	 * The stylesheet path is read once at class load, but a fresh transformer is built on every
	 * translate call.
	 */
	private static String XSLT_FILE = QCGConfiguration.getParameter(ParameterName.TRANSLATOR_JSDL_XSLT,
			ParameterValue.TRANSLATOR_JSDL_XSLT);
	
	/**
	 * Transalte JSDL job description to QCG language.
	 * 
	 * @param jobDescription Input job description written in JSDL.
	 * 
	 * @return String Output job written in QCG language.
	 * 
	 * @throws TranslationException failed to translate job description
	 *	 (TRANSLATION_ERROR, code 530).
	 */
	@Override
	public String translate(String jobDescription) throws TranslationException {
		// first replace aliases and prettify
		jobDescription = super.translate(jobDescription);

		StringWriter result = new StringWriter();

		try {
			// begin to transform
			XSLTTransformer transformer = new XSLTTransformer(XSLT_FILE);
			transformer.setResultWriter(result);

			
			// The listener must be installed before transform, or the warnings checked below would
			// not be recorded.
			transformer.setXsltErrorListener();
			transformer.transform(jobDescription);
			
			XSLTErrorListener listener = transformer.getXsltErrorListener();
			if (listener.hasWarnings()) {
				StringBuffer msg = new StringBuffer();
				ArrayList warnings = listener.getWarnings();
				
				// The warnings are joined with newlines and no trailing one: ["a", "b"] gives
				// "a\nb".
				for (int iLoop = 0; iLoop < warnings.size(); iLoop++) {					
					msg.append( iLoop == 0 ? "" : "\n" );
					msg.append(warnings.get(iLoop));
				}
				
				// The message is the standard text for code 530, a newline, then the joined
				// warnings; the partial output in result is discarded.
				throw new TranslationException(TranslationException.TRANSLATION_ERROR, 
						ErrorDescription.get( TranslationException.TRANSLATION_ERROR )+"\n"+msg.toString());
			}

		} catch (TransformException ex) {
			// The no-arg constructor gives code 530, and the cause and message of the
			// TransformException are not kept.
			throw new TranslationException();
		}

		return result.toString();
	}
}
