/*
 * Carries the inputs for staging files out of one coallocation: the files, the work-directory URL
 * and an RmDir naming a directory. The identifier and credential come from ActionArgs. The other
 * three fields stay null until set.
 */
package org.solneno.broker.transfer.service.args;

import java.util.Collection;

import org.ietf.jgss.GSSCredential;
import org.solneno.broker.jobreg.CoallocationInOutFileDir;
import org.solneno.broker.jobreg.TaskCoallocation.CoallocationIdentifier;

/**
 * <p>Class representing properties for stageOut action.
 * 
 *
 */
public class StageOutArgs extends ActionArgs {
    private Collection<CoallocationInOutFileDir> files;
    private String workDirUrl;
    private RmDir rmDir;

    public StageOutArgs(CoallocationIdentifier identifier, GSSCredential credential) {
        super(identifier, credential);
    }

    public Collection<CoallocationInOutFileDir> getFiles() {
        return files;
    }

    public void setFiles(Collection<CoallocationInOutFileDir> files) {
        this.files = files;
    }

    public String getWorkDirUrl() {
        return workDirUrl;
    }

    public void setWorkDirUrl(String workDirUrl) {
        this.workDirUrl = workDirUrl;
    }

    public RmDir getRmDir() {
        return rmDir;
    }

    public void setRmDir(RmDir rmDir) {
        this.rmDir = rmDir;
    }
    
}
