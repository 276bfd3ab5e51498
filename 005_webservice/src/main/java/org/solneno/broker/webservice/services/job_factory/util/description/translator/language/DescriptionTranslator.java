/*
 * Replaces ${alias} placeholders in a job description with values from a properties file named in
 * the configuration, then reformats the text with XMLFormater. The alias file is resolved once
 * when the class loads. Its contents are loaded lazily on the first translate call and reloaded
 * whenever the WatchedFile reports a modification. The subclasses call this translate as their
 * alias-and-format step, either before or after their own conversion.
 */
package org.solneno.broker.webservice.services.job_factory.util.description.translator.language;

import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.solneno.broker.webservice.api.utils.xml.XMLFormater;
import org.solneno.broker.webservice.services.job_factory.util.description.translator.LanguageTranslator;
import org.solneno.broker.webservice.services.job_factory.util.description.translator.TranslationException;
import org.solneno.broker.webservice.services.util.configuration.ParameterName;
import org.solneno.broker.webservice.services.util.configuration.QCGConfiguration;
import org.solneno.broker.webservice.services.util.file.FilePath;
import org.solneno.broker.webservice.services.util.file.WatchedFile;

/**
 * Klasa rozszerzenie tłumacza jobów z różnych jezyków do jezyka wewnetrznego systemu - QCG.
 * Pozwala podmieniac aliasy i standaryzowac wyglad opisu.
 * 
 */

public class DescriptionTranslator implements LanguageTranslator {
	private static Logger logger = Logger.getLogger(DescriptionTranslator.class);

	static private WatchedFile aliasesFile = null;
	static private volatile Properties aliases = null;
	static {
		try {
			String aliasesPath = QCGConfiguration.getParameter(ParameterName.TRANSLATOR_ALIASES);
			// Without the parameter, aliasesFile stays null and translate skips substitution, only
			// formatting.
			if (aliasesPath != null)
				aliasesFile = new WatchedFile(FilePath.get(aliasesPath));
		} catch (Exception ex) {
			// A failure here is logged instead of rethrown, so the class still loads and runs
			// without aliases.
			logger.error("something is wrong with aliases: " + ex);
		}
	}

	/**
	 * Metoda translate z podmiana aliasow i prettify
	 * 
	 * @param jobDescription
	 *            opis QCG jako string
	 * @return przetworzony opis
	 */
	@Override
	public String translate(String jobDescription) throws TranslationException {

		if (aliasesFile != null) {
			// replace aliases
			try {
				// Copying the volatile reference once means this call uses a single map, even if
				// another thread swaps it meanwhile.
				Properties current = aliases;
				if (current == null || aliasesFile.wasModified()) {
					Properties loaded = new Properties();
					try (FileInputStream fis = new FileInputStream(aliasesFile)) {
						loaded.load(fis);
					}
					// The new map is published only after it has fully loaded, so other threads
					// never see a half-filled Properties.
					aliases = loaded;
					current = loaded;
				}

				for (Enumeration e = current.keys(); e.hasMoreElements();) {
					String alias = (String) e.nextElement();
					String value = current.getProperty(alias);
					// For example, the alias "home" with value "/opt" turns "${home}/bin" into
					// "/opt/bin"; the key is trimmed, but the value is not.
					jobDescription = jobDescription.replaceAll("\\$\\{" + alias.trim() + "\\}", value);
				}
			} catch (Exception ex) {
				// On any failure the description keeps whatever substitutions were already made,
				// and processing goes on to formatting instead of throwing.
				logger.error("failed to replace aliases: " + ex);
			}
		}
		
		jobDescription = XMLFormater.format(jobDescription);

		return jobDescription;
	}
}
