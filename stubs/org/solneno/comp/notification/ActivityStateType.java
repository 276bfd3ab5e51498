/*
 * Stand-in (stubs/) for the computing service's notification message, which cannot be had here:
 * the state of one activity, read through JAXB from an ActivityState element.
 */
package org.solneno.comp.notification;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "ActivityState", namespace = ActivityStateType.NS)
@XmlAccessorType(XmlAccessType.FIELD)
public class ActivityStateType {
    static final String NS = "http://schemas.qoscosgrid.org/comp/2011/04/notification/message";

    @XmlElement(name = "ActivityId", namespace = NS)
    private String activityId;
    @XmlElement(name = "Status", namespace = NS)
    private String status;
    @XmlElement(name = "ExitStatus", namespace = NS)
    private Integer exitStatus;

    public String getActivityId() {
        return activityId;
    }

    public String getStatus() {
        return status;
    }

    public Integer getExitStatus() {
        return exitStatus;
    }
}
