package org.solneno.broker.middleware.unicore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Enumeration;

import org.apache.commons.ssl.KeyMaterial;
import org.apache.log4j.Logger;
import org.globus.gsi.X509Credential;
import org.globus.gsi.gssapi.GlobusGSSCredentialImpl;
import org.ietf.jgss.GSSCredential;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;

/**
 * 
 * This class represents broker keystore.
 */
public class UnicoreKeyStore
{
	/**
	 * The logger
	 */
	private Logger logger = Logger.getLogger(UnicoreKeyStore.class.getName());

	/**
	 * The singleton instance of {@link UnicoreKeyStore}
	 */
	private static UnicoreKeyStore instance = new UnicoreKeyStore();

	/**
	 * Public constructor.
	 * 
	 * @param keyStorePath
	 * @param trustStorePath
	 * @param trustStorePwd
	 * @throws Exception
	 */
	public UnicoreKeyStore(String keyStorePath, String trustStorePath, String trustStorePwd) throws Exception
	{
		// Field initializers have already loaded the paths and the truststore password from
		// properties; these arguments replace them before initKeyStore runs. The keystore password
		// is never taken from the caller and is generated anew on each init.
		this.keyStorePath = keyStorePath;
		this.trustStorePath = trustStorePath;
		this.trustStorePwd = trustStorePwd;
		
		initKeyStore();
	}

	/**
	 * Private constructor used for the singleton instance
	 */
	private UnicoreKeyStore()
	{
		// The singleton uses the property values. An exception from initKeyStore is logged, not
		// propagated, so getInstance itself never throws; the alias calls then report the missing
		// keystore.
		try
		{
			initKeyStore();
		}
		catch (Exception ex)
		{
			logger.error("Failed to initialize keystore", ex);
		}
	}

	/**
	 * The instance of keystore
	 */
	private KeyStore keyStore;

	/**
	 * The keystore path
	 */
	private String keyStorePath = QCGProperties.getProperty(QCGProperty.UNICORE_KEYSTORE_PATH);

	/**
	 * The keystore password
	 */
	private String keyStorePwd;

	/**
	 * The truststore path
	 */
	private String trustStorePath = QCGProperties.getProperty(QCGProperty.UNICORE_TRUSTSTORE_PATH);

	/**
	 * The truststore password
	 */
	private String trustStorePwd = QCGProperties.getProperty(QCGProperty.UNICORE_TRUSTSTORE_PASSWD);

	/**
	 * Returns the instance of {@link UnicoreKeyStore}
	 * 
	 * @return instance of {@link UnicoreKeyStore}
	 */
	public static UnicoreKeyStore getInstance()
	{
		return instance;
	}

	/**
	 * Returns path to the keystore
	 * 
	 * @return path to the keystore
	 */
	public String getKeyStorePath()
	{
		return keyStorePath;
	}

	/**
	 * Returns password to the keystore
	 * 
	 * @return password to the keystore
	 */
	public String getKeyStorePwd()
	{
		return keyStorePwd;
	}

	/**
	 * Returns the path to the truststore
	 * 
	 * @return path to the truststore
	 */
	public String getTrustStore()
	{
		return trustStorePath;
	}

	/**
	 * Returns the password to the truststore
	 * 
	 * @return password to the truststore
	 */
	public String getTrustPwd()
	{
		return trustStorePwd;
	}

	/**
	 * Returns the alias from a given job::credentials pair.
	 * 
	 * @param jobId
	 *            identifier of the job
	 * @param credential
	 *            credentials for the job
	 * @return alias
	 * @throws QCGException
	 */
	private String getAlias(String jobId, GSSCredential credential) throws QCGException
	{
		// The alias is the lower-cased credential name plus "_" plus the job id, so the same
		// credential and job always map to the same alias. A failure reading the name is reported
		// as INTERNAL.
		String cn = null;

		try
		{
			cn = credential.getName().toString();
		}
		catch (Exception ex)
		{
			logger.error("Failed to get/put credential to/from keystore", ex);
			throw new QCGException(QCGErrors.BROKER.INTERNAL, "Failed to get/put credential to/from keystore");
		}

		return cn.toLowerCase() + "_" + jobId;
	}

	/**
	 * Obtains alias for a job::credentials pair.
	 * 
	 * @param jobId
	 *            job id
	 * @param credential
	 *            credentials
	 * @return alias for a job::credentials pair
	 * @throws QCGException
	 */
	public String getCredentialAlias(String jobId, GSSCredential credential) throws QCGException
	{
		String alias = this.getAlias(jobId, credential);

		logger.debug("getting credential alias [" + alias + "] ...");

		if (keyStore == null)
			throw new QCGException(QCGErrors.BROKER.INTERNAL, "Failed to access keystore");

		// Locking on the keystore keeps the contains-then-insert step and the file rewrite
		// together against other callers, so an alias is inserted once.
		synchronized (keyStore)
		{
			try
			{
				if (keyStore.containsAlias(alias) == false)
				{
					logger.debug("credential alias [" + alias + "] doesn't exists in keystore");
					this.insertCredential(alias, credential);
				}
				else
					logger.debug("credential alias [" + alias + "] exists in keystore");
			}
			catch (Exception ex)
			{
				logger.error("Failed to access keystore: ", ex);
				throw new QCGException(QCGErrors.BROKER.INTERNAL, "Failed to access keystore");
			}
		}

		return alias;
	}

	/**
	 * Removes the job::credentials pair from keystore.
	 * 
	 * @param jobId
	 *            job id
	 * @param credential
	 *            credentials
	 * @throws QCGException
	 */
	public void removeCredentialAlias(String jobId, GSSCredential credential) throws QCGException
	{
		String alias = this.getAlias(jobId, credential);

		logger.debug("removing credential alias [" + alias + "] ...");

		if (keyStore == null)
			throw new QCGException(QCGErrors.BROKER.INTERNAL, "Failed to access keystore");

		// The same lock as insertion guards the check, the delete and the file rewrite.
		synchronized (keyStore)
		{
			try
			{
				if (keyStore.containsAlias(alias))
				{
					logger.debug("credential alias [" + alias + "] exists in keystore");
					this.removeCredential(alias, credential);
				}
				else
					logger.debug("credential alias [" + alias + "] doesn't exists in keystore");
			}
			catch (Exception ex)
			{
				logger.error("Failed to access keystore: ", ex);
				throw new QCGException(QCGErrors.BROKER.INTERNAL, "Failed to access keystore");
			}
		}
	}

	/**
	 * Initializes the keystore.
	 * 
	 * @throws QCGException
	 */
	private void initKeyStore() throws QCGException
	{
		// The password is the current millisecond time followed by twelve "_d" groups, each d a
		// random digit from 0 to 8, e.g. "<millis>_4_0_7_...".
		SecureRandom rnd = new SecureRandom();
		StringBuffer buffer = new StringBuffer();
		buffer.append(System.currentTimeMillis());

		for (int i = 0; i < 12; i++)
		{
			buffer.append("_");
			buffer.append(rnd.nextInt(9));
		}

		this.keyStorePwd = buffer.toString();

		logger.debug("keystore password generated");

		// Any file already at the path is deleted and replaced by an empty JKS store. Aliases
		// therefore never survive a re-init, and the file always matches the new password.
		File keyStoreFile = new File(this.keyStorePath);

		if (keyStoreFile.exists())
		{
			logger.debug("old keystore exists - removing it");
			keyStoreFile.delete();
		}

		try
		{
			keyStore = KeyStore.getInstance("JKS");
			// load(null) creates an empty in-memory keystore.
			keyStore.load(null);

			storeKeyStore();
			logger.debug("new keystore sucessfully saved at [" + this.keyStorePath + "]");
		}
		catch (Exception ex)
		{
			logger.error("Failed to create keystore", ex);
			throw new QCGException(QCGErrors.BROKER.INTERNAL, "Failed to create keystore: " + ex.getMessage());
		}
	}

	/**
	 * Writes the whole keystore to its path with the current password, closing the file.
	 * 
	 * @throws Exception
	 */
	private void storeKeyStore() throws Exception
	{
		FileOutputStream fos = new FileOutputStream(this.keyStorePath);
		try
		{
			keyStore.store(fos, this.keyStorePwd.toCharArray());
		}
		finally
		{
			fos.close();
		}
	}

	/**
	 * Inserts the pair alias::credentials into the keystore.
	 * 
	 * @param alias
	 * @param credential
	 * @throws QCGException
	 */
	private void insertCredential(String alias, GSSCredential credential) throws QCGException
	{
		try
		{
			logger.debug("inserting credential [" + alias + "] to keystore ...");

			// The credential must be the Globus implementation; any other type fails the cast and
			// surfaces as INTERNAL.
			X509Credential globusCred = ((GlobusGSSCredentialImpl) credential).getX509Credential();
			logger.debug("keystore.proxyDN=" + globusCred.getSubject());

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			globusCred.save(out);

			// The serialized credential holds both the certificate and the private key, so the
			// same bytes are given as both inputs.
			KeyMaterial keyM = new KeyMaterial(out.toByteArray(), out.toByteArray(), keyStorePwd.toCharArray());
			KeyStore keyMkeyStore = keyM.getKeyStore();

			Enumeration<String> e = keyMkeyStore.aliases();

			// Every entry of the temporary store is written under the one alias, so with several
			// entries the last one stays. Entries are protected with the keystore password.
			while (e.hasMoreElements() == true)
			{
				keyStore.setEntry(alias, 
						keyMkeyStore.getEntry(e.nextElement(), new KeyStore.PasswordProtection(keyStorePwd.toCharArray())),
						new KeyStore.PasswordProtection(keyStorePwd.toCharArray()));
			}

			// The whole keystore is rewritten to disk after each change.
			storeKeyStore();
		}
		catch (Exception ex)
		{
			logger.error("Failed to put credential to keystore", ex);
			throw new QCGException(QCGErrors.BROKER.INTERNAL, "Failed to put credential to keystore");
		}

	}

	/**
	 * Removes the alias from the keystore.
	 * 
	 * @param alias
	 * @param credential
	 * @throws QCGException
	 */
	private void removeCredential(String alias, GSSCredential credential) throws QCGException
	{
		try
		{
			logger.debug("removing credential [" + alias + "] from keystore ...");

			// deleteEntry changes only the in-memory store; the store call that follows persists
			// the removal.
			keyStore.deleteEntry(alias);
			storeKeyStore();
		}
		catch (Exception ex)
		{
			logger.error("Failed to put credential to keystore", ex);
			throw new QCGException(QCGErrors.BROKER.INTERNAL, "Failed to put credential to keystore");
		}

	}
}
