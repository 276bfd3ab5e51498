/*
 * Stand-in (stubs/) for the iRODS client (Jargon), which no registry serves; the iRODS server is
 * not rebuilt. The store is a local folder, named by the system property irods.store.root
 * (default: <java.io.tmpdir>/irods-store); an iRODS path /zone/home/x is the file
 * <root>/zone/home/x.
 */
package org.irods.jargon.core.exception;

public class JargonException extends Exception {

    public JargonException(String message) {
        super(message);
    }
}
