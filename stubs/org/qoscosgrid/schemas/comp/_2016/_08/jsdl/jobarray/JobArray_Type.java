/*
 * Stand-in (stubs/) for the job array type of the computing service's JSDL extension, which no
 * registry serves: a bean with Axis 1.4 type metadata, as the computing service's other types.
 */
package org.qoscosgrid.schemas.comp._2016._08.jsdl.jobarray;

import java.math.BigInteger;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;

public class JobArray_Type implements java.io.Serializable {
    static final String NS = "http://www.qoscosgrid.org/schemas/comp/2016/08/jsdl/jobarray";

    private static TypeDesc typeDesc = new TypeDesc(JobArray_Type.class, true);

    static {
        typeDesc.setXmlType(new QName(NS, "JobArray_Type"));
        typeDesc.addFieldDesc(element("iteration", "Iteration", new QName(NS, ">JobArray_Type>Iteration"), false));
        typeDesc.addFieldDesc(element("enumeration", "Enumeration", new QName(NS, ">JobArray_Type>Enumeration"), false));
        typeDesc.addFieldDesc(element("limit", "Limit", new QName("http://www.w3.org/2001/XMLSchema", "integer"), false));
    }

    static ElementDesc element(String field, String name, QName type, boolean unbounded) {
        ElementDesc desc = new ElementDesc();
        desc.setFieldName(field);
        desc.setXmlName(new QName(NS, name));
        desc.setXmlType(type);
        desc.setMinOccurs(0);
        desc.setNillable(false);
        desc.setMaxOccursUnbounded(unbounded);
        return desc;
    }

    private JobArray_TypeIteration iteration;
    private JobArray_TypeEnumeration enumeration;
    private BigInteger limit;

    public JobArray_Type() {
    }

    public JobArray_TypeIteration getIteration() {
        return iteration;
    }

    public void setIteration(JobArray_TypeIteration iteration) {
        this.iteration = iteration;
    }

    public JobArray_TypeEnumeration getEnumeration() {
        return enumeration;
    }

    public void setEnumeration(JobArray_TypeEnumeration enumeration) {
        this.enumeration = enumeration;
    }

    public BigInteger getLimit() {
        return limit;
    }

    public void setLimit(BigInteger limit) {
        this.limit = limit;
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
