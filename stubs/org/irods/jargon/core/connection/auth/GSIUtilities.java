/*
 * Stand-in (stubs/) for the iRODS client (Jargon), which no registry serves; the iRODS server is
 * not rebuilt. The store is a local folder, named by the system property irods.store.root
 * (default: <java.io.tmpdir>/irods-store); an iRODS path /zone/home/x is the file
 * <root>/zone/home/x.
 */
package org.irods.jargon.core.connection.auth;

import org.irods.jargon.core.connection.IRODSAccount;
import org.irods.jargon.core.exception.JargonException;

public class GSIUtilities {

    /** An account on the host for the holder of the exported credential. */
    public static IRODSAccount createGSIIRODSAccountFromCredential(String host, int port, byte[] credential,
            String defaultStorageResource) throws JargonException {
        return IRODSAccount.instance(host, port, null, null, "", "", defaultStorageResource);
    }
}
