/*
 * Stand-in (stubs/) for the iRODS client (Jargon), which no registry serves; the iRODS server is
 * not rebuilt. The store is a local folder, named by the system property irods.store.root
 * (default: <java.io.tmpdir>/irods-store); an iRODS path /zone/home/x is the file
 * <root>/zone/home/x.
 */
package org.irods.jargon.core.pub.io;

import java.io.File;

public class IRODSFile {
    private final String path;
    final File local;

    IRODSFile(String path, File local) {
        this.path = path;
        this.local = local;
    }

    /** The iRODS path. */
    public String getPath() {
        return path;
    }

    public boolean exists() {
        return local.exists();
    }

    public boolean isDirectory() {
        return local.isDirectory();
    }

    public String[] list() {
        return local.list();
    }

    public boolean mkdir() {
        return local.mkdir();
    }
}
