package org.solneno.broker.schemas.resreqs;

/**
 * A computing resource element: of the job description schema's computingResourceType.
 */
public class ComputingResource extends org.solneno.broker.schemas.jobdesc.ComputingResourceType implements java.io.Serializable {
}
