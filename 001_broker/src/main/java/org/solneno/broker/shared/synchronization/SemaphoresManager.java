/*
 * Hands out one single-permit Semaphore per coallocation, creating it on first request and keeping
 * it in a static map until it is removed; every public method is synchronized on the class, which
 * guards the map.
 */
package org.solneno.broker.shared.synchronization;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

public class SemaphoresManager
{
        private static Map<String, Semaphore> coallocations = new HashMap<String, Semaphore>();

        public static synchronized Semaphore getCoallocationSemaphore(String jobId,
                        String taskId, String cId)
        {
                Semaphore sem = coallocations.get(getCoallocationHash(jobId, taskId, cId));
                if (sem == null)
                {
                        sem = addCoallocationSemaphore(jobId, taskId, cId);
                }

                return sem;
        }

        /**
         * Removal only drops the map entry; threads already holding the old instance keep using
         * it, while the next get creates a fresh semaphore.
         */
        public static synchronized void removeCoallocationSemaphore(String jobId,
                        String taskId, String cId)
        {
                coallocations.remove(getCoallocationHash(jobId, taskId, cId));
        }

        private static Semaphore addCoallocationSemaphore(String jobId,
                        String taskId, String cId)
        {
                Semaphore sem = createCoallocationSemaphore();
                coallocations.put(getCoallocationHash(jobId, taskId, cId), sem);
                return sem;
        }

        private static Semaphore createCoallocationSemaphore()
        {
                return new Semaphore(1);
        }

        /**
         * Only cId forms the key; jobId and taskId are ignored, so equal cIds from different jobs
         * share one semaphore.
         */
        private static String getCoallocationHash(String jobId, String taskId,
                        String cId)
        {
                return cId;
        }
}
