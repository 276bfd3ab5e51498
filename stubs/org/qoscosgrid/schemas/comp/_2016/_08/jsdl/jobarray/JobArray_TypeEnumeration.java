/*
 * Stand-in (stubs/) for the job array type of the computing service's JSDL extension, which no
 * registry serves: a bean with Axis 1.4 type metadata, as the computing service's other types.
 */
package org.qoscosgrid.schemas.comp._2016._08.jsdl.jobarray;

import java.math.BigInteger;

import javax.xml.namespace.QName;

import org.apache.axis.description.TypeDesc;

public class JobArray_TypeEnumeration implements java.io.Serializable {
    private static TypeDesc typeDesc = new TypeDesc(JobArray_TypeEnumeration.class, true);

    static {
        typeDesc.setXmlType(new QName(JobArray_Type.NS, ">JobArray_Type>Enumeration"));
        typeDesc.addFieldDesc(JobArray_Type.element("value", "Value",
                new QName("http://www.w3.org/2001/XMLSchema", "integer"), true));
    }

    private BigInteger[] value;

    public JobArray_TypeEnumeration() {
    }

    public BigInteger[] getValue() {
        return value;
    }

    public void setValue(BigInteger[] value) {
        this.value = value;
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
