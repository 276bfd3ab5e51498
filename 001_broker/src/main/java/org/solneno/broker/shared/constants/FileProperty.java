/*
 * File properties, each with a three-letter key, and a reverse lookup from the key.
 */
package org.solneno.broker.shared.constants;

/**
 * 
 * Defines supported file property keys
 *
 */
public enum FileProperty {

    TIME("tme"),
    SPEED("spd"),
    SIZE("siz"),
    PARSE_MODE("pmd");

    private String key;

    private FileProperty(String key) {
        this.key = key;
    }
    
    public String key() {
        return this.key;
    }
    
    /**
     * Matches keys ignoring case. Unlike the other lookups here, an unknown or null key throws
     * IllegalArgumentException naming the key instead of returning a default.
     */
    public static FileProperty fromKey(String key) throws IllegalArgumentException {
        for (FileProperty file : FileProperty.values()) {
            if (file.key().equalsIgnoreCase(key)) {
                return file;
            }
        }
        
        throw new IllegalArgumentException("Unknown file property key '"+key+"'");
    }
}
