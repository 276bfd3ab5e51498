/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.bes;

import org.apache.axis.message.MessageElement;
import org.solneno.computing.webservice.stubs.jsdl.JobDefinition_Type;

public class ActivityDocumentType implements java.io.Serializable {
    private JobDefinition_Type jobDefinition;
    private MessageElement[] _any;

    public ActivityDocumentType() {
    }

    public ActivityDocumentType(JobDefinition_Type jobDefinition, MessageElement[] _any) {
        this.jobDefinition = jobDefinition;
        this._any = _any;
    }

    public JobDefinition_Type getJobDefinition() {
        return jobDefinition;
    }

    public void setJobDefinition(JobDefinition_Type jobDefinition) {
        this.jobDefinition = jobDefinition;
    }

    public MessageElement[] get_any() {
        return _any;
    }

    public void set_any(MessageElement[] _any) {
        this._any = _any;
    }
}
