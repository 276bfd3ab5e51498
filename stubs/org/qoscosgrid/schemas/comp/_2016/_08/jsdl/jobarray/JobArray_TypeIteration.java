/*
 * Stand-in (stubs/) for the job array type of the computing service's JSDL extension, which no
 * registry serves: a bean with Axis 1.4 type metadata, as the computing service's other types.
 */
package org.qoscosgrid.schemas.comp._2016._08.jsdl.jobarray;

import java.math.BigInteger;

import javax.xml.namespace.QName;

import org.apache.axis.description.TypeDesc;

public class JobArray_TypeIteration implements java.io.Serializable {
    private static TypeDesc typeDesc = new TypeDesc(JobArray_TypeIteration.class, true);

    static {
        QName integer = new QName("http://www.w3.org/2001/XMLSchema", "integer");
        typeDesc.setXmlType(new QName(JobArray_Type.NS, ">JobArray_Type>Iteration"));
        typeDesc.addFieldDesc(JobArray_Type.element("begin", "Begin", integer, false));
        typeDesc.addFieldDesc(JobArray_Type.element("end", "End", integer, false));
        typeDesc.addFieldDesc(JobArray_Type.element("step", "Step", integer, false));
    }

    private BigInteger begin;
    private BigInteger end;
    private BigInteger step;

    public JobArray_TypeIteration() {
    }

    public BigInteger getBegin() {
        return begin;
    }

    public void setBegin(BigInteger begin) {
        this.begin = begin;
    }

    public BigInteger getEnd() {
        return end;
    }

    public void setEnd(BigInteger end) {
        this.end = end;
    }

    public BigInteger getStep() {
        return step;
    }

    public void setStep(BigInteger step) {
        this.step = step;
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
