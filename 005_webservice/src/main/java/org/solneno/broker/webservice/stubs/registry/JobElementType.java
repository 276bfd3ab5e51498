/*
 * Pairs a job's endpoint reference with its JobInformationType as one element of the arrays that
 * Registry.getJobs and getUserJobs return; both fields start null.
 */
package org.solneno.broker.webservice.stubs.registry;

import org.apache.axis.description.TypeDesc;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.webservice.stubs.common.TypeMappings;
import org.solneno.broker.webservice.stubs.job.JobInformationType;

/**
 * A job found in the registry: its endpoint reference and information.
 */
public class JobElementType implements java.io.Serializable {
    /**
     * Stored by reference exactly as given.
     */
    private EndpointReferenceType job;
    private JobInformationType information;

    public JobElementType() {
    }

    public EndpointReferenceType getJob() {
        return job;
    }

    public void setJob(EndpointReferenceType job) {
        this.job = job;
    }

    public JobInformationType getInformation() {
        return information;
    }

    public void setInformation(JobInformationType information) {
        this.information = information;
    }

    /**
     * Names the two properties in field order for the descriptor that all instances share.
     */
    private static final TypeDesc typeDesc =
        TypeMappings.describe(JobElementType.class, "job", "information");

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
