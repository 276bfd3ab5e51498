/*
 * Collects paths to remove for one coallocation, reusing the identifier and credential handling of
 * ActionArgs.
 */
package org.solneno.broker.transfer.service.args;

import java.util.Collection;
import java.util.LinkedList;

import org.ietf.jgss.GSSCredential;
import org.solneno.broker.jobreg.TaskCoallocation.CoallocationIdentifier;

/**
 * <p>Class representing properties for removing action (rmDir).
 * 
 *
 */
public class RmDirArgs extends ActionArgs {
    private Collection<String> paths = null;

    public RmDirArgs(CoallocationIdentifier identifier, GSSCredential credential) {
        super(identifier, credential);
    }
    
    public void addPath(String path) {
        if (paths == null)
            paths = new LinkedList<String>();
        paths.add(path);
    }

    /**
     * Null until addPath has run once; after that, the live list in insertion order, duplicates
     * kept.
     */
    public Collection<String> getPaths() {
        return paths;
    }

}
