package org.solneno.broker.webservice.services.util.engine.rmi;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMISocketFactory;

import org.apache.log4j.Logger;
import org.solneno.broker.webservice.services.util.configuration.ParameterName;
import org.solneno.broker.webservice.services.util.configuration.QCGConfiguration;

/**
 * Applies the configured RMI timeout (rmi_timeout, milliseconds) to the connections the web
 * services open to the broker, so a broker that does not answer fails the call instead of
 * blocking it.
 */
public class RMISocketFactoryHelper extends RMISocketFactory {

    private static Logger logger = Logger.getLogger(RMISocketFactoryHelper.class);

    private final int timeout;

    private RMISocketFactoryHelper(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(host, port), timeout);
        socket.setSoTimeout(timeout);
        return socket;
    }

    @Override
    public ServerSocket createServerSocket(int port) throws IOException {
        return new ServerSocket(port);
    }

    /**
     * Installs the factory once per JVM when a positive timeout is configured; otherwise RMI keeps
     * its default sockets.
     */
    public static synchronized void init() {
        int timeout = QCGConfiguration.getParameterAsInt(ParameterName.GLOBAL_RMI_TIMEOUT, 0);
        if (timeout <= 0 || RMISocketFactory.getSocketFactory() != null)
            return;
        try {
            RMISocketFactory.setSocketFactory(new RMISocketFactoryHelper(timeout));
            logger.debug("RMI timeout: " + timeout + " ms");
        } catch (IOException e) {
            logger.error("Failed to set RMI socket factory: " + e);
        }
    }
}
