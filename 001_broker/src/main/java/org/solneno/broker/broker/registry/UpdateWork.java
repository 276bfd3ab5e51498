/*
 * One queued unit of registry work, run once by a worker.
 */
package org.solneno.broker.broker.registry;

interface UpdateWork {
    void update();    
}
