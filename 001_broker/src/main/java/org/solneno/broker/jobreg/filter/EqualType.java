package org.solneno.broker.jobreg.filter;

/**
 * matching mode for string values in filters
 */
public enum EqualType
{
    FULL,
    PARTIAL
}
