/*
 * Reads a job description line by line and turns each line into a ParsedLine through LineParser.
 * It rejects directives whose argument presence does not match their value type. Parsed lines
 * collect in the protected lines list, which subclasses read after calling parse; parse does not
 * clear the list, so lines from repeated calls on one instance accumulate.
 */
package org.solneno.broker.util.description.qcg_simple;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.solneno.broker.webservice.common.description.qcg_simple.DirectiveValue;
import org.solneno.broker.webservice.common.description.qcg_simple.util.LineParser;
import org.solneno.broker.webservice.common.description.qcg_simple.util.LineParser.ParsedLine;
import org.solneno.broker.webservice.services.job_factory.util.description.translator.language.qcg_simple.converter.JobBuilderException;

public class JobParser {
	private static Logger logger = Logger.getLogger(JobParser.class);


	protected List<ParsedLine>lines;


	public JobParser() {
		lines = new ArrayList<ParsedLine>();
	}

	public List<ParsedLine> parse(String description) throws JobBuilderException {
		// Counts from 1 and grows only after a line parses, so on failure it holds the number of
		// the failing line; for example, "Line: 3" means the third line was rejected.
		int number = 1;
		BufferedReader reader = new BufferedReader(new StringReader(description));
		try {
			String line;
			while ((line = reader.readLine()) != null) {

				parseLine(line);
				number++;
			}

		} catch (Exception e) {
			throw new JobBuilderException("Line: " + number + "  " + e.getMessage());
		}
		logger.debug("ParsedLines: " + lines);
		return lines;
	}

	private void checkDirective(ParsedLine pLine) throws Exception {

		if (pLine.directive.hasValueType(DirectiveValue.MANDATORY) && pLine.argument == null)
			throw new Exception(pLine.directive.getName() + ": Directive needs a value");

		if (pLine.directive.hasValueType(DirectiveValue.FORBIDEN) && pLine.argument != null)
			throw new Exception(pLine.directive.getName() + ": Directive has unexpected value");
	}
	
	private void parseLine(String line) throws Exception {
		ParsedLine pLine = LineParser.parse(line, false);
		if (pLine.isDirective()) {
			checkDirective(pLine);
		}
		lines.add(pLine);
	}
}
