/*
 * Carries the inputs for staging files in for one coallocation: the files, the work-directory URL,
 * and directory-creation and file-creation settings. The identifier and credential come from
 * ActionArgs and are the only values set by the constructor. Every other field stays null until
 * its setter runs.
 */
package org.solneno.broker.transfer.service.args;

import java.util.Collection;

import org.ietf.jgss.GSSCredential;
import org.solneno.broker.jobreg.CoallocationInOutFileDir;
import org.solneno.broker.jobreg.TaskCoallocation.CoallocationIdentifier;

/**
 * <p>Class representing properties for stageIn action.
 * 
 *
 */
public class StageInArgs extends ActionArgs {
    private Collection<CoallocationInOutFileDir> files;
    private String workDirUrl;
    private MkDir mkDir;
    private CreateFile createFile;

    public StageInArgs(CoallocationIdentifier identifier, GSSCredential credential) {
        super(identifier, credential);
    }

    public Collection<CoallocationInOutFileDir> getFiles() {
        return files;
    }

    /**
     * Keeps the caller's collection reference, not a copy, so later changes to it show through
     * getFiles.
     */
    public void setFiles(Collection<CoallocationInOutFileDir> files) {
        this.files = files;
    }

    public String getWorkDirUrl() {
        return workDirUrl;
    }

    public void setWorkDirUrl(String workDirUrl) {
        this.workDirUrl = workDirUrl;
    }

    public MkDir getMkDir() {
        return mkDir;
    }

    public void setMkDir(MkDir mkDir) {
        this.mkDir = mkDir;
    }

    public CreateFile getCreateFile() {
        return createFile;
    }

    public void setCreateFile(CreateFile createFile) {
        this.createFile = createFile;
    }
    
}
