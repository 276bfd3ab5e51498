/*
 * Builds a GSS credential from the proxy file named in the default CoG properties. It reads the
 * PEM certificate chain and private key from that file and wraps them in a Globus X509 credential
 * usable for both initiating and accepting.
 */
package org.solneno.broker.webservice.api.utils;

import eu.emi.security.authn.x509.impl.PEMCredential;

import java.io.FileInputStream;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import org.globus.common.CoGProperties;
import org.globus.gsi.X509Credential;
import org.globus.gsi.gssapi.GlobusGSSCredentialImpl;
import org.ietf.jgss.GSSCredential;

public class CredentialManager {
  public static GSSCredential getCredential() throws Exception {
    CoGProperties properties = CoGProperties.getDefault();
    PEMCredential pem;
    // The stream is closed as soon as the PEM is parsed, before the credential is assembled.
    try (FileInputStream is = new FileInputStream(properties.getProxyFile())) {
      pem = new PEMCredential(is, (char[])null);
    }
    X509Certificate[] chain = pem.getCertificateChain();
    PrivateKey pk = pem.getKey();
    X509Credential x509 = new X509Credential(pk, chain);
    GSSCredential credential = new GlobusGSSCredentialImpl(x509, GSSCredential.INITIATE_AND_ACCEPT);
    return credential;
  }
}
