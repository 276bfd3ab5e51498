/*
 * Filter bean that adds a list of job statuses to what PurgedFilterType and BaseFilterType carry.
 * Its metadata from TypeMappings.describe names only statuses, as an optional element, and leaves
 * the inherited fields to the parent classes.
 */
package org.solneno.broker.webservice.stubs.common;

import org.apache.axis.description.TypeDesc;
import org.solneno.broker.webservice.stubs.job.JobStatusType;

/**
 * Selects jobs by status and the common filter fields.
 */
public class JobsFilterType extends PurgedFilterType implements java.io.Serializable {
    private JobStatusType[] statuses;

    public JobsFilterType() {
    }

    public JobStatusType[] getStatuses() {
        return statuses;
    }

    public void setStatuses(JobStatusType[] statuses) {
        this.statuses = statuses;
    }

    private static final TypeDesc typeDesc =
        TypeMappings.describe(JobsFilterType.class, "statuses");

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
