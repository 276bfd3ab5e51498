/*
 * Holds one directory path for a remove action, taken from a work-directory URL at construction
 * and replaceable afterward.
 */
package org.solneno.broker.transfer.service.args;

/**
 * <p>Class representing directory properties for removing action.
 * 
 *
 */
public class RmDir {
    private String path;

    public RmDir(String workDirUrl) {
        assert workDirUrl != null;
        
        this.path = workDirUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
    
}
