/*
 * Stand-in (stubs/) for the iRODS client (Jargon), which no registry serves; the iRODS server is
 * not rebuilt. The store is a local folder, named by the system property irods.store.root
 * (default: <java.io.tmpdir>/irods-store); an iRODS path /zone/home/x is the file
 * <root>/zone/home/x.
 */
package org.irods.jargon.core.pub;

import java.io.File;

import org.irods.jargon.core.connection.IRODSAccount;
import org.irods.jargon.core.exception.JargonException;
import org.irods.jargon.core.pub.io.IRODSFileFactory;

public class IRODSFileSystem {
    public static final String STORE_ROOT_PROPERTY = "irods.store.root";

    public static IRODSFileSystem instance() throws JargonException {
        return new IRODSFileSystem();
    }

    public IRODSAccessObjectFactory getIRODSAccessObjectFactory() throws JargonException {
        return new IRODSAccessObjectFactory();
    }

    public IRODSFileFactory getIRODSFileFactory(IRODSAccount account) throws JargonException {
        File root = new File(System.getProperty(STORE_ROOT_PROPERTY,
                new File(System.getProperty("java.io.tmpdir"), "irods-store").getPath()));
        root.mkdirs();
        return new IRODSFileFactory(root);
    }

    /** No connection is held open. */
    public void close() throws JargonException {
    }
}
