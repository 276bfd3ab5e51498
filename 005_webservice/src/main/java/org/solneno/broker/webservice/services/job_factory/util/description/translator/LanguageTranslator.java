package org.solneno.broker.webservice.services.job_factory.util.description.translator;

/**
 * Klasa interfejs dla wszystkich tłumaczy jobów z różnych jezyków do jezyka wewnetrznego systemu - QCG.
 * 
 */
public interface LanguageTranslator {
	
	/**
	 * Translate Job Description to internal Broker language.
	 * 
	 * @param jobDescription the job description to be translated.
	 * 
	 * @return String job written in QCG language.
	 * 
	 * @throws TranslationException failed to translate job description.
	 */
	public String translate(String jobDescription)
		throws TranslationException;
}
