/*
 * Builds an iRODS account from a parsed URL and then opens an authenticated iRODS file system for
 * it, so callers run setupAccount first and pass its result to authenticate. An account uses the
 * password from the URL's user info when both user and password are present, and otherwise uses
 * GSI with the exported proxy credential. authenticate hands the open file system to the caller,
 * who must close it; if authentication fails it closes the file system itself and rethrows.
 */
package org.solneno.broker.transfer.service.engine.stream.utils;

import org.apache.log4j.Logger;
import org.gridforum.jgss.ExtendedGSSCredential;
import org.ietf.jgss.GSSCredential;
import org.irods.jargon.core.connection.AuthScheme;
import org.irods.jargon.core.connection.IRODSAccount;
import org.irods.jargon.core.connection.auth.GSIUtilities;
import org.irods.jargon.core.pub.IRODSAccessObjectFactory;
import org.irods.jargon.core.pub.IRODSFileSystem;
import org.solneno.broker.transfer.url.handlers.QCGIrodsURL;

public class IrodsUtils {

	private static Logger logger = Logger
			.getLogger(IrodsUtils.class);

	
	public static IRODSAccount setupAccount(QCGIrodsURL url, GSSCredential auth ) throws Exception
	{

		logger.debug( "creating irods account at [" + url + "]" );
		
		IRODSAccount account = null;
		
		
		// Both user and password are needed for password login; a URL with only a user name falls
		// through to GSI and then needs a credential.
		if ( url.getUser( ) != null && url.getPwd( ) != null ) {
			
	        account =
	                IRODSAccount.instance(
	                        url.getHost(),
	                        url.getFinalPort(),
	                        url.getUser(),
	                        url.getPwd(),
	                        "",
	                        url.getZoneName(),
	                        "");
			
		} else { 
			if ( auth != null ) {
		        // The cast fails with ClassCastException for a credential that is not an
		        // ExtendedGSSCredential; the exported bytes are what GSIUtilities turns into the
		        // account.
		        byte[] proxyArray = ( (ExtendedGSSCredential) auth ).export( 0 ); 
		        account =
		                GSIUtilities.createGSIIRODSAccountFromCredential( url.getHost(), url.getFinalPort(), proxyArray, ""  );
		        // The GSI factory call takes no zone, so the URL's zone and the GSI scheme are set
		        // on the returned account afterwards.
		        account.setZone( url.getZoneName() );
		        account.setAuthenticationScheme( AuthScheme.GSI );
				
			} else
				throw new IllegalArgumentException( "insufficient authorization data" );
			
		}
				
		return account;
				
	}
	
	public static IRODSFileSystem authenticate( IRODSAccount account ) throws Exception
	{
		logger.debug( "authenticated to irods(" + account.getHost( ) + ":" + account.getPort() + ") ..." );
		
		IRODSFileSystem irodsFileSystem = IRODSFileSystem.instance();
		try {
			IRODSAccessObjectFactory irodsAccessObjectFactory = irodsFileSystem.getIRODSAccessObjectFactory();
			irodsAccessObjectFactory.authenticateIRODSAccount( account );
		} catch ( Exception e ) {
			// On a failed authentication the file system is closed so it does not stay open, and a
			// close error is only logged so the original exception is the one rethrown.
			try {
				irodsFileSystem.close();
			} catch ( Exception closeEx ) {
				logger.debug( "closing irods file system failed", closeEx );
			}
			throw e;
		}
        
        return irodsFileSystem;
		
	}


}
