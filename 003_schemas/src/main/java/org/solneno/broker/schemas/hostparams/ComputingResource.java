package org.solneno.broker.schemas.hostparams;

/**
 * A computing resource with its host parameters, as in the scheduling plan.
 */
public class ComputingResource extends org.solneno.broker.schemas.schedulingplan.ComputingResourceType implements java.io.Serializable {
}
