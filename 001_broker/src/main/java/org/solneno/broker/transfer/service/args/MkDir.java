/*
 * Holds the path of a directory to create, taken from the constructor; with assertions enabled, a
 * null URL fails there.
 */
package org.solneno.broker.transfer.service.args;

/**
 * <p>Class representing directory properties for creating action.
 * 
 *
 */
public class MkDir {
    private String path;

    public MkDir(String workDirUrl) {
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
