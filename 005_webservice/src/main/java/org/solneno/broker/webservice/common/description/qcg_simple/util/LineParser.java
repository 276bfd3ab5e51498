/*
 * Turns one text line into a ParsedLine. A line without the #QCG prefix comes back as plain text
 * in argument with no directive. A prefixed line, or any line when noPrefix is set, is split at
 * its first = into a directive looked up by name and an argument. An unknown name or empty text
 * throws.
 */
package org.solneno.broker.webservice.common.description.qcg_simple.util;

import org.apache.log4j.Logger;
import org.solneno.broker.webservice.common.description.qcg_simple.Constants;
import org.solneno.broker.webservice.common.description.qcg_simple.QCGDirective;

/**
 * Utility for parsing lines with QCG-directives.
 */
public class LineParser
{
	/**
	 * Utility class for representing line with QCG-directive.
	 */
	public static class ParsedLine
	{
		public QCGDirective directive;
		public String argument;
		public int line;

		public boolean isDirective(QCGDirective directive)
		{
			return isDirective() && this.directive.equals(directive);
		}

		public boolean isDirective()
		{
			return directive != null;
		}

		public boolean isPriority()
		{
			return isDirective() && directive.hasPriority();
		}

		@Override
		public String toString()
		{
			StringBuilder builder = new StringBuilder();

			builder.append("DIRECTIVE: ");
			builder.append(directive);
			builder.append(" = ");
			builder.append(argument);

			return builder.toString();
		}
	}

	private static Logger logger = Logger.getLogger(LineParser.class);

	/**
	 * On a failed lookup, logs every known directive name at debug level, then throws an exception
	 * carrying the unrecognized name.
	 */
	private static QCGDirective getDirective(String directive) throws Exception
	{
		try
		{
			return QCGDirective.byName(directive);
		}
		catch (Exception e)
		{
			for (QCGDirective dir : QCGDirective.values())
			{
				logger.debug(dir.getName());
			}
			throw new Exception(" Unrecognized directive: " + directive);
		}
	}

	public static ParsedLine parse(String line, boolean noPrefix) throws Exception
	{
		ParsedLine pLine = new ParsedLine();

		pLine.line = 0;
		pLine.argument = null;

		line = line.trim();

		if (!noPrefix && !line.startsWith(Constants.QCG_PREFIX))
		{
			// The directive stays null, so ParsedLine.isDirective reports false for this line.
			pLine.argument = line;

			return pLine;
		}

		if (!noPrefix)
		{
			/* drop the directive prefix */
			line = line.substring(Constants.QCG_PREFIX.length()).trim();
			// The appended space keeps an empty value: #QCG name= becomes "name= ", split gives
			// name and an empty token, so argument is empty rather than null. Without it,
			// String.split drops the trailing empty token and argument stays null.
			line += Constants.SPACE_SEPARATOR;
		}

		// Splitter throws on empty text, for example an empty line parsed with noPrefix set.
		String[] tokens = Splitter.split(line, Constants.DIRECTIVE_SEPARATOR);
		String directive = tokens[0];

		pLine.directive = getDirective(directive);
		if (tokens.length > 1)
		{
			/* the argument is everything after the first separator */
			line = line.substring(line.indexOf(Constants.DIRECTIVE_SEPARATOR) + 1).trim();
			pLine.argument = line;
		}

		logger.debug(pLine);

		return pLine;
	}

}
