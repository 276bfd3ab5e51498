/*
 * Stand-in (stubs/) for the iRODS client (Jargon), which no registry serves; the iRODS server is
 * not rebuilt. The store is a local folder, named by the system property irods.store.root
 * (default: <java.io.tmpdir>/irods-store); an iRODS path /zone/home/x is the file
 * <root>/zone/home/x.
 */
package org.irods.jargon.core.connection;

import org.irods.jargon.core.exception.JargonException;

public class IRODSAccount {
    private final String host;
    private final int port;
    private final String userName;
    private String zone;
    private AuthScheme authenticationScheme = AuthScheme.STANDARD;

    private IRODSAccount(String host, int port, String userName, String zone) {
        this.host = host;
        this.port = port;
        this.userName = userName;
        this.zone = zone;
    }

    public static IRODSAccount instance(String host, int port, String userName, String password,
            String homeDirectory, String zone, String defaultStorageResource) throws JargonException {
        return new IRODSAccount(host, port, userName, zone);
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public void setAuthenticationScheme(AuthScheme authenticationScheme) {
        this.authenticationScheme = authenticationScheme;
    }
}
