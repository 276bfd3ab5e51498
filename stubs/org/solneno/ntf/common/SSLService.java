/*
 * Stand-in (stubs/) for the notification consumer library's SSL settings, which cannot be had
 * here: the key store, CA path, certificate with key and password a consumer listens with. The
 * stand-in consumers listen in-process (see NotificationStandIn), so no socket uses them.
 */
package org.solneno.ntf.common;

public class SSLService {
    private final String keyStore;
    private final String caPath;
    private final String certKey;
    private final String password;

    public SSLService(String keyStore, String caPath, String certKey, String password) {
        this.keyStore = keyStore;
        this.caPath = caPath;
        this.certKey = certKey;
        this.password = password;
    }
}
