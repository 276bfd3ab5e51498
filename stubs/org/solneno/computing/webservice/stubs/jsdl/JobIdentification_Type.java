/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.jsdl;

import org.qoscosgrid.schemas.comp._2016._08.jsdl.jobarray.JobArray_Type;

public class JobIdentification_Type implements java.io.Serializable {
    private String jobName;
    private String[] jobProject;
    private JobArray_Type jobArray;

    public JobIdentification_Type() {
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String[] getJobProject() {
        return jobProject;
    }

    public void setJobProject(String[] jobProject) {
        this.jobProject = jobProject;
    }

    public JobArray_Type getJobArray() {
        return jobArray;
    }

    public void setJobArray(JobArray_Type jobArray) {
        this.jobArray = jobArray;
    }
}
