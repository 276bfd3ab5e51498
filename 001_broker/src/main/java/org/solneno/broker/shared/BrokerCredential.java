/*
 * Holds one broker-wide GSS credential, loaded once when the class is first initialized and shared
 * through static accessors. Loading reads the proxy, certificate and key paths from QCGProperties.
 * A non-empty proxy path is used alone; otherwise the certificate and key pair is used. The result
 * is wrapped as a credential that can both initiate and accept contexts. Load failures are only
 * logged, so callers must expect getCredential to return null. setCredential replaces the shared
 * value for every later caller.
 */
package org.solneno.broker.shared;

import org.apache.log4j.Logger;
import org.globus.gsi.X509Credential;
import org.globus.gsi.gssapi.GlobusGSSCredentialImpl;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;

/**
 * This class contains server's credential
 *
 */
public class BrokerCredential {

    private static Logger logger = Logger.getLogger(BrokerCredential.class.getName());
    /**
     * Null until loading succeeds or setCredential is called; the getters hand it out as is.
     */
    private static GSSCredential credential = null;

    static {
        loadCredential();
    }

    public static GSSCredential getCredential() {
        return credential;
    }

    public static void setCredential(GSSCredential proxy) {
        credential = proxy;
    }

    private static void loadCredential() {
        X509Credential cred = null;
        logger.debug("Loading GRMS Credential");
        String serverProxy = QCGProperties.getProperty(QCGProperty.SERVICE_PROXY);
        String serverCert = QCGProperties.getProperty(QCGProperty.SERVICE_CERT);
        String serverKey = QCGProperties.getProperty(QCGProperty.SERVICE_KEY);
        try {
            // An empty proxy path counts as unset, so the certificate and key branch runs.
            if (serverProxy != null && !serverProxy.equals("")) {
                cred = new X509Credential(serverProxy);
                logger.debug("Server Proxy Path: " + serverProxy);
            } else {
                logger.debug("Server Certificate Path: " + serverCert);
                logger.debug("Server Key Path: " + serverKey);
                cred = new X509Credential(serverCert, serverKey);
            }
            credential = new GlobusGSSCredentialImpl(cred, GSSCredential.INITIATE_AND_ACCEPT);
            logger.debug("GRMS Credential = " + credential.getName().toString());
            logger.debug("Lifetime = " + credential.getRemainingLifetime());
        } catch (Exception e) {
            // Catching every exception keeps class initialization from failing. A failure while
            // building leaves credential null, while a failure in the debug lines after the
            // assignment keeps the built credential.
            logger.fatal(e);
        }
    }

    /**
     * Returns the credential's name as a string. It returns null, logging the same error, both
     * when nothing is loaded and when the name can't be read.
     */
    public static String getSubject() {
        try {
            GSSCredential current = BrokerCredential.getCredential();
            if (current == null) {
                logger.error("failed to get GrmsCredential subject");
                return null;
            }
            return current.getName().toString();
        } catch (GSSException e) {
            logger.error("failed to get GrmsCredential subject");
            return null;
        }
    }
}
