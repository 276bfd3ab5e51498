/*
 * Supplies shared defaults for ProviderGrading implementations: a normalization value and
 * threshold of 0 and punishment off, exposed through getters that subclass constructors may change
 * by overwriting the fields. Choice notifications are ignored by default, so gradings that keep no
 * history need not override notifyProviderChosen, while stateful ones such as the LRU grading do.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.sort.grading.base;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.modules.ResourceProvider;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.sort.grading.ProviderGrading;

/**
 * Base class for grading
 * 
 * @See {@link ProviderGrading}
 * 
 */
public abstract class BaseGrading implements ProviderGrading {

    private Log log = LogFactory.getLog(this.getClass());

    protected int normalizationValue = 0;
    protected int normalizationTreshold = 0;
    protected boolean punishment = false;

    @Override
    public int getNormalizationValue() {
        return this.normalizationValue;
    }

    @Override
    public int getNormalizationTreshold() {
        return this.normalizationTreshold;
    }

    @Override
    public boolean isPunishment() {
        return this.punishment;
    }

    @Override
    public void notifyProviderChosen(ResourceProvider provider, ScheduledTask task) {
        // ignore

    }
}
