package org.solneno.broker.broker.registry;

import org.solneno.broker.exceptions.QCGException;

/**
 * represents one object in the Java memory that holds an  
 * up-to-date copy of data on a given entity that was 
 * already stored in MELO. 
 */
public abstract class Registrable {
    
    /**
     * flush() request should only be performed if isn't set
     */
    private volatile Boolean isLocked = new Boolean(false);
    
    /**
     * guards changes of the locked state and the timestamp
     */
    private final Object lockMonitor = new Object();
    
    /**
     * time in ms when last operation on the registrable was performed
     */
    private volatile long lastUsed = 0;
    
	public Registrable() {

	}
	
	/**
	 * Writes the changes recorded since the last flush to the persistent store.
	 */
	public abstract void flush() throws QCGException;
    
    /**
     * sets the locked state
     * @param locked true means registrable is locked
     */
    public void setLocked(boolean locked) {
        synchronized (lockMonitor) {
            isLocked = locked;
            // lastUsed changes only on unlock, so it records the last release, not the last lock.
            if (!locked)
                lastUsed = System.currentTimeMillis();
        }        
    }
    
    public boolean isLocked() {
        return isLocked;
    }
    
    /**
     * returns the timestamp in ms when the registrable
     * was unlocked for the last time.
     */
    public long getLastUsed() {
        return lastUsed;
    }
}
