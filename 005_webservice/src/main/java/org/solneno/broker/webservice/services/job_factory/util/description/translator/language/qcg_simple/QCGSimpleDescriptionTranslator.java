/*
 * Converts a simplified job description to QCG. JobBuilder parses the text into a QcgJob object,
 * and the Castor Marshaller writes that object out as an XML string. Only then does the inherited
 * alias substitution and formatting run, so ${...} placeholders in the simple description must
 * survive marshalling to be replaced. Every exception, including a TranslationException from the
 * superclass, is logged and rethrown as code 530 carrying the original message.
 */
package org.solneno.broker.webservice.services.job_factory.util.description.translator.language.qcg_simple;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.exolab.castor.xml.Marshaller;
import org.solneno.broker.schemas.jobdesc.QcgJob;
import org.solneno.broker.webservice.services.job_factory.util.description.translator.LanguageTranslator;
import org.solneno.broker.webservice.services.job_factory.util.description.translator.TranslationException;
import org.solneno.broker.webservice.services.job_factory.util.description.translator.language.DescriptionTranslator;
import org.solneno.broker.webservice.services.job_factory.util.description.translator.language.qcg_simple.converter.JobBuilder;

/**
 * Klasa tłumacza jobów z uproszczonego opisu do jezyka wewnetrznego systemu - QCG.
 *  
 */
public class QCGSimpleDescriptionTranslator extends DescriptionTranslator implements LanguageTranslator {
	private static Logger logger = Logger.getLogger(QCGSimpleDescriptionTranslator.class.getName());

	@Override
	public String translate(String jobDescription) throws TranslationException {

		try {
			JobBuilder builder = new JobBuilder();
			// build must run before getJob, which returns the job assembled from this input.
			builder.build(jobDescription);

			QcgJob job = builder.getJob();

			// marshal object to xml string
			Marshaller marshaller = new Marshaller();
			StringWriter sw = new StringWriter();
			marshaller.setWriter(sw);
			marshaller.marshal(job);

			// then replace aliases and prettify
			return super.translate(sw.toString());
		} catch (Exception e) {
			logger.error(e, e);
			// The message is passed through as given, so an exception without a message yields a
			// null description.
			throw new TranslationException(TranslationException.TRANSLATION_ERROR, e.getMessage());
		}
	}
}
