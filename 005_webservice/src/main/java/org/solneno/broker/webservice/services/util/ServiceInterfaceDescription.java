/*
 * Reads the classpath resource etc/ws_interface.txt into a string on the first call to get and
 * caches it in a static field for later calls. If the resource is absent, get logs that fact and
 * returns null, and the next call tries to load it again.
 */
package org.solneno.broker.webservice.services.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import org.apache.log4j.Logger;

public class ServiceInterfaceDescription
{
    private static Logger logger = Logger.getLogger(ServiceInterfaceDescription.class.getName());

    private static final String INTERFACE_DESCRIPTION_FILE = "etc/ws_interface.txt";
    private static String interfaceDescription = null;

    public static String get()
    {
        if(interfaceDescription == null) {
            ClassLoader classLoader = ServiceInterfaceDescription.class.getClassLoader();
            InputStream interfaceStream = classLoader.getResourceAsStream(INTERFACE_DESCRIPTION_FILE);

            if(interfaceStream != null) {
                BufferedInputStream bufferedStream = new BufferedInputStream(interfaceStream);
                StringWriter descWriter = new StringWriter();
                int iChar;

                // Copies one byte at a time, each written as one char. If a read fails, the text
                // read up to that point is still cached.
                try {
                    while((iChar = bufferedStream.read()) != -1)
                        descWriter.write(iChar);
                }
                catch(IOException e) {
                    logger.fatal(e);
                }
                finally {
                    try {
                        bufferedStream.close();
                    }
                    catch(IOException e) {
                        logger.error(e);
                    }
                }

                interfaceDescription = descWriter.toString();
            }
            else {
                logger.error("No interface file!");
            }
        }

        return interfaceDescription;
    }
}
