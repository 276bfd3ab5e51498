package org.solneno.broker.webservice.services.job_factory.util.description.translator;

import java.util.Hashtable;

import org.apache.log4j.Logger;
import org.solneno.broker.webservice.services.job_factory.util.description.translator.language.jsdl.JSDLDescriptionTranslator;
import org.solneno.broker.webservice.services.job_factory.util.description.translator.language.qcg.QCGDescriptionTranslator;
import org.solneno.broker.webservice.services.job_factory.util.description.translator.language.qcg_simple.QCGSimpleDescriptionTranslator;
import org.solneno.broker.webservice.stubs.common.DescriptionType;
import org.solneno.broker.webservice.stubs.common.DescriptionTypeType;

/**
 * Klasa transaltor jobów z różnych języków opisów do języka wewnetrznego systemu - QCG.
 * 
 * Lista wspieranych jezyków definiowana jest poprzez zawartość statycznej mapy languages.
 *
 */
public class Translator {
	private static Logger logger = Logger.getLogger(Translator.class.getName());
	
	/**
	 * Only these three languages are supported. A new entry needs a class implementing
	 * LanguageTranslator with a public no-argument constructor.
	 */
	private static Hashtable<DescriptionTypeType, Class> languages;
	
	
	static {
		languages = new Hashtable<DescriptionTypeType, Class>();
		languages.put(DescriptionTypeType.QCG, QCGDescriptionTranslator.class);
		languages.put(DescriptionTypeType.JSDL, JSDLDescriptionTranslator.class);
		languages.put(DescriptionTypeType.QCG_SIMPLE, QCGSimpleDescriptionTranslator.class);
	}
	
	/**
	 * Translate Job Description to internal Broker language.
	 * 
	 * @param jobDescription the DescriptionType object containing job to be translated.
	 * @param jobDescriptionTypeType the language of the job description.
	 * 
	 * @return String job written in QCG language.
	 * 
	 * @throws TranslationException failed to translate job description.
	 */
	public static String translate(DescriptionType jobDescription, DescriptionTypeType jobDescriptionTypeType)
		throws TranslationException {

		logger.debug("translate ...");
		
		Class translatorClass = languages.get(jobDescriptionTypeType);
		logger.debug("Translator class = "+translatorClass.getName());
		
		LanguageTranslator translator = null;
		try {
			// A fresh translator is built on every call. Any failure to instantiate or cast it is
			// logged and becomes a plain 530 exception.
			translator = (LanguageTranslator) translatorClass.newInstance();
		}
		catch (Exception ex) {
			logger.error("Failed to translate job desc: "+ex);
			throw new TranslationException();
		}
		
		// Only the string value of the description is passed on, and exceptions from the
		// translator propagate unchanged.
		String translation = translator.translate(jobDescription.getValue());
		logger.info("Job translated to: \n"+translation);
		return translation;
	}
}
