/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.bes;

import javax.xml.namespace.QName;
import org.apache.axis.description.TypeDesc;
import org.solneno.computing.webservice.stubs.factory.ActivityEndStatus_Type;
import org.solneno.computing.webservice.stubs.factory.ActivityInfo_Type;

public class ActivityStatusType implements java.io.Serializable {
    private static TypeDesc typeDesc = new TypeDesc(ActivityStatusType.class, true);

    static {
        typeDesc.setXmlType(new QName("http://schemas.ggf.org/bes/2006/08/bes-factory", "ActivityStatusType"));
    }

    private ActivityStateEnumeration state;
    private Object queued;
    private Object executing;
    private ActivityEndStatus_Type activityEndStatus;
    private ActivityInfo_Type activityInfo;

    public ActivityStatusType() {
    }

    public ActivityStatusType(ActivityStateEnumeration state, Object queued, Object executing, ActivityEndStatus_Type activityEndStatus, ActivityInfo_Type activityInfo) {
        this.state = state;
        this.queued = queued;
        this.executing = executing;
        this.activityEndStatus = activityEndStatus;
        this.activityInfo = activityInfo;
    }

    public ActivityStateEnumeration getState() {
        return state;
    }

    public void setState(ActivityStateEnumeration state) {
        this.state = state;
    }

    /**
     * In this stub only state has a setter. Axis-generated beans have a setter for every property,
     * so queued, executing, activityEndStatus and activityInfo can be set only through the
     * constructor.
     */
    public Object getQueued() {
        return queued;
    }

    public Object getExecuting() {
        return executing;
    }

    public ActivityEndStatus_Type getActivityEndStatus() {
        return activityEndStatus;
    }

    public ActivityInfo_Type getActivityInfo() {
        return activityInfo;
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
