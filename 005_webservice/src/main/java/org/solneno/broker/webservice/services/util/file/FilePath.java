/*
 * Resolves file names into absolute paths. Names starting with "/" are kept as they are. Other
 * names are joined to a base directory taken from configuration; when that base is relative or
 * configuration is not used, it is anchored at the container path.
 */
package org.solneno.broker.webservice.services.util.file;

import org.apache.log4j.Logger;
import org.solneno.broker.webservice.services.util.axis.container.ContainerHelper;
import org.solneno.broker.webservice.services.util.configuration.ParameterName;
import org.solneno.broker.webservice.services.util.configuration.ParameterValue;
import org.solneno.broker.webservice.services.util.configuration.QCGConfiguration;

/**
 * Handle paths to files
 */
public class FilePath {

    private static final Logger logger = Logger.getLogger(FilePath.class.getName());

    private static String getDefaultPath(boolean useConfig) {
        String defaultPath = "";

        if (useConfig) {
            defaultPath = QCGConfiguration.getParameter(ParameterName.DEFAULT_PATH,
                    ParameterValue.EMPTY);
        }

        // A null from configuration is treated as empty, so the startsWith check below cannot
        // throw.
        if (defaultPath == null) {
            defaultPath = "";
        }

        // Make relative path absolute
        if (!defaultPath.startsWith("/")) {
            defaultPath = ContainerHelper.getPath() + "/" + defaultPath;
        }

        return defaultPath;
    }

    public static String get(String file, boolean useConfig) {
        String path = null;
        if (file.startsWith("/")) {
            // Absolute path
            path = file;

        } else {
            // Relative path
            String defaultPath = getDefaultPath(useConfig);
            // Example: file "a.txt" with the configured default "conf" gives the container path +
            // "/conf/a.txt". The file argument must be non-null.
            path = defaultPath + "/" + file;
        }

        logger.debug("FilePath(" + file + ") = " + path);

        return path;
    }

    /**
     * Uses the configured default directory.
     */
    public static String get(String file) {
        return get(file, true);
    }

}
