/*
 * Exposes the transfer service's runtime settings over JMX by forwarding each getter and setter to
 * the ServiceConfig singleton. No value is cached here. Reads come from that shared instance, and
 * writes go straight to it. setSiteLimit is the only method that changes its input before
 * forwarding.
 */
package org.solneno.broker.transfer.service.beans;

import java.util.Map;

import org.solneno.broker.transfer.service.ServiceConfig;
import org.solneno.broker.transfer.service.engine.connections.HostName;

public class TransferServiceConfig implements TransferServiceConfigMXBean {
    
    /**
     * Captured once when the bean is built and used by every method.
     */
    private ServiceConfig config = ServiceConfig.getInstance();
    
    @Override
    public int getMaxAttempts() {
        return config.getMaxAttempts();
    }

    @Override
    public void setMaxAttempts(int maxAttempts) {
        this.config.setMaxAttempts(maxAttempts);
    }

    @Override
    public int getAttemptsDelay() {
        return config.getAttemptsDelay();
    }

    @Override
    public void setAttemptsDelay(int attemptsDelay) {
        this.config.setAttemptsDelay(attemptsDelay);
    }

    @Override
    public int getMaxClients() {
        return config.getMaxClients();
    }

    @Override
    public void setMaxClients(int maxClients) {
        this.config.setMaxClients(maxClients);
    }

    @Override
    public double getMaxUserClientRatio() {
        return config.getMaxUserClientRatio();
    }

    @Override
    public void setMaxUserClientRatio(double maxUserClientRatio) {
        this.config.setMaxUserClientRatio(maxUserClientRatio);
    }
    
    @Override
    public int getDefaultSiteLimit() {
        return config.getDefaultSiteLimit();
    }

    @Override
    public void setDefaultSiteLimit(int limit) {
        this.config.setDefaultSiteLimit(limit);
    }
    
    @Override
    public Map<String, Integer> getSiteLimits() {
        return config.getSiteLimits();
    }

    @Override
    public void setSiteLimit(String hostName, int limit) {
        // The host name is resolved to an IP address first, so the config receives the address,
        // not the name the client gave.
        this.config.setSiteLimit(HostName.getIpAddress(hostName), limit);
    }
    
    @Override
    public void setLogPerfStats(String value) {
        // Passed through as an unparsed string; ServiceConfig decides how to read it.
        this.config.setLogPerfStats(value);
    }
    
}
