package org.solneno.broker.shared.constants;

/**
 * Consts of the broker's job handling (BrokerJob, JobDescription).
 */
public interface BrokerConstants {
}
