/*
 * Stand-in (stubs/) for the UNICORE client's job client, which no registry serves; the UNICORE
 * server that runs jobs on other machines is not rebuilt. Jobs submitted through TSSClient are
 * kept here with their status, and are started, aborted and destroyed as asked; nothing runs.
 */
package de.fzj.unicore.uas.client;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.unigrids.services.atomic.types.StatusType;
import org.w3.x2005.x08.addressing.EndpointReferenceType;

import eu.unicore.security.util.client.IClientProperties;

public class JobClient {
    /** Status of every job that exists, by its address. */
    static final Map<String, StatusType.Enum> JOBS = Collections.synchronizedMap(new HashMap<String, StatusType.Enum>());

    private final String url;
    private final EndpointReferenceType epr;

    public JobClient(String url, EndpointReferenceType epr, IClientProperties securityProperties) throws Exception {
        this.url = url;
        this.epr = epr;
    }

    public EndpointReferenceType getEPR() {
        return epr;
    }

    public StatusType.Enum getStatus() throws Exception {
        StatusType.Enum status = JOBS.get(url);
        if (status == null) {
            throw new Exception("No job at [" + url + "]");
        }
        return status;
    }

    public void waitUntilReady(int timeout) throws Exception {
        if (getStatus() != StatusType.READY) {
            throw new Exception("Job at [" + url + "] is " + getStatus() + ", not READY");
        }
    }

    public void start() throws Exception {
        waitUntilReady(0);
        JOBS.put(url, StatusType.RUNNING);
    }

    public void abort() throws Exception {
        getStatus();
        JOBS.put(url, StatusType.FAILED);
    }

    public void destroy() throws Exception {
        getStatus();
        JOBS.remove(url);
    }
}
