package org.solneno.broker.types.file;

/**
 * Keys of the property map each File carries alongside its location.
 */
public enum FileProperty
{
	PROXY,
	USER,
	APPEND,
	CRITICAL,
	PERMISSIONS,
	RETRY,
	NAME, // used in conjunction with reference to other file given in the same job description
	ID // used in conjunction with reference to other file given across job descriptions
}
