/*
 * Filter bean with two optional time ranges: one for when an item was submitted and one for its
 * last change. Either may be null, and Axis maps both as optional elements in the order given to
 * describe.
 */
package org.solneno.broker.webservice.stubs.common;

import org.apache.axis.description.TypeDesc;

/**
 * Selects by submission time and by time of the last change.
 */
public class PeriodFilterType implements java.io.Serializable {
    private PeriodType submitted;
    private PeriodType changed;

    public PeriodFilterType() {
    }

    public PeriodType getSubmitted() {
        return submitted;
    }

    public void setSubmitted(PeriodType submitted) {
        this.submitted = submitted;
    }

    public PeriodType getChanged() {
        return changed;
    }

    public void setChanged(PeriodType changed) {
        this.changed = changed;
    }

    private static final TypeDesc typeDesc =
        TypeMappings.describe(PeriodFilterType.class, "submitted", "changed");

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
