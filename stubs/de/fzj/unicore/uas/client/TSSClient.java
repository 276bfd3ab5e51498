/*
 * Stand-in (stubs/) for the UNICORE client's target system client, which no registry serves; the
 * UNICORE server is not rebuilt. A submitted job gets an address under the target system's and is
 * kept, READY, with its request, by JobClient.
 */
package de.fzj.unicore.uas.client;

import java.util.UUID;

import org.unigrids.x2006.x04.services.tss.SubmitDocument;
import org.w3.x2005.x08.addressing.EndpointReferenceType;
import org.w3c.dom.Element;

import eu.unicore.security.util.client.IClientProperties;

public class TSSClient {
    private final String url;
    private final IClientProperties securityProperties;

    public TSSClient(String url, EndpointReferenceType epr, IClientProperties securityProperties) {
        this.url = url;
        this.securityProperties = securityProperties;
    }

    public JobClient submit(SubmitDocument submit) throws Exception {
        String address = url + "/jobs/" + UUID.randomUUID();
        EndpointReferenceType epr = EndpointReferenceType.Factory.newInstance();
        epr.addNewAddress().setStringValue(address);
        JobClient.submitted(address, (Element) submit.getDomNode());
        return new JobClient(address, epr, securityProperties);
    }

    /** The target system keeps nothing of its own here; its jobs stay. */
    public void destroy() throws Exception {
    }
}
