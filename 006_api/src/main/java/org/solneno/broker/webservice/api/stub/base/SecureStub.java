package org.solneno.broker.webservice.api.stub.base;

import java.net.URL;

import org.apache.log4j.Logger;
import org.globus.gsi.gssapi.auth.Authorization;
import org.globus.gsi.gssapi.auth.HostAuthorization;
import org.globus.gsi.gssapi.auth.IdentityAuthorization;
import org.globus.gsi.gssapi.auth.NoAuthorization;
import org.ietf.jgss.GSSCredential;
import org.solneno.broker.webservice.api.constants.DelegationType;
import org.solneno.broker.webservice.api.utils.CredentialManager;

/**
 * A <code>SecureStub</code> operation provides WS-Security related settings for
 * a generic service endpoint address.
 * <p/>
 * <p/>
 * The Web Services Security specification (WS-Security) is secure messaging layer
 * for SOAP messages, enabling authentication, authorization, and message-level integrity and
 * confidentiality. The WS-Security specification provides the means to associate security
 * tokens with messages in a transport and environment independent manner. Additionally,
 * the WS-Security specification supports having multiple signatures within a single
 * message in a manner that avoids complex canonicalization issues.
 * <p/>
 * <p/>
 * The specified way of authenticating a user service requestor is the GSI framework
 * offered by the Globus Toolkit. The GSI security mechanism is based upon the PKI,
 * public-key cryptography, or asymmetric cryptography to facilitate:
 * <ul>
 * <li> Authentication</li>
 * <li> Short term credentials (proxy generation)</li>
 * </ul>
 */
public class SecureStub extends ServiceStub {
    /**
     * Logger
     */
    private static Logger logger = Logger.getLogger(SecureStub.class);

    /**
     * The <code>GSSCredential</code> specifies the entity performing the
     * authentication.
     */
    protected GSSCredential credential = null;

    /**
     * Creates a generic SOAP endpoint using a given URL.
     *
     * @param url the URL of the Web Service
     */
    public SecureStub(URL url) {
        // stub is still null after this. A subclass must assign it before any setter below runs,
        // since each writes a stub property.
        super(url);
    }

    public SecureStub() {
        super();
    }
    
    /**
     * Sets the credential that is used for secure communication.
     * 
     * @param credential the credential to be used for secure communication
     */
    public void setCredential(GSSCredential credential) {
        // Setting the field also stops invoke_operation from replacing it with the global QCG
        // credential.
        this.credential = credential;
        stub._setProperty("org.globus.gsi.credentials", credential);
    }

    /**
     * Sets the default credential that is used for secure communication.
     * 
     * @throws Exception if an error occurs
     */
    public void setCredential() throws Exception {
        // Same as the one-argument form, using the default credential from CredentialManager.
        GSSCredential credential = CredentialManager.getCredential();
        setCredential(credential);
    }

    /**
     * Sets the delegation type that is used for secure communication.
     * 
     * @param delegation the delegation type
     */
    public void setDelegation(DelegationType delegation) {
        // The mode stays on the stub for every later call until changed; the operations in
        // AllocationStub reset it to no delegation on each call.
        this.stub._setProperty("org.globus.gsi.mode", delegation.getType());
    }

    /**
     * Sets the delegation type to full delegation.
     */
    public void setFullDelegation() {
        setDelegation(DelegationType.FULL_DELEGATION);
    }

    /**
     * Sets the delegation type to no delegation.
     */
    public void setNoDelegation() {
        setDelegation(DelegationType.NO_DELEGATION);
    }

    /**
     * Gets the authorization that is used for secure communication.
     */
    protected Authorization getAuthorization() {
        // While this is null, invoke_operation falls back to the global QCG authorization.
        return (Authorization) stub._getProperty("org.globus.gsi.authorization");
    }

    /**
     * Sets the authorization that is used for secure communication.
     * 
     * @param authorization the authorization to be used for secure communication
     */
    protected void setAuthorization(Authorization authorization) {
        stub._setProperty("org.globus.gsi.authorization", authorization);
    }

    /**
     * Sets the authorization type to no authorization.
     */
    public void setNoAuthorization() {
        setAuthorization(new NoAuthorization());
    }
    
    /**
     * Sets the authorization type to the specified authorization identity.
     * 
     * @param authorizationIdentity the authorization identity
     */
    public void setIdentityAuthorization(String authorizationIdentity) {
        // A null or empty identity switches to no authorization rather than failing.
        if (authorizationIdentity == null || authorizationIdentity.length() == 0) {
        	setNoAuthorization();
        	
        } else {	
        	setAuthorization(new IdentityAuthorization(authorizationIdentity));
        }

    }

    /**
     * Sets the authorization type to host authorization.
     *
     * @param serviceName the service name
     */
    public void setHostAuthorization(String serviceName) {
        // The check is against the service's host under the given service name.
        setAuthorization(new HostAuthorization(serviceName));
    }

}
