/*
 * Scans a job description for placeholders written as ${name}. One method checks that every name
 * appears in an allowed list, and the other replaces one named placeholder with a value; both walk
 * the text with the same indexOf loop.
 */
package org.solneno.broker.util;

import org.apache.log4j.Logger;

public class VariableUtil {

	private static Logger logger = Logger.getLogger(VariableUtil.class.getName());
	
	public static boolean onlyVariablesExists(String jobDescr, String[] variables) {
		// check if there are only varriables like: ${vairable-name} and they are
		// on the list
		String result = jobDescr;
		int iStart = -1;

		// Example: "run ${a} ${b}" with the list {"a"} finds a, then b, which is not listed, so
		// the result is false; a ${ with no closing brace ends the scan and leaves the result
		// true.
		while ((iStart = result.indexOf("${", iStart + 1)) != -1) {

			int iEnd = result.indexOf('}', iStart);

			if (iEnd == -1) {
				break;
			}

			String tmp = result.substring(iStart, iEnd + 1);
			String var = tmp.substring(2, tmp.length() - 1);

			boolean exists = false;
			for (String variable : variables) {
				if (var.equals(variable)) {
					exists = true;
					break;
				}
			}
			
			if (!exists)
				return false;
		}
		return true;
	}
	
	
    public static String replaceVariable(String jobDescr, String variable, String value) {
        logger.debug("replaceVar: " + jobDescr + " | " + variable + " | " + value);

        String result = jobDescr;
        int iStart = -1;

        while ((iStart = result.indexOf("${", iStart + 1)) != -1) {

            int iEnd = result.indexOf('}', iStart);

            if (iEnd == -1) {
                break;
            }

            String tmp = result.substring(iStart, iEnd + 1);
            String var = tmp.substring(2, tmp.length() - 1);
            if (var.equals(variable)) {
                // The string is rebuilt around the placeholder, so "x=${n}" with n and "4" gives
                // "x=4".
                String tmp1 = result.substring(0, iStart);
                String tmp2 = result.substring(iEnd + 1);
                result = tmp1 + value + tmp2;
            }
        }
        return result;
    }	
	
}
