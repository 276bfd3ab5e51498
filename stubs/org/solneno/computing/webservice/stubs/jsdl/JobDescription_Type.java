/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.jsdl;

import javax.xml.namespace.QName;
import org.apache.axis.description.TypeDesc;

public class JobDescription_Type implements java.io.Serializable {
    private static TypeDesc typeDesc = new TypeDesc(JobDescription_Type.class, true);

    static {
        typeDesc.setXmlType(new QName("http://schemas.ggf.org/jsdl/2005/11/jsdl", "JobDescription_Type"));
    }

    private JobIdentification_Type jobIdentification;
    private Application_Type application;
    private Resources_Type resources;

    public JobDescription_Type() {
    }

    public JobIdentification_Type getJobIdentification() {
        return jobIdentification;
    }

    public void setJobIdentification(JobIdentification_Type jobIdentification) {
        this.jobIdentification = jobIdentification;
    }

    public Application_Type getApplication() {
        return application;
    }

    public void setApplication(Application_Type application) {
        this.application = application;
    }

    public Resources_Type getResources() {
        return resources;
    }

    public void setResources(Resources_Type resources) {
        this.resources = resources;
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
