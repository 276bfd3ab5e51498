/*
 * Job description formats with integer codes, convertible from a code or a name, with UNKNOWN as
 * the fallback.
 */
package org.solneno.broker.shared.constants;

/**
 * 
 * Types of job descriptions
 *
 */
public enum JobDescriptionType {

    UNKNOWN(0),
    QCG(1),
    JSDL(2),
    QCG_SIMPLE(3);

    private int typeCode;

    private JobDescriptionType(int typeCode) {
        this.typeCode = typeCode;
    }

    public int typeCode() {
        return this.typeCode;
    }

    /**
     * Linear scan for an exact code; code 0 and any unlisted value give UNKNOWN.
     */
    public static JobDescriptionType fromTypeCode(int typeCode) {
        for (JobDescriptionType type : JobDescriptionType.values()) {
            if (type.typeCode() == typeCode) {
                return type;
            }
        }

        return UNKNOWN;
    }

    /**
     * Overloads equals with an int parameter rather than overriding Object.equals. A call with an
     * Integer argument picks the inherited identity equals instead, which is false for any number.
     */
    public boolean equals(int typeCode) {
        return (this.typeCode == typeCode);
    }

    /**
     * Name match ignoring case, so "qcg_simple" gives QCG_SIMPLE; a null or unknown name gives
     * UNKNOWN.
     */
    public static JobDescriptionType fromString(String typeName) {
        for (JobDescriptionType type : JobDescriptionType.values()) {
            if (type.name().equalsIgnoreCase(typeName)) {
                return type;
            }
        }

        return UNKNOWN;
    }
}
