/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.jsdl;

import org.apache.axis.message.MessageElement;

public class JobDefinition_Type implements java.io.Serializable {
    private JobDescription_Type jobDescription;
    private MessageElement[] _any;
    private String id;

    public JobDefinition_Type() {
    }

    public JobDefinition_Type(JobDescription_Type jobDescription, MessageElement[] _any, String id) {
        this.jobDescription = jobDescription;
        this._any = _any;
        this.id = id;
    }

    public JobDescription_Type getJobDescription() {
        return jobDescription;
    }

    public MessageElement[] get_any() {
        return _any;
    }

    public void set_any(MessageElement[] _any) {
        this._any = _any;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
