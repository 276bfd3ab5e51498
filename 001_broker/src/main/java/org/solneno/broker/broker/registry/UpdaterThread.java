/*
 * Worker loop that blocks on the shared queue and runs each item it takes. Any exception is
 * logged, so a failing item cannot end the loop. The loop has no exit condition and holds its pool
 * thread.
 */
package org.solneno.broker.broker.registry;

import java.util.concurrent.BlockingQueue;

import org.apache.log4j.Logger;

class UpdaterThread implements Runnable {
    private static Logger logger = Logger.getLogger(RegistryUpdater.class.getName());
    
    private BlockingQueue<UpdateWork> works = null;    
    
    public UpdaterThread(BlockingQueue<UpdateWork> work) {
        this.works = work;
    }
    
    public void run() {
        while (true) {
            try {
                UpdateWork work = this.works.take();                
                work.update();
            }
            catch (Exception ex) {
                logger.error("Failed to update registry: " + ex, ex);
            }
        }
    }
}
