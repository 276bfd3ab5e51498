/*
 * Extends the period filter with one optional note string. Its typeDesc lists only note, the one
 * field declared here.
 */
package org.solneno.broker.webservice.stubs.common;

import org.apache.axis.description.TypeDesc;

/**
 * Adds a note (matched in part) to the period filter.
 */
public class BaseFilterType extends PeriodFilterType implements java.io.Serializable {
    private String note;

    public BaseFilterType() {
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    private static final TypeDesc typeDesc =
        TypeMappings.describe(BaseFilterType.class, "note");

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
