package org.solneno.broker.shared;

/**
 * Consts shared by all broker components
 *
 */
public interface QCGConstants {

    /**
     * Built from the root directory when this interface is first initialised. If the root is
     * unset, the text "null" becomes the path prefix.
     */
    public static final String CONFIG_FILE = QCGEnvironment.getGrmsBrokerDir() + "/etc/config.prop";
    public static final String ERRORS_FILE = QCGEnvironment.getGrmsBrokerDir() + "/etc/errors.prop";
}
