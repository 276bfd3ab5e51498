/*
 * Stand-in (stubs/) for the iRODS client (Jargon), which no registry serves; the iRODS server is
 * not rebuilt. The store is a local folder, named by the system property irods.store.root
 * (default: <java.io.tmpdir>/irods-store); an iRODS path /zone/home/x is the file
 * <root>/zone/home/x.
 */
package org.irods.jargon.core.pub.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.irods.jargon.core.exception.JargonException;

public class IRODSFileFactory {
    private final File root;

    public IRODSFileFactory(File root) {
        this.root = root;
    }

    public IRODSFile instanceIRODSFile(String path) throws JargonException {
        return new IRODSFile(path, new File(root, path));
    }

    public InputStream instanceIRODSFileInputStream(IRODSFile file) throws JargonException, IOException {
        return new FileInputStream(file.local);
    }

    public OutputStream instanceIRODSFileOutputStream(IRODSFile file) throws JargonException, IOException {
        return new FileOutputStream(file.local);
    }
}
