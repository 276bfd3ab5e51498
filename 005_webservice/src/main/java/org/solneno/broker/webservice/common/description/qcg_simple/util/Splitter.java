/*
 * Splits directive text on a separator and trims every token, optionally requiring the token count
 * to match one of a set of allowed counts.
 */
package org.solneno.broker.webservice.common.description.qcg_simple.util;

/**
 * Utility for splitting QCG-directives.
 */
public class Splitter
{
	public static String[] split(String text, String separator) throws Exception
	{
		if (text == null || text.length() == 0)
		{
			throw new Exception("Value of directive cannot be empty");
		}

		// The separator is a regular expression, and trailing empty tokens are dropped, so a=b=
		// yields two tokens.
		String[] tokens = text.split(separator);

		for (int iLoop = 0; iLoop < tokens.length; iLoop++)
		{
			tokens[iLoop] = tokens[iLoop].trim();
		}

		return tokens;
	}

	public static String[] split(String text, String separator, int... numbers) throws Exception
	{
		String[] tokens = split(text, separator);

		// With no numbers given the loop never matches, so the call always throws.
		for (int number : numbers)
		{
			if (tokens.length == number)
			{
				return tokens;
			}
		}
		
		throw new Exception("Wrong number of tokens");
	}
}
