/*
 * Obtains GSS proxy credentials in two independent ways: from the default credential through the
 * JGSS ExtendedGSSManager, or from the ProxyRegistry singleton for a given access descriptor. Each
 * failure is turned into ExProxyManagementFailure with a numeric code. The methods share no state
 * apart from the static logger, so they can be called in any order.
 */
package org.solneno.broker.util.proxy;

import org.apache.log4j.Logger;
import org.gridforum.jgss.ExtendedGSSManager;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.solneno.broker.proxyreg.ExProxyRegistryFailure;
import org.solneno.broker.proxyreg.ProxyInfo;
import org.solneno.broker.proxyreg.ProxyRegistry;
import org.solneno.broker.types.ProxyRegistryAccess;
import org.solneno.broker.webservice.services.util.credential.CredentialException;

public class UserProxyManagement {

    static Logger logger = Logger.getLogger(UserProxyManagement.class.getName());
    
    /**
     * 
     * pobiera aktualny proxy użytkownika 
     */
    public GSSCredential loadDefaultUserProxy() throws ExProxyManagementFailure {

        try {
            ExtendedGSSManager manager = (ExtendedGSSManager)ExtendedGSSManager.getInstance();
            // Asking only for a usage lets the manager pick the default name and lifetime, so the
            // result depends on whatever credential is present in the running environment.
            GSSCredential credential = manager.createCredential(GSSCredential.INITIATE_AND_ACCEPT);
            return credential;
        } catch(GSSException e) {
            // The GSSException is not attached as a cause, so callers see only code 107.
            throw new ExProxyManagementFailure(107);
        }
    }
    /**
     * 
     * pobiera proxy z repozytorium
     */
    public GSSCredential getUserProxyFromProxyRegistry(ProxyRegistryAccess mpAccess) throws ExProxyManagementFailure {
        try {
            ProxyRegistry registry = ProxyRegistry.getInstance();
            ProxyInfo proxyInfo = registry.getProxy(mpAccess,false);
            return proxyInfo.getCredential();
        } catch (ExProxyRegistryFailure e) { 
            // The registry's own error code is passed through unchanged, so callers can tell
            // registry failures apart by the same numbers.
            throw new ExProxyManagementFailure(e.errorCode);
        } catch (CredentialException e) {
            // Credential extraction errors all collapse to code -1, and their cause is dropped.
            throw new ExProxyManagementFailure(-1);
        }
        
    }
    
    
}
