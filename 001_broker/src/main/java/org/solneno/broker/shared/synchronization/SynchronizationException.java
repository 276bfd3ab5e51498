/*
 * Checked exception raised by BaseLockManager.unlock when no semaphore exists under the given
 * name.
 */
package org.solneno.broker.shared.synchronization;

public class SynchronizationException extends Exception
{

        public SynchronizationException()
        {
                super();
        }

        public SynchronizationException(String message)
        {
                super(message);
        }

}
