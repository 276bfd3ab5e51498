/*
 * Runs the proxy registry singleton against its database, the way its callers do. The first test
 * registers a proxy and finds it by owner. It registers the same owner and name again to see the
 * stored expiry and bytes replaced, then unregisters it and expects ERROR_NO_SUCH_PROXY. The
 * second test checks that a proxy of another identity, under the same owner and name, is refused
 * and leaves the first in place.
 */
package org.solneno.broker.proxyreg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.globus.gsi.GSIConstants;
import org.junit.Test;

/** The proxy registry on the running PostgreSQL (scripts/setup-db.sh), as the broker and the web service call it. */
public class ProxyRegistryTest
{
	private final ProxyRegistry registry = ProxyRegistry.getInstance();
	/**
	 * JUnit builds a new instance for each test, so the nanoTime suffix gives each test an owner
	 * of its own, and rows left by other runs cannot match it.
	 */
	private final String owner = "/O=Grid/CN=Bob " + System.nanoTime();

	private ProxyInfo proxy(String identity, long validTo, byte[] bytes)
	{
		ProxyInfo proxy = new ProxyInfo();
		proxy.setOwner(owner);
		proxy.setName("request-1");
		proxy.setIdentity(identity);
		proxy.setType(GSIConstants.CertificateType.GSI_4_IMPERSONATION_PROXY.getCode());
		proxy.setValidTo(validTo);
		proxy.setProxyArray(bytes);
		return proxy;
	}

	@Test
	public void proxyIsRegisteredFoundByOwnerRefreshedAndRemoved() throws Exception
	{
		registry.registerProxy(proxy(owner + "/CN=proxy", 1000, new byte[] { 1, 2, 3 }));
		assertEquals(Arrays.asList("request-1"), registry.listProxies(owner));
		assertEquals(1, registry.getProxies(owner).size());

		registry.registerProxy(proxy(owner + "/CN=proxy", 2000, new byte[] { 4 }));
		ProxyInfo stored = registry.getProxy(owner, "request-1", false);
		assertEquals(2000, stored.getValidTo());
		assertTrue(Arrays.equals(new byte[] { 4 }, stored.getProxyArray()));

		registry.unregisterProxy(owner, "request-1");
		assertTrue(registry.listProxies(owner).isEmpty());
		try {
			registry.getProxy(owner, "request-1", false);
			fail("removed proxy still found");
		} catch (ExProxyRegistryFailure e) {
			assertEquals(ProxyRegConstants.ERROR_NO_SUCH_PROXY, e.errorCode);
		}
	}

	@Test
	public void proxyOfAnotherIdentityDoesNotReplaceTheRegisteredOne() throws Exception
	{
		registry.registerProxy(proxy(owner + "/CN=proxy", 1000, new byte[] { 1 }));
		try {
			registry.registerProxy(proxy("/O=Grid/CN=Eve/CN=proxy", 3000, new byte[] { 2 }));
			fail("a proxy of another identity replaced the registered one");
		} catch (ExProxyRegistryFailure e) {
			// The refused call must leave the first registration unchanged, with its expiry still
			// 1000.
			assertEquals(1000, registry.getProxy(owner, "request-1", false).getValidTo());
		}
		registry.unregisterProxy(owner, "request-1");
	}
}
