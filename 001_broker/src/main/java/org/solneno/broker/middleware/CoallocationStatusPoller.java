/*
 * Keeps a set of coallocation ids and, on one background thread, periodically asks each one's
 * handler for its local status. Callers add ids with pollTaskCoallocation and drop them with
 * removeTaskCoallocation. The timer task works on a copy of the set, so adding or removing an id
 * never waits for a whole poll round. A known status that differs from the stored one is passed
 * asynchronously to the status-change service. An id leaves the set once its status is DONE,
 * FAILED or CANCELED, or once its credential has expired.
 */
package org.solneno.broker.middleware;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.coallocation.BrokerCoallocation;
import org.solneno.broker.broker.registry.Registry;
import org.solneno.broker.broker.status.StatusChangeService;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.shared.constants.CoallocationLocalStatus;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;

/**
 * queries job status locally
 */
public class CoallocationStatusPoller {
    /**
     * Declared before instance, so it is already set when the eagerly built singleton's
     * constructor logs; swapping the two lines would leave it null there.
     */
    private static Logger logger = Logger.getLogger(CoallocationStatusPoller.class.getName());
    /**
     * Created at class load, which also starts the polling schedule; the private constructor keeps
     * this the only instance.
     */
    private static CoallocationStatusPoller instance = new CoallocationStatusPoller();
    /**
     * Seconds between poll rounds, read once when the singleton is built.
     */
    private int pollPeriod = QCGProperties.getPropertyAsInt(QCGProperty.POLL_PERIOD);
    /**
     * Ids to poll; every access synchronizes on this set because callers and the scheduler thread
     * use it concurrently, and adding an id already present changes nothing.
     */
    private Set<String> coallocations = new HashSet<String>();
    /**
     * One thread, so poll rounds never overlap; a round that runs long delays the next one.
     */
    private final ScheduledExecutorService scheduler =
            Executors.newScheduledThreadPool(1);

    private CoallocationStatusPoller() {
        logger.debug("scheduleatfixedrate: pollperiod(" + this.pollPeriod + ")");
        // The first round runs 60 seconds after construction, then every pollPeriod seconds, e.g.
        // at 60, 90 and 120 s for a period of 30; a non-positive period makes this call throw.
        scheduler.scheduleAtFixedRate(this.new PollCoallocations(), 60, pollPeriod, TimeUnit.SECONDS);
    }

    public static CoallocationStatusPoller getInstance() {
        return instance;
    }

    /**
     * @param coallocationId - task coallocation id
     */
    public void pollTaskCoallocation(String coallocationId) {
        synchronized (this.coallocations) {
            this.coallocations.add(coallocationId);
        }
    }

    /**
     * @param coallocationId - task coallocation id
     */
    public void removeTaskCoallocation(String coallocationId) {
        synchronized (this.coallocations) {
            this.coallocations.remove(coallocationId);
        }
    }

    /**
     * periodic check of the local status of all registered coallocations
     */
    private class PollCoallocations implements Runnable {
        public void run() {
            Set<String> actualCoallocations = null;
            synchronized (coallocations) {
                // Iterating a snapshot lets this loop and other threads remove ids without
                // breaking the iteration; an id removed after the copy is still polled this round.
                actualCoallocations = (Set<String>) ((HashSet<String>) coallocations).clone();
            }

            Registry registry = Registry.getInstance();

            for (String coallocId : actualCoallocations) {
                BrokerCoallocation coalloc = null;

                try {
                    // If locking throws, coalloc stays null and the finally block has nothing to
                    // release.
                    coalloc = registry.lockCoallocation(coallocId);
                    LocalStatus status = coalloc.getHandler().getLocalStatus();

                    logger.debug("coallocation [" + coallocId + "] current status [" + status + "]");

                    // UNKNOWN is never forwarded, and an update is sent only when the status code
                    // differs from the stored one, so a steady status sends nothing.
                    if (status.getStatus() != CoallocationLocalStatus.UNKNOWN &&
                            status.getStatus().statusCode() != coalloc.getTaskCoallocation().getLocalStatus())
                        StatusChangeService.getInstance().coallocationLocalStatusChangedAsync(coallocId, status, false);

                    if ((status.getStatus() == CoallocationLocalStatus.DONE) || (status.getStatus() == CoallocationLocalStatus.FAILED) || (status.getStatus() == CoallocationLocalStatus.CANCELED)) {
                        // A terminal state ends polling; coalloc is cleared after unlocking so the
                        // finally block does not unlock it a second time.
                        registry.unlockCoallocation(coalloc);
                        coalloc = null;

                        synchronized (coallocations) {
                            coallocations.remove(coallocId);
                        }
                    }

                } catch (QCGException ex) {
                    // An expired credential drops the id, while any other error keeps it for the
                    // next round.
                    if (ex.getGrmsError() == QCGErrors.BROKER.CREDENTIAL_EXPIRED.getError()) {
                        logger.warn("removing coallocation [" + coallocId + "] due to credential expiration");

                        synchronized (coallocations) {
                            coallocations.remove(coallocId);
                        }
                    } else {
                        logger.warn("Failed to poll coallocation [" + coallocId + "]", ex);
                    }
                } catch (Exception ex) {
                    logger.warn("Failed to poll coallocation [" + coallocId + "]", ex);
                } finally {
                    if (coalloc != null)
                        registry.unlockCoallocation(coalloc);
                }
            }
        }
    }
}
