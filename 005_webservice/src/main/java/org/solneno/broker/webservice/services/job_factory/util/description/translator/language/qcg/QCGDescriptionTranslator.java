package org.solneno.broker.webservice.services.job_factory.util.description.translator.language.qcg;

import org.apache.log4j.Logger;
import org.solneno.broker.webservice.services.job_factory.util.description.translator.LanguageTranslator;
import org.solneno.broker.webservice.services.job_factory.util.description.translator.TranslationException;
import org.solneno.broker.webservice.services.job_factory.util.description.translator.language.DescriptionTranslator;

/**
 * Klasa tłumacza jobów z różnych jezyków do jezyka wewnetrznego systemu - QCG.
 * Przygotowana funckjonalnie, wykonuje tylko tłumaczenie aliasow rozszerzonymi translatorem DescriptionTranslator.
 * 
 */


public class QCGDescriptionTranslator extends DescriptionTranslator implements LanguageTranslator {
	private static Logger logger = Logger.getLogger(QCGDescriptionTranslator.class.getName());
	
	/**
	 * Metoda translate z podmiana aliasow i prettify
	 * 
	 * @param jobDescription opis QCG jako string
	 * @return przetworzony opis
	 */
	@Override
	public String translate(String jobDescription) throws TranslationException {
		// QCG input is already in the target language, so this only runs the base alias
		// replacement and formatting. Its exceptions pass through unchanged.
		return super.translate(jobDescription);
	}
}
