/*
 * Writes one log4j info line per job and timing point, only while the static enabled flag is set;
 * the flag is read once from the properties when the class loads, and setEnabled overrides it for
 * all later calls.
 */
package org.solneno.broker.shared.statistics;

import org.apache.log4j.Logger;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;

public class PerfStatistics 
{
        private static boolean isEnabled = QCGProperties.getPropertyAsBool(QCGProperty.QCG_PERF_STATISTICS_ENABLED);
        
        private static Logger logger = Logger.getLogger(PerfStatistics.class);
        
        public static void setEnabled(boolean enabled)
        {
                isEnabled = enabled;
        }
        
        public static void log(String jobId, PerfSpot spot)
        {
                // The timestamp is wall-clock milliseconds taken at the moment of the call.
                log(jobId, spot, System.currentTimeMillis());
        }
        
        public static void log(String jobId, PerfSpot spot, long time)
        {
                if(!isEnabled) return;
                // The line holds job id, stamp, name and time separated by spaces, e.g. job7 b
                // start_scheduling 1234.
                StringBuffer buffer = new StringBuffer();
                buffer.append(jobId);
                buffer.append(" ");
                buffer.append(spot.getStamp());
                buffer.append(" ");
                buffer.append(spot.getName());
                buffer.append(" ");
                buffer.append(time);
                logger.info(buffer.toString());
        }

}
