/*
 * Stand-in (stubs/) for the UNICORE client's target system factory client, which no registry
 * serves; the UNICORE server is not rebuilt. It hands out a target system at its own address.
 */
package de.fzj.unicore.uas.client;

import org.w3.x2005.x08.addressing.EndpointReferenceType;

import eu.unicore.security.util.client.IClientProperties;

public class TSFClient {
    private final String url;
    private final EndpointReferenceType epr;
    private final IClientProperties securityProperties;

    public TSFClient(String url, EndpointReferenceType epr, IClientProperties securityProperties) throws Exception {
        this.url = url;
        this.epr = epr;
        this.securityProperties = securityProperties;
    }

    public TSSClient createTSS() throws Exception {
        return new TSSClient(url, epr, securityProperties);
    }
}
