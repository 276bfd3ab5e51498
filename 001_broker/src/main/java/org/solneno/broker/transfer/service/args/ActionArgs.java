/*
 * Holds what every transfer action's arguments share: the coallocation identifier, the credential
 * for the transfer, and the statuses to report on success and on failure. Subclasses pass the
 * identifier and credential through this constructor. The two statuses start as null until their
 * setters run.
 */
package org.solneno.broker.transfer.service.args;

import org.ietf.jgss.GSSCredential;
import org.solneno.broker.jobreg.TaskCoallocation.CoallocationIdentifier;
import org.solneno.broker.shared.constants.CoallocationStatus;

/**
 * <p>Abstract base class for transfer action arguments.
 * 
 *
 */
public abstract class ActionArgs {
    private CoallocationIdentifier coallocationId;
    private CoallocationStatus successStatus;
    private CoallocationStatus failStatus;
    private GSSCredential credential;

    public ActionArgs(CoallocationIdentifier coallocationId, GSSCredential credential) {
        // Checked only when the JVM runs with assertions enabled; otherwise the values are stored
        // as given.
        assert coallocationId != null && credential != null;
        
        this.coallocationId = coallocationId;
        this.credential = credential;
    }

    public CoallocationIdentifier getIdentifier() {
        return coallocationId;
    }

    /**
     * Returns the string held by the identifier rather than the identifier object, which
     * getIdentifier gives.
     */
    public String getCoallocationId() {
        return coallocationId.getCoallocationId();
    }

    public void setCoallocationId(CoallocationIdentifier coallocationId) {
        this.coallocationId = coallocationId;
    }

    public CoallocationStatus getSuccessStatus() {
        return successStatus;
    }

    public void setSuccessStatus(CoallocationStatus successStatus) {
        this.successStatus = successStatus;
    }

    public CoallocationStatus getFailStatus() {
        return failStatus;
    }

    public void setFailStatus(CoallocationStatus failStatus) {
        this.failStatus = failStatus;
    }

    public GSSCredential getCredential() {
        return credential;
    }

    public void setCredential(GSSCredential credential) {
        this.credential = credential;
    }
    
}
