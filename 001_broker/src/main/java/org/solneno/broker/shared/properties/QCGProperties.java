package org.solneno.broker.shared.properties;

import org.apache.log4j.Logger;

/**
 * Class for uniformed & type-safe configuration variables.
 *
 *
 */
public class QCGProperties extends QCGConfiguration {

	/** Logger */
	private static Logger logger = Logger.getLogger(QCGConfiguration.class.getName());

	/**
	 * Get requested property. Property type must be defined to assure type-safety.
	 * @param prop	requested property
	 */
	public static String getProperty(QCGProperty prop) {
		// Checked only when the JVM runs with assertions enabled. Otherwise a property of another
		// type is read as a string.
		assert(prop.getType() == QCGProperty.Type.STRING);

		// Properties returns the default only when the key is absent from the loaded file.
		if (prop.isHasDefaultValue())
			return getProperty(prop.getName(), prop.getDefaultValue());

		return getProperty(prop.getName());
	}

	/**
	 * Get requested property. Property type must be defined to assure type-safety. Result will have index appended to requested property name.
	 * @param prop	requested property
	 * @param index	index to append to requested property name
	 */
	public static String getProperty(QCGProperty prop, int index) {
		// Ignores any default value. The name must hold a %d, so MODULE_CLASS with index 2 reads
		// "module.2.class".
		assert(prop.getType() == QCGProperty.Type.STRING);

		return getProperty(prop.getName(), index);
	}

	/**
	 * Get requested property. Property type must be defined to assure type-safety. Result will be parsed as boolean.
	 * @param prop	requested property
	 */
	public static boolean getPropertyAsBool(QCGProperty prop) {
		assert(prop.getType() == QCGProperty.Type.BOOLEAN);

		String result = null;

		if (prop.isHasDefaultValue())
			result = getProperty(prop.getName(), prop.getDefaultValue());
		else
			result = getProperty(prop.getName());

		// A missing key gives null, which parses as false, and so does anything other than "true"
		// (case ignored).
		return Boolean.parseBoolean(result);
	}

	/**
	 * Get requested property. Property type must be defined to assure type-safety. Result will be parsed as integer.
	 * @param prop	requested property
	 */
	public static int getPropertyAsInt(QCGProperty prop) {
		assert(prop.getType() == QCGProperty.Type.INT);

		String result = null;

		if (prop.isHasDefaultValue())
			result = getProperty(prop.getName(), prop.getDefaultValue());
		else
			result = getProperty(prop.getName());

		// Throws NumberFormatException on a missing key or on non-numeric text;
		// getPropertyIntValue returns -1 instead.
		return Integer.parseInt(result);
	}

	/**
	 * Get requested property. Property type mustn't be defined.
	 * @param key	name of requested property
	 * @return		property value or null if not exists
	 */
	private static String getProperty(String key) {
		return getProperty(key, null);
	}

	/**
	 * Get requested property. Key string may contain parameter placeholder (%d) and specific value will be taken from index argument. Property type mustn't be defined.
	 * @param key		name of requested property
	 * @param index		index for key
	 * @return			property value or null if not exists
	 */
	private static String getProperty(String key, int index) {
		// String.format drops the index when the name has no %d, so the plain name is looked up.
		return getProperty(String.format(key, index), null);
	}

	/**
	 * Gets the value of 'key' or 'defaultValue' if property can't be retrieved.
	 *
	 * @param	key		key of properties
	 * @param	defaultValue defult value if key wasn't set
	 * @return			value of the property
	 */
	private static String getProperty(String key, String defaultValue) {
		// Trimming lets values with trailing blanks in the file still parse as numbers and
		// booleans.
		String property = properties.getProperty(key, defaultValue);

		if (property != null)
			property = property.trim();

		logger.debug("getProperty(" + key + ")=" + property);

		return property;

	}

	/**
	 * Gets property as an integer
	 * @param key	name of the property
	 * @return		value of the property or -1 if not exists or conversion fails
	 */
	public static int getPropertyIntValue(QCGProperty key) {
		// -1 marks a missing or unparsable value; a stored "-1" reads the same.
		int value = -1;

		String property = getProperty(key);

		if (property != null) {
			try {
				value = Integer.parseInt(property);
			} catch (Exception e) {
				logger.error("Conversion to int failed: " + e);
			}
		}

		return value;

	}

	/**
	 * Determines if particular property was set.
	 * @param key	requested property
	 * @return		if property was set
	 */
	public static boolean isSet(QCGProperty key) {
		// A property with a non-null default always counts as set, because the default comes back
		// when the key is absent.
		String property = getProperty(key);
		return property != null;
	}

}
