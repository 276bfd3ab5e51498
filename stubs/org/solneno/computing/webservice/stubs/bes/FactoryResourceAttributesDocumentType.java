/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.bes;

import javax.xml.namespace.QName;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.message.MessageElement;
import org.apache.axis.types.URI;
import org.solneno.computing.webservice.stubs.factory.Applications_Type;
import org.solneno.computing.webservice.stubs.factory.AuthorizedUsers_Type;
import org.solneno.computing.webservice.stubs.factory.AuthorizedVO_Type;
import org.solneno.computing.webservice.stubs.factory.Event_Type;
import org.solneno.computing.webservice.stubs.factory.Modules_Type;
import org.solneno.computing.webservice.stubs.factory.PlGridInfo_Type;
import org.solneno.computing.webservice.stubs.monitoring.ClusterMonitoring;

/**
 * Serializable bean holding a BES factory's attribute document: whether new activities are
 * accepted, contained resources, extension URIs, reservable slot count, applications, modules,
 * authorized users and VOs, grid info, cluster monitoring and scheduled downtime. A static Axis
 * TypeDesc ties the class to its XML type name. The getters and setters only store and return the
 * fields, with no copying or checks.
 */
public class FactoryResourceAttributesDocumentType implements java.io.Serializable {
    private static TypeDesc typeDesc = new TypeDesc(FactoryResourceAttributesDocumentType.class, true);

    static {
        typeDesc.setXmlType(new QName("http://schemas.ggf.org/bes/2006/08/bes-factory", "FactoryResourceAttributesDocumentType"));
    }

    private boolean isAcceptingNewActivities;
    private Object[] containedResource;
    private URI[] BESExtension;
    private Integer reservableSlotsCount;
    private Applications_Type applications;
    private Modules_Type modules;
    private AuthorizedUsers_Type authorizedUsers;
    private AuthorizedVO_Type authorizedVO;
    private PlGridInfo_Type plGridInfo;
    private ClusterMonitoring clusterMonitoring;
    private Event_Type scheduledDowntime;
    private MessageElement[] _any;

    public FactoryResourceAttributesDocumentType() {
    }

    public boolean isIsAcceptingNewActivities() {
        return isAcceptingNewActivities;
    }

    public void setIsAcceptingNewActivities(boolean isAcceptingNewActivities) {
        this.isAcceptingNewActivities = isAcceptingNewActivities;
    }

    public Object[] getContainedResource() {
        return containedResource;
    }

    public void setContainedResource(Object[] containedResource) {
        this.containedResource = containedResource;
    }

    public URI[] getBESExtension() {
        return BESExtension;
    }

    public void setBESExtension(URI[] BESExtension) {
        this.BESExtension = BESExtension;
    }

    public Integer getReservableSlotsCount() {
        return reservableSlotsCount;
    }

    public void setReservableSlotsCount(Integer reservableSlotsCount) {
        this.reservableSlotsCount = reservableSlotsCount;
    }

    public Applications_Type getApplications() {
        return applications;
    }

    public void setApplications(Applications_Type applications) {
        this.applications = applications;
    }

    public Modules_Type getModules() {
        return modules;
    }

    public void setModules(Modules_Type modules) {
        this.modules = modules;
    }

    public AuthorizedUsers_Type getAuthorizedUsers() {
        return authorizedUsers;
    }

    public void setAuthorizedUsers(AuthorizedUsers_Type authorizedUsers) {
        this.authorizedUsers = authorizedUsers;
    }

    public AuthorizedVO_Type getAuthorizedVO() {
        return authorizedVO;
    }

    public void setAuthorizedVO(AuthorizedVO_Type authorizedVO) {
        this.authorizedVO = authorizedVO;
    }

    public PlGridInfo_Type getPlGridInfo() {
        return plGridInfo;
    }

    public void setPlGridInfo(PlGridInfo_Type plGridInfo) {
        this.plGridInfo = plGridInfo;
    }

    public ClusterMonitoring getClusterMonitoring() {
        return clusterMonitoring;
    }

    public void setClusterMonitoring(ClusterMonitoring clusterMonitoring) {
        this.clusterMonitoring = clusterMonitoring;
    }

    public Event_Type getScheduledDowntime() {
        return scheduledDowntime;
    }

    public MessageElement[] get_any() {
        return _any;
    }

    public void set_any(MessageElement[] _any) {
        this._any = _any;
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
