/*
 * Bit-flag constants for job description files, with lookups that turn them into display names.
 * The flags fall into three families: file roles (argument in/out, standard streams, executable),
 * storage kinds and physical kinds. INPUT and OUTPUT are ORs of role bits. Each name lookup
 * matches only single exact values, so a combined mask resolves to an unknown name.
 */
package org.solneno.broker.shared;

import org.solneno.broker.schemas.jobdesc.types.LocationTypes;

/**
 * JobDesc file type handling
 *
 */
public class FileDirType {

    /**
     * FILE, ARGUMENT_IN and URL all equal 1, and DIR equals ARGUMENT_OUT. A value's meaning
     * therefore depends on which lookup reads it, and callers must know which family they hold.
     */
    public static final short FILE = 0x01;
    public static final short DIR = 0x02;
    public static final short ARGUMENT_IN = 0x01;
    public static final short ARGUMENT_OUT = 0x02;
    public static final short STDIN = 0x10;
    public static final short STDOUT = 0x20;
    public static final short STDERR = 0x40;
    public static final short EXECUTABLE = 0x80;
    public static final short URL = 0x01;
    public static final short REFERENCE = 0x08;
    /**
     * ARGUMENT is 0x03, INPUT is 0x01|0x10|0x80 = 0x91 and OUTPUT is 0x02|0x20|0x40 = 0x62.
     */
    public static final short ARGUMENT = ARGUMENT_IN | ARGUMENT_OUT;
    public static final short INPUT = ARGUMENT_IN | STDIN | EXECUTABLE;
    public static final short OUTPUT = ARGUMENT_OUT | STDOUT | STDERR;
    public static final short ANY = 0x0FFF;
    // names
    public static final String _ARGUMENT_IN = "ARGUMENT_IN";
    public static final String _ARGUMENT_OUT = "ARGUMENT_OUT";
    public static final String _STDIN = "STDIN";
    public static final String _STDOUT = "STDOUT";
    public static final String _STDERR = "STDERR";
    public static final String _EXECUTABLE = "EXECUTABLE";
    public static final String _URL = "URL";
    private static final String _FILE = "FILE";
    private static final String _DIR = "DIR";
    private static final String _UNKNOWN = "UNKNOWN";

    /**
     * Only URL maps to a flag; any other location type, including null, yields -1.
     */
    public static short getLocationType(LocationTypes locType) {
        if (locType == LocationTypes.URL)
            return FileDirType.URL;
        else
            return -1;
    }

    public static String getLogicalType(short type) {
        switch (type) {
            case ARGUMENT_IN:
                return _ARGUMENT_IN;
            case ARGUMENT_OUT:
                return _ARGUMENT_OUT;
            case STDIN:
                return _STDIN;
            case STDOUT:
                return _STDOUT;
            case STDERR:
                return _STDERR;
            case EXECUTABLE:
                return _EXECUTABLE;
            default:
                // Unmatched values keep their number in the text, so INPUT (0x91) gives "UNKNOWN:
                // 145".
                return _UNKNOWN + ": " + type;
        }
    }

    public static String getStoreType(short type) {
        switch (type) {
            case URL:
                return _URL;
            default:
                // REFERENCE (0x08) has no case here, so it reads as "UNKNOWN".
                return _UNKNOWN;
        }
    }

    public static String getPhysicalType(short type) {
        switch (type) {
            case FILE:
                return _FILE;
            case DIR:
                return _DIR;
            default:
                return _UNKNOWN;
        }
    }
}
