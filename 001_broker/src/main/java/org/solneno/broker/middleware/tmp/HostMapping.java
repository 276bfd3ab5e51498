/*
 * Maps a host name to the contact address of the provider handling it, using a properties file
 * read once, when the class is initialised, from etc/hostmapping.prop relative to the working
 * directory. If loading fails, the error is logged and the map stays empty, so every lookup
 * returns null.
 */
package org.solneno.broker.middleware.tmp;

import java.io.FileInputStream;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.solneno.broker.schemas.schedulingplan.ProviderInfo;
import org.solneno.broker.schemas.schedulingplan.types.InterfaceType;

public class HostMapping {
    private static Logger logger = Logger.getLogger(HostMapping.class);

    private Properties mapping = new Properties();

    private static HostMapping instance = new HostMapping();
    private static final String PROPERTY_FILE = "etc/hostmapping.prop";

    private HostMapping() {
        try (FileInputStream in = new FileInputStream(PROPERTY_FILE)) {
            mapping.load(in);
        }
        catch (Exception ex) {
            logger.error("Can't load property file [" + PROPERTY_FILE + "]: " + ex, ex);
        }
    }

    public static HostMapping getInstance() {
        return instance;
    }

    public ProviderInfo getProviderInCharge(String hostName) {
        // A listed host yields a QCG_COMP provider with that address as location and no DN; an
        // unlisted host yields null.
        String ifaceAddress = this.mapping.getProperty(hostName);
        ProviderInfo info = null;

        if (ifaceAddress != null) {
            info = new ProviderInfo();
            info.setLocation(ifaceAddress);
            info.setType(InterfaceType.QCG_COMP);
            info.setDn(null);
        }

        return info;
    }

}
