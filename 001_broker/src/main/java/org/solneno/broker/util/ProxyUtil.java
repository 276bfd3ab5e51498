package org.solneno.broker.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.X509Certificate;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;
import org.globus.gsi.X509Credential;
import org.globus.gsi.gssapi.GlobusGSSCredentialImpl;
import org.globus.util.PEMUtils;
import org.gridforum.jgss.ExtendedGSSCredential;
import org.ietf.jgss.GSSCredential;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;

public class ProxyUtil
{
    private static final String PROXY_FILE_PREFIX = "proxy";
    private static final String PROXY_FILE_SUFFIX = "grms";

    static private Logger logger = Logger.getLogger( ProxyUtil.class.getName() );
    
    /**
     * Generate temporary proxy file in the jobs directory.
     */
    protected static File getTmpProxyFile() throws IOException
    {
        // The name is "proxy", a generated part, then "grms" with no dot; createTempFile fails
        // with IOException if the jobs directory does not exist.
        String tmpDir = QCGProperties.getProperty( QCGProperty.JOBS_DIR );
        File file = File.createTempFile( PROXY_FILE_PREFIX, PROXY_FILE_SUFFIX, new File( tmpDir ) );
        return file;
    }

    /**
     * The method saves credential on a file.
     *
     * @param cred
     *            Credential to save
     * @param addSelfSigned
     *            {@code true} if we want to store a CA root certificate
     * @return file Proxy file
     * @throws ExProxyUtilFailure
     */
    protected static File saveCredential( GSSCredential cred, boolean addSelfSigned ) throws ExProxyUtilFailure
    {
        File file = null;
        FileOutputStream out = null;

        try
        {
            file = getTmpProxyFile();

            out = new FileOutputStream( file );
            // The credential must be an ExtendedGSSCredential; otherwise the cast fails and is
            // reported as code 180.
            byte[] proxyArray = ( (ExtendedGSSCredential) cred ).export( ExtendedGSSCredential.IMPEXP_OPAQUE );
            out.write( proxyArray );
            if( addSelfSigned )
            {
                // The last certificate of the chain is taken as the CA root and appended in PEM
                // form after the proxy. An empty chain throws and is reported as code 180.
                X509Certificate[] chain = ( (GlobusGSSCredentialImpl) cred ).getCertificateChain();
                X509Certificate certCA = chain[ chain.length - 1 ];
                PEMUtils.writeBase64( out, "-----BEGIN CERTIFICATE-----", org.apache.commons.codec.binary.Base64.encodeBase64( certCA.getEncoded() ),
                        "-----END CERTIFICATE-----" );
            }
            out.flush();
            out.close();
            logger.debug( "Proxy was saved to: " + file.getAbsolutePath() );
        }
        catch( Exception e )
        {
            if( out != null )
            {
                try
                {
                    out.close();
                }
                catch( IOException ce )
                {
                }
            }
            if( file != null )
            {
                file.delete();
            }
            logger.error( "failed to save user's certificate" );
            throw new ExProxyUtilFailure( 180, e );
        }

        return file;
    }

    /**
     * The method saves credential on a file. It saves also self signed
     * certificate. If proper flag has been set file permissions are also set.
     *
     * @param credential
     *            GSSCredential to write down.
     * @param addSelfSigned
     *            Flag indicating whether self-signed certificate should be
     *            written
     * @param chmod
     *            Flag indicating whether file permissions security is wanted.
     * @return File with given credential.
     * @throws ExProxyUtilFailure
     */
    public static File saveCredential( GSSCredential credential, boolean addSelfSigned, boolean chmod ) throws ExProxyUtilFailure
    {
        File file = null;

        file = saveCredential( credential, addSelfSigned );
        if( chmod )
        {
        	Process process;
        	
        	try
        	{
        		Runtime rt = Runtime.getRuntime();

        		// Every "%file" in the configured command is replaced by the proxy's absolute
        		// path, so "chmod 600 %file" names the new file.
        		String command = QCGProperties.getProperty( QCGProperty.CHMOD_COMMAND );
        		command = command.replaceAll( "%file", file.getAbsolutePath() );

        		process  = rt.exec( command );
        		// waitFor must finish before exitValue is read, which would otherwise throw
        		// IllegalThreadStateException.
        		process.waitFor();
        	}
            catch( Exception e )
            {
                logger.error( "Failed to change file permissions" );
                throw new ExProxyUtilFailure( 180, e );
            }

            // A non-zero exit is reported as code 180 with a null cause.
            if( process.exitValue() != 0 )
            {
                logger.error( "chmod finished with status != zero" );
                throw new ExProxyUtilFailure( 180, null );
            }
        }

        return file;
    }

    /**
     * Each byte becomes one char, so multi-byte text is not decoded. An IOException stops reading
     * and returns what was read so far.
     */
    protected static String getStreamAsString( InputStream stream )
    {
        int bajt = -1;
        StringBuffer string = new StringBuffer();

        try
        {
            while( ( bajt = stream.read() ) != -1 )
            {
                string.append( (char)bajt );
            }
        }
        catch( IOException e )
        {
            e.printStackTrace();
        }

        return string.toString();
    }

    /**
     * The method loads a proxy form the file given as a param to GSSCredential
     *
     * @param file File with proxy
     * @return Credential loaded from the file
     * @throws ExProxyUtilFailure
     */
    protected static GSSCredential loadProxy( File file ) throws ExProxyUtilFailure
    {
        GSSCredential credential = null;

        try
        {
            X509Credential globusCred = new X509Credential( file.getAbsolutePath() );
            // Usage 0 is GSSCredential.INITIATE_AND_ACCEPT; any failure is reported as code 183.
            credential = new GlobusGSSCredentialImpl( globusCred, 0 );
        }
        catch( Exception e )
        {
            logger.error( "failed to load proxy from file" );
            throw new ExProxyUtilFailure( 183, e );
        }
        
        return credential;
    }
}
