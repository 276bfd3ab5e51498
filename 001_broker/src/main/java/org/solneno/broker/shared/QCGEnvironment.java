/*
 * Captures two values at class load and exposes them through static getters. One is the broker
 * root directory, taken from the grms.broker.root system property. The other is the canonical name
 * of the local host. A missing root is only reported on stderr, so getGrmsBrokerDir can return
 * null or an empty string.
 */
package org.solneno.broker.shared;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * QCG Broker env - common shared properties for all broker components
 *
 */
public class QCGEnvironment {

    private static String grmsHostName = null;
    private static String grmsBrokerDir = null;

    static {
        grmsBrokerDir = System.getProperty("grms.broker.root");
        if (grmsBrokerDir == null || grmsBrokerDir.length() == 0) {
            System.err.println("!!! grms.broker.root not defined");
        }

        grmsHostName = null;
        try {
            grmsHostName = InetAddress.getLocalHost().getCanonicalHostName();
        } catch (UnknownHostException ex) {
            System.err.println("Can not get host name of host");
            // A failed host lookup falls back to "localhost", so the host name is never null.
            grmsHostName = "localhost";
        }
    }

    public static String getGrmsBrokerDir() {
        return grmsBrokerDir;
    }

    public static String getGrmsHostName() {
        return grmsHostName;
    }
}
