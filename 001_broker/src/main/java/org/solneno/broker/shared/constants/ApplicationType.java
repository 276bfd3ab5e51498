/*
 * Application kinds with integer codes. They can be converted from the job description's execution
 * type, from a stored code or from a name. Every lookup falls back to UNKNOWN instead of throwing.
 * The code and name lookups also log an error on that fallback.
 */
package org.solneno.broker.shared.constants;

import org.apache.log4j.Logger;
import org.solneno.broker.schemas.jobdesc.types.ExecutionTypeTypeType;

/**
 * 
 * Supported application types.
 *
 */
public enum ApplicationType {
    UNKNOWN(0),
    SINGLE(1),
    MULTIPLE(2),
    MPI(3),
    MPICHG(4),
    OPENMPI(5),
    PROACTIVE(6),
    MPI_MP(7),
    MAPPER(8);
    
    private static Logger logger = Logger.getLogger(ApplicationType.class);
    
    private int typeCode;

    private ApplicationType(int typeCode) {
        this.typeCode = typeCode;
    }  
    
    public int typeCode() {
        return this.typeCode;
    }
    
    /**
     * Compares against each execution type in turn. OPEN_MPI maps to OPENMPI, and null or any
     * unlisted type yields UNKNOWN without logging.
     */
    public static ApplicationType fromExecutionType(ExecutionTypeTypeType execType) {
        if (execType == ExecutionTypeTypeType.SINGLE) {
            return SINGLE;
        } else if (execType == ExecutionTypeTypeType.MULTIPLE) {
            return MULTIPLE;
        } else if (execType == ExecutionTypeTypeType.MPI) {
            return MPI;
        } else if (execType == ExecutionTypeTypeType.MPI_MP) {
            return MPI_MP;
        } else if (execType == ExecutionTypeTypeType.MPICHG) {
            return MPICHG;
        } else if (execType == ExecutionTypeTypeType.OPEN_MPI) {
            return OPENMPI;
        } else if (execType == ExecutionTypeTypeType.PROACTIVE) {
            return PROACTIVE;
        } else if (execType == ExecutionTypeTypeType.MAPPER) {
        	return MAPPER;
        }else {
            return UNKNOWN;
        }
    }
    
    /**
     * Linear scan over all constants. Code 0 returns UNKNOWN through a real match, so nothing is
     * logged for it.
     */
    public static ApplicationType fromTypeCode(int typeCode) {
        for (ApplicationType type : ApplicationType.values()) {
            if (type.typeCode == typeCode) {
                return type;
            }
        }
        
        logger.error("unknown value: "+typeCode);
        return UNKNOWN;
    }

    /**
     * Name match ignoring case, so "openmpi" gives OPENMPI but "OPEN_MPI" gives UNKNOWN. A null
     * name never matches and is logged before UNKNOWN is returned.
     */
    public static ApplicationType fromString(String appType) {
        for (ApplicationType type : ApplicationType.values()) {
            if (type.name().equalsIgnoreCase(appType)) {
                return type;
            }
        }
        
        logger.error("Unknown value: "+appType);
        return UNKNOWN;
    }
}
