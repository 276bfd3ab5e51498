/*
 * Applies created-work-directory count changes to jobs and tasks asynchronously. Each call puts a
 * work item on one shared unbounded queue, and two pooled UpdaterThread workers take items off it
 * and run them. The singleton is built at class load, which starts both workers. A diff of zero
 * enqueues nothing. Calls return without waiting, and with two workers the items may finish in a
 * different order than they were queued.
 */
package org.solneno.broker.broker.registry;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class RegistryUpdater {
    private BlockingQueue<UpdateWork> queue 
        = new LinkedBlockingQueue<UpdateWork>();
    private ExecutorService pool 
        = Executors.newFixedThreadPool(UPDATE_THREADS);
    
    private final static int UPDATE_THREADS = 2;
    
    private static RegistryUpdater instance = 
        new RegistryUpdater();
    
    private RegistryUpdater() {
        for (int i = 0; i < UPDATE_THREADS; i++) {
            UpdaterThread thread = new UpdaterThread(this.queue);
            this.pool.execute(thread);
        }
    }
    
    public static RegistryUpdater getInstance() {
        return instance;
    }
            
    
    public void updateJobCreatedWds(String jobId, int diff) {
        if (diff == 0)
            // do nothing!
            return;
        this.queue.add(
            new UpdateJobCreatedWds(jobId, diff));
    }
    
    public void updateTaskCreatedWds(
        String jobId, String taskId, int diff) {
        if (diff == 0)
            // do nothing!
            return;
        this.queue.add(
            new UpdateTaskCreatedWds(jobId, taskId, diff));
    }
}
