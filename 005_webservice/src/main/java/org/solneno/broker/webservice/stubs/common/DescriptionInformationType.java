/*
 * A bean holding three independent parts: the user's description, the language enum it is tagged
 * with, and the QCG description. No setter checks that the language matches the text, and each
 * part stays null until set, so a reader must allow for any of them being missing.
 */
package org.solneno.broker.webservice.stubs.common;

import org.apache.axis.description.TypeDesc;

/**
 * The descriptions of a job or reservation: the user's own, its language, and its QCG translation.
 */
public class DescriptionInformationType implements java.io.Serializable {
    private DescriptionType userDescription;
    private DescriptionTypeType userDescriptionType;
    private DescriptionType qcgDescription;

    public DescriptionInformationType() {
    }

    public DescriptionType getUserDescription() {
        return userDescription;
    }

    public void setUserDescription(DescriptionType userDescription) {
        this.userDescription = userDescription;
    }

    public DescriptionTypeType getUserDescriptionType() {
        return userDescriptionType;
    }

    public void setUserDescriptionType(DescriptionTypeType userDescriptionType) {
        this.userDescriptionType = userDescriptionType;
    }

    public DescriptionType getQcgDescription() {
        return qcgDescription;
    }

    public void setQcgDescription(DescriptionType qcgDescription) {
        this.qcgDescription = qcgDescription;
    }

    /**
     * Lists the three fields in declaration order; a field added to the class needs its name added
     * here too.
     */
    private static final TypeDesc typeDesc =
        TypeMappings.describe(DescriptionInformationType.class, "userDescription", "userDescriptionType", "qcgDescription");

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
