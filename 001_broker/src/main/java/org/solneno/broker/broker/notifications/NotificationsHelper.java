/*
 * Loads the notification XSLT text once and caches it for every later caller; Subscriber uses it
 * when registering non-mobile consumers.
 */
package org.solneno.broker.broker.notifications;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.solneno.broker.shared.QCGEnvironment;

public class NotificationsHelper {
    private static Logger logger = Logger.getLogger(NotificationsHelper.class);

    /**
     * Stays true until the first call to getXSLT finishes, whether or not loading succeeded.
     */
    private static boolean init = true;
    private static String xslt = null;
    private static String XSLT_PATH = "/simulator/xslt/notif-event.xslt";

    /**
     * Synchronized so that concurrent first callers load the text only once. Later calls return
     * the cached string, which is null if the first load failed.
     */
    public static synchronized String getXSLT() {
        if (init) {
            try {
                StringWriter stringWriter;
                String path = QCGEnvironment.getGrmsBrokerDir() + XSLT_PATH;
                logger.debug("XSLT PATH = " + path);

                BufferedReader bufferedReader = null;
                // First looks up the path as a resource through the class loader of the logger's
                // class. Only if that yields nothing is the path opened as a file, and a missing
                // file throws FileNotFoundException, an IOException caught below.
                InputStream is = logger.getClass().getClassLoader().getResourceAsStream(path);
                if (is != null)
                    bufferedReader = new BufferedReader(new InputStreamReader(is));
                
                if (bufferedReader == null) {
                    FileReader fileReader = new FileReader(path);
                    bufferedReader = new BufferedReader(fileReader);
                }
                
                stringWriter = new StringWriter();

                try {
                    String line=null;
                    while ((line = bufferedReader.readLine()) != null){
                        // Each line is rejoined with \n, so the cached text always ends with a
                        // newline and any CR LF line endings become \n.
                        stringWriter.write(line + "\n");
                    }
                    xslt = stringWriter.toString();
                    logger.debug(xslt);
                } finally {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                logger.error("Failed to load XSLT for notifications");
            }
            init = false;
        }
        return xslt;
    }
}
