/*
 * Management interface for the transfer settings. Under MXBean rules, each get/set pair is a
 * read-write attribute and getSiteLimits is read-only. setLogPerfStats is a write-only attribute,
 * and the two-argument setSiteLimit is an operation.
 */
package org.solneno.broker.transfer.service.beans;

import java.util.Map;

public interface TransferServiceConfigMXBean {
    public int getMaxAttempts();

    public void setMaxAttempts(int maxAttempts);

    public int getAttemptsDelay();

    public void setAttemptsDelay(int attemptsDelay);

    public int getMaxClients();

    public void setMaxClients(int maxClients);

    public double getMaxUserClientRatio();

    public void setMaxUserClientRatio(double maxUserClientRatio);

    int getDefaultSiteLimit();

    void setDefaultSiteLimit(int limit);
    
    public Map<String, Integer> getSiteLimits();

    public void setSiteLimit(String hostName, int limit);

    void setLogPerfStats(String value);

}
