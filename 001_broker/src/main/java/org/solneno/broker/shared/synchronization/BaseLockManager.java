package org.solneno.broker.shared.synchronization;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;

/**
 * Process-wide registry of named one-permit semaphores, created on first lock and swept once idle
 * and free.
 */
public class BaseLockManager
{
        private static Logger logger = Logger.getLogger(BaseLockManager.class.getName());

        private static Map<String, BaseSemaphore> semaphores = new HashMap<String, BaseSemaphore>();
        
        /**
         * Number of getSemaphore calls since the last sweep.
         */
        private static int count = 0;
        
        /**
         * A sweep runs on every (free_every + 1)th call: with 3, calls 4, 8, 12 sweep. With 0,
         * every call sweeps.
         */
        private static int free_every = 0;
        
        /**
         * Minimum idle time in milliseconds since the last lookup before a free semaphore may be
         * removed.
         */
        private static int free_after = 0;
        
        static 
        {
                free_after = QCGProperties.getPropertyIntValue(QCGProperty.SYNC_FREE_AFTER);
                free_every = QCGProperties.getPropertyIntValue(QCGProperty.SYNC_FREE_EVERY);
        }

        private static void freeUnusedSemaphores()
        {
        	long currentTime = new Date().getTime();
                // Called only from getSemaphore while it holds the semaphores lock, so count
                // changes one caller at a time. The nested synchronized re-enters that same lock.
                if (count == free_every)
                {
                        synchronized (semaphores)
                        {
                        	// Keys are collected first because removing from the map while
                        	// iterating its entrySet throws ConcurrentModificationException.
                        	Set<String> toRemove = new HashSet<String>();
                        	for (Map.Entry<String, BaseSemaphore> entry : semaphores.entrySet())
    					    {
                        		// A held semaphore is kept however old it is.
                        		if (currentTime - entry.getValue().getTimestamp() >= free_after)
                        		{
                        			if (!entry.getValue().isAcquired())
                        			{
                        				logger.debug("Semaphore: " + entry.getKey() + "removed");
                        				toRemove.add(entry.getKey());
                        			}
                        		}
    					    }
                        	for (String key : toRemove)
                        		semaphores.remove(key);

                        	count = 0;
                        }
                }
                else
                        count++;
        }

        /**
         * Get a semaphore with a given name, creating it when requested
         * @param semaphoreName semaphore name
         * @param create whether a missing semaphore should be created
         * @return semaphore instance
         */
        private static BaseSemaphore getSemaphore(String semaphoreName, boolean create)
        {
                BaseSemaphore semaphore;
                synchronized (semaphores)
                {
                        semaphore = semaphores.get(semaphoreName);
                        // Only lock creates entries. isLocked and unlock just look up.
                        if (semaphore == null && create)
                        {
                                        semaphore = new BinarySemaphore(semaphoreName);
                                        semaphores.put(semaphoreName, semaphore);
                        }
                        
                        // Every lookup refreshes the idle clock, so names in active use survive
                        // sweeps.
                        if (semaphore != null)
                        	semaphore.setTimestamp(new Date().getTime());
                        
                        // The refresh comes before the sweep, so the semaphore being returned has
                        // the youngest age in this sweep.
                        freeUnusedSemaphores();
                }

                return semaphore;
        }
        
        /**
         * @param semaphoreName - the name of semaphore to be used
         * @return true when semaphore is locked
         */
        public static boolean isLocked(String semaphoreName)
        {
        	logger.debug("Checking semaphore: " + semaphoreName);
        	// False both for a name never locked and for one already swept or cleared.
        	BaseSemaphore baseSemaphore = getSemaphore(semaphoreName, false);
        	if (baseSemaphore == null)
        		return false;
        	else
        		return baseSemaphore.isAcquired();
        }

        /**
         * Locks the semaphore with given name. 
         * If semaphore doesn't exist it is created.
         * The call is blocked until the semaphore is acquired.
         * @param semaphoreName semaphore to lock
         */
        public static void lock(String semaphoreName)
        {
                logger.debug("Locking semaphore: " + semaphoreName + ", by ");
                long begin = System.currentTimeMillis();
                // The map lock is released before blocking in acquire, so waiting on one name does
                // not stall lookups of other names.
                BaseSemaphore semaphore;
                while (true)
                {
                        semaphore = getSemaphore(semaphoreName, true);
                        // Does not return until acquired. Interrupts are retried inside
                        // BaseSemaphore.acquire.
                        semaphore.acquire();
                        // The entry may have been removed before it was acquired; then take the
                        // current one instead.
                        synchronized (semaphores)
                        {
                                if (semaphores.get(semaphoreName) == semaphore)
                                        break;
                        }
                        semaphore.release();
                }
                
                long end = System.currentTimeMillis();
                logger.debug("Semaphore ["+semaphoreName+"] _locked_ after: " + ((end-begin)/1000.0));
        }
        
        /**
         * Unlocks the semaphore with given name.
         * If semaphore doesn't exist the {@link SynchronizationException} is thrown.
         * Please note that this instance of {@link #Semaphore} 
         * doesn't check which thread unlocked the semaphore.
         * @param semaphoreName semaphore to unlock
         * @throws SynchronizationException when semaphore doesn't exist
         */
        public static void unlock(String semaphoreName)
                throws SynchronizationException
        {
                logger.debug("UnLocking semaphore: " + semaphoreName + ", by ");
                // Looked up without creating, so an unknown name gives an exception.
                BaseSemaphore semaphore = getSemaphore(semaphoreName, false);
                if (semaphore == null)
                {
                        throw new SynchronizationException("Semaphore "
                                + semaphoreName + " doesn't exist");
                }

                long begin = System.currentTimeMillis();
                // Any thread may release. No owner is recorded.
                semaphore.release();
                
                long end = System.currentTimeMillis();
                logger.debug("Semaphore ["+semaphoreName+"] _un_locked_ after "+ ((end-begin)/1000.0));

        }
        
        /**
         * Removes the entry even while held. Threads that already hold a reference keep using the
         * old instance, and a later lock creates a new one.
         */
        public static void clear(String semaphoreName){
                synchronized (semaphores){
                        if (semaphores.containsKey(semaphoreName)){
                                semaphores.remove(semaphoreName);
                        }
                }
        }
        
        public static void list(){
                synchronized (semaphores){
                        for (Map.Entry<String, BaseSemaphore> entry : semaphores.entrySet())
                        {
                        	logger.debug(entry.getKey() + " -> " + entry.getValue().isAcquired());
                        }
                }
        }
}
