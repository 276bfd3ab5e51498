package org.solneno.broker.shared.constants;

/**
 * 
 * Types of allocation - so far only QCG allocations are supported.
 *
 */
public enum AllocationType {

    /**
     * The only allocation type, with code 1.
     */
    QCG(1);
    
    private int typeCode;

    private AllocationType(int typeCode) {
        this.typeCode = typeCode;
    }

    public int getTypeCode() {
        return typeCode;
    }
}
