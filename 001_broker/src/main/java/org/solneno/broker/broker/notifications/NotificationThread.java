package org.solneno.broker.broker.notifications;

import java.util.concurrent.BlockingQueue;

import org.apache.log4j.Logger;

/**
 * Single thread for blocking queue containing notification messages.
 * It takes data from queue and send them to broker. 
 *
 */
class NotificationThread implements Runnable {
	
	/**
	 * The logger is passed in by the pool owner, so all workers write to the same log.
	 */
	private Logger logger = null;
    private BlockingQueue<ElementPublisher> notifQueue = null;
    
    public NotificationThread(BlockingQueue<ElementPublisher> queue, Logger logger) {
    	this.notifQueue = queue;
    	this.logger = logger;
    }
    
    @Override
    public void run() {
    	// The loop never ends: every failure, including an interrupt, is logged and the next
    	// element is taken.
    	while(true) {
    		try {
    			ElementPublisher notif = notifQueue.take();
    			// Subclass publish() methods catch their own errors; this catch handles anything
    			// that still escapes.
    			notif.publish();
    		}
    		catch(InterruptedException ex) {
    			logger.error("Failed to get element from queue: " + ex, ex);
    		}
    		catch(Exception ex) {
    			logger.error("Failed to publish notification : " + ex, ex);
    		}
    	}
    }
}
