package org.solneno.broker.proxyreg;

import java.util.Collection;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.globus.gsi.X509Credential;
import org.globus.gsi.gssapi.GlobusGSSCredentialImpl;
import org.gridforum.jgss.ExtendedGSSCredential;
import org.gridforum.jgss.ExtendedGSSManager;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.solneno.broker.shared.database.DatabaseException;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.types.AuthorizationContext;
import org.solneno.broker.types.ProxyRegistryAccess;

/**
 * 
 * Rejestr proxy (certyfikatow). Rejestr przechowuje obiekty proxy sluzace do
 * uzywania ich podczas innych operacji.
 * 
 * 
 */

public class ProxyRegistry {

	/**
	 * When ProxyRepositoryDB.getJobRepositoryDB returns null or throws, the constructor throws,
	 * so no registry is made without it.
	 */
	private ProxyRepositoryDB proxyRepositoryDB = null;
	private static Logger logger = Logger.getLogger(ProxyRegistry.class
			.getName());

	/**
	 * Konstruktor prywatny
	 */
	private ProxyRegistry() {
	}

	private ProxyRegistry(Properties dbConfig) {
		// dbConfig becomes the defaults table, so lookups fall through to it while setProperty
		// writes only into this local copy.
		Properties props = new Properties(dbConfig);
		try {
			proxyRepositoryDB = ProxyRepositoryDB.getJobRepositoryDB(props);
			if (proxyRepositoryDB == null) {
				throw new IllegalStateException("database engine was not initialized");
			}
			String db_name = props
					.getProperty(ProxyRepositoryDB.DATABASE_NAME);
			props.setProperty(ProxyRepositoryDB.DATABASE_NAME, db_name);
		} catch (Exception e) {
			logger.error("can not create ProxyRepositoryDB", e);
			throw new IllegalStateException("can not create ProxyRepositoryDB", e);
		}
	}

	/**
	 * Each call builds a new registry and a new ProxyRepositoryDB; no instance is shared.
	 */
	public static ProxyRegistry getInstance() {
		return new ProxyRegistry(QCGProperties.getProperties());
	}

	public static ProxyRegistry getInstance(Properties dbConfig) {
		return new ProxyRegistry(dbConfig);
	}

	/**
	 * metoda przetwarza proxy z kontekstu autoryzacyjnego i rejestruje je w
	 * rejestrze
	 * 
	 * @param authContext
	 *            - kontekst autoryzacyjny
	 * @throws ExProxyRegistryFailure
	 */
	public ProxyInfo registerProxy(AuthorizationContext authContext)
			throws ExProxyRegistryFailure {

		ProxyInfo proxyInfo = null;

		// Without proxy bytes in the context nothing is registered, null is returned and the
		// context is left untouched.
		if (authContext.getProxyArray() != null) {

			try {
				// utworz obiekt proxyInfo nachodzacy na user dn i request id
				// wstawiane do proxy authorization context

				proxyInfo = new ProxyInfo();
				// Registry key: the user DN is the owner and the request id is the name.
				proxyInfo.setOwner(authContext.getUserDN());
				proxyInfo.setName(authContext.getRequestId());

				GSSCredential credential = null;
				ExtendedGSSManager manager = (ExtendedGSSManager) ExtendedGSSManager
						.getInstance();
				credential = manager.createCredential(
						authContext.getProxyArray(),
						ExtendedGSSCredential.IMPEXP_OPAQUE,
						GSSCredential.DEFAULT_LIFETIME, null,
						GSSCredential.INITIATE_AND_ACCEPT);

				proxyInfo.setIdentity(credential.getName().toString());

				int type = 0;

				logger.debug("credential class ["
						+ credential.getClass().getName() + "]");

				// Only the Globus credential implementation exposes a proxy type. Any other
				// implementation keeps type 0.
				if (credential instanceof GlobusGSSCredentialImpl) {
					X509Credential globusCred = ((GlobusGSSCredentialImpl) credential)
							.getX509Credential();
					type = globusCred.getProxyType().getCode();
				}

				logger.debug("credential type [" + type + "]");

				proxyInfo.setType(type);

				// Remaining lifetime is in seconds. The 1000L literal makes the product a long, so
				// 43200 s puts validTo 43,200,000 ms after now.
				int sec = credential.getRemainingLifetime();
				long current = System.currentTimeMillis();
				proxyInfo.setValidTo(current + sec * 1000L);

				proxyInfo.setProxyArray(authContext.getProxyArray());
			} catch (GSSException e) {
				// The helper always throws, so the code after the catch only runs with a fully
				// filled proxyInfo.
				throwProxyRegistryException(-1, e);
			}

			registerProxy(proxyInfo);

			// The access key is written back to the context only after registration has succeeded.
			authContext.setProxyRegistryAccess(proxyInfo.getAccess());
		}

		return proxyInfo;
	}

	/**
	 * metoda rejestruje proxy
	 * 
	 * @param proxy
	 *            - proxy
	 * @throws ExProxyRegistryFailure
	 */
	public void registerProxy(ProxyInfo proxy) throws ExProxyRegistryFailure {

		// Same owner and name with the same identity refreshes the stored record. A different
		// identity is refused. No record means a new one is stored.
		try {
			logger.debug("adding proxy: " + proxy.getOwner() + " : "
					+ proxy.getName());
			// The write-mode lookup uses Shared access, and executeFilter leaves that transaction
			// open. Every branch below must commit it or roll it back.
			ProxyInfo proxyDest = proxyRepositoryDB.getProxy(proxy.getOwner(),
					proxy.getName(), true);

			if (proxyDest != null) {
				if (proxy.getIdentity().equals(proxyDest.getIdentity())) {
					// Changes are made on the loaded record, and commitChanges writes them through
					// the open transaction.
					proxyDest.setValidTo(proxy.getValidTo());
					proxyDest.setProxyArray(proxy.getProxyArray());
					commitChanges();
				} else {
					logger
							.error("new proxy identity ["
									+ proxy.getIdentity()
									+ "] differs from old one ["
									+ proxyDest.getIdentity() + "]");
					// Roll back before throwing so the lookup transaction is not left open.
					rollbackChanges();
					// The failure carries the PROXY_OWNER code and message from QCGErrors.
					throwProxyRegistryException(QCGErrors.PROXYREG.PROXY_OWNER
							.getError().code(), QCGErrors.PROXYREG.PROXY_OWNER
							.getError().message());
				}
			} else {
				// brak zapisanego proxy - zapisz nowe
				rollbackChanges();
				logger.debug("storring proxy: " + proxy);
				// The lookup transaction was rolled back just above, because storeProxy begins and
				// commits its own.
				proxyRepositoryDB.storeProxy(proxy);
			}
		} catch (DatabaseException e) {
			throwProxyRegistryException(ProxyRegConstants.ERROR_DATABASE_EXCEPTION,
					e);
		}
	}

	/**
	 * metoda przetwarza proxy z kontekstu autoryzacyjnego i rejestruje je w
	 * rejestrze
	 * 
	 * @param authContext
	 *            - kontekst autoryzacyjny
	 * @throws ExProxyRegistryFailure
	 */
	public ProxyInfo updateProxy(AuthorizationContext authContext,
			ProxyRegistryAccess proxyAccess) throws ExProxyRegistryFailure {

		ProxyInfo proxyInfo = null;

		if (authContext.getProxyArray() != null) {

			try {
				// utworz obiekt proxyInfo nachodzacy na usera i nazwe z
				// proxyAccess

				proxyInfo = new ProxyInfo();
				// Unlike registerProxy(AuthorizationContext), the key comes from proxyAccess and
				// the proxy type is never read, so type stays 0.
				proxyInfo.setOwner(proxyAccess.getUser());
				proxyInfo.setName(proxyAccess.getName());

				GSSCredential credential = null;
				ExtendedGSSManager manager = (ExtendedGSSManager) ExtendedGSSManager
						.getInstance();
				credential = manager.createCredential(
						authContext.getProxyArray(),
						ExtendedGSSCredential.IMPEXP_OPAQUE,
						GSSCredential.DEFAULT_LIFETIME, null,
						GSSCredential.INITIATE_AND_ACCEPT);

				proxyInfo.setIdentity(credential.getName().toString());

				int sec = credential.getRemainingLifetime();
				long current = System.currentTimeMillis();
				proxyInfo.setValidTo(current + sec * 1000L);

				proxyInfo.setProxyArray(authContext.getProxyArray());
			} catch (GSSException e) {
				throwProxyRegistryException(-1, e);
			}

			logger.debug("registering proxy ["
					+ proxyInfo.getOwner() + ":" + proxyInfo.getName());
			registerProxy(proxyInfo);

			authContext.setProxyRegistryAccess(proxyInfo.getAccess());
		} else {
			// With no proxy bytes nothing changes and null is returned.
			logger.warn("proxy array == null");
		}
		return proxyInfo;
	}

	/**
	 * metoda usuwajaca proxy o wlascicielu <k>owner</k> i nazwie <k>name</k>
	 * 
	 * @param owner
	 * @param name
	 * @throws ExProxyRegistryFailure
	 */
	public void unregisterProxy(String owner, String name)
			throws ExProxyRegistryFailure {

		try {
			logger.debug("removing proxy: " + owner + " : " + name);

			// Throws ERROR_NO_SUCH_PROXY when no record exists. The write-mode read opens the
			// transaction that removal then runs in, and commitChanges closes it.
			ProxyInfo proxy = getProxy(owner, name, true);
			proxyRepositoryDB.removeProxy(proxy);
			commitChanges();
		} catch (ExProxyRegistryFailure e) {
			rollbackChanges();
			throw e;
		} catch (DatabaseException e) {
			rollbackChanges();
			throwProxyRegistryException(ProxyRegConstants.ERROR_DATABASE_EXCEPTION,
					e);
		}
	}

	/**
	 * metoda pobierajaca proxy okreslone przez <k>access</k>
	 * 
	 * @param access
	 * @param writeMode
	 * @return
	 * @throws ExProxyRegistryFailure
	 */
	public ProxyInfo getProxy(ProxyRegistryAccess access, boolean writeMode)
			throws ExProxyRegistryFailure {

		return getProxy(access.getUser(), access.getName(), writeMode);
	}

	/**
	 * metoda pobierajaca proxy o nazwie <k>name</k> i okreslonym
	 * wlascicielu <k>owner</k>
	 * 
	 * @param owner
	 * @param name
	 * @param writeMode
	 * @return
	 * @throws ExProxyRegistryFailure
	 */
	public ProxyInfo getProxy(String owner, String name, boolean writeMode)
			throws ExProxyRegistryFailure {

		ProxyInfo proxy = null;

		try {
			proxy = proxyRepositoryDB.getProxy(owner, name, writeMode);
			if (proxy == null) {
				// The helper always throws, so only a non-null proxy reaches the return.
				throwProxyRegistryException(ProxyRegConstants.ERROR_NO_SUCH_PROXY);
			}
		} catch (DatabaseException e) {
			throwProxyRegistryException(ProxyRegConstants.ERROR_DATABASE_EXCEPTION,
					e);
		}

		return proxy;
	}

	/**
	 * metoda zwracajaca nazwy wszystkich proxy uzytkownika <k>owner</k>
	 * 
	 * @param owner
	 * @return
	 * @throws ExProxyRegistryFailure
	 */
	public Collection<String> listProxies(String owner)
			throws ExProxyRegistryFailure {
		try {
			return proxyRepositoryDB.listProxiesByOwner(owner);
		} catch (DatabaseException e) {
			throwProxyRegistryException(ProxyRegConstants.ERROR_DATABASE_EXCEPTION,
					e);
		}

		// Not reached, since the helper above always throws. The return is there only to satisfy
		// the compiler.
		return null;
	}

	/**
	 * metoda zwracajaca wszystkie proxy utworzone przez uzytkownika <k>owner</k>
	 * 
	 * @param owner
	 * @return
	 * @throws ExProxyRegistryFailure
	 */
	public Collection<ProxyInfo> getProxies(String owner)
			throws ExProxyRegistryFailure {
		try {
			return proxyRepositoryDB.queryProxiesByOwner(owner);
		} catch (DatabaseException e) {
			throwProxyRegistryException(ProxyRegConstants.ERROR_DATABASE_EXCEPTION,
					e);
		}

		// Not reached, since the helper above always throws.
		return null;
	}

	/**
	 * --------------------------------------------------------------------------
	 * ------------------------------------ transakcje
	 * -------------------------
	 * ------------------------------------------------------------------------
	 * ----------------------------------------
	 * 
	 * @throws DatabaseException
	 */

	public void commitChanges() throws DatabaseException {
		this.proxyRepositoryDB.commitChanges();
	}

	public void rollbackChanges() {
		this.proxyRepositoryDB.rollbackChanges();
	}

	/**
	 * ---------------------------------------------------------------------------------------
	 * ------ obsluga bledow
	 * -----------------------------------------------------
	 * -------------------------
	 * ------------------------------------------------------------
	 * --------------------------
	 * 
	 */

	/**
	 * metoda tworzy obiekt wyjatku i wyrzuca go domyslnie - errorCode
	 * 
	 * @param errorCode
	 * @throws ExProxyRegistryFailure
	 */
	private void throwProxyRegistryException(int errorCode)
			throws ExProxyRegistryFailure {
		throwProxyRegistryException(errorCode, null, null);
	}

	/**
	 * metoda tworzy obiekt wyjatku i wyrzuca go domyslnie - errorCode oraz
	 * errorMessage
	 * 
	 * @param errorCode
	 * @param errorMessage
	 * @throws ExProxyRegistryFailure
	 */
	private void throwProxyRegistryException(int errorCode, String errorMessage)
			throws ExProxyRegistryFailure {
		throwProxyRegistryException(errorCode, errorMessage, null);
	}

	/**
	 * metoda tworzy obiekt wyjatku i wyrzuca go domyslnie - errorCode oraz
	 * wyjatek podrzedny - cause
	 * 
	 * @param errorCode
	 * @param cause
	 * @throws ExProxyRegistryFailure
	 */
	private void throwProxyRegistryException(int errorCode, Exception cause)
			throws ExProxyRegistryFailure {
		throwProxyRegistryException(errorCode, null, cause);
	}

	/**
	 * metoda tworzy obiekt wyjatku i wyrzuca go domyslnie - errorCode ,
	 * errorMessage oraz wyjatek podrzedny - cause
	 * 
	 * @param errorCode
	 * @param errorMessage
	 * @param cause
	 * @throws ExProxyRegistryFailure
	 */
	private void throwProxyRegistryException(int errorCode,
			String errorMessage, Exception cause) throws ExProxyRegistryFailure {
		// When no message is given, the cause's message is used. A call with only a code, such as
		// 450, gives a null message and a null cause.
		String message = (errorMessage == null && cause != null) ? cause
				.getMessage() : errorMessage;
		throw new ExProxyRegistryFailure(errorCode, message, cause);
	}

}
