/*
 * Holds one array of event kinds as the filter passed to diagnose. The array starts null and is
 * stored and returned as given, not copied.
 */
package org.solneno.broker.webservice.stubs.common;

import org.apache.axis.description.TypeDesc;

/**
 * Selects the kinds of events a diagnosis lists; none given lists all.
 */
public class DiagnoseFilterType implements java.io.Serializable {
    private DiagnosticEventTypeType[] type;

    public DiagnoseFilterType() {
    }

    public DiagnosticEventTypeType[] getType() {
        return type;
    }

    public void setType(DiagnosticEventTypeType[] type) {
        this.type = type;
    }

    private static final TypeDesc typeDesc =
        TypeMappings.describe(DiagnoseFilterType.class, "type");

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
