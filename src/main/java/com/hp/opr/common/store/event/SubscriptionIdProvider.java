package com.hp.opr.common.store.event;

/**
 * Interface which can be implemented that can be queried for the current id of
 * the event subscriber
 */
public interface SubscriptionIdProvider {
    /**
     * @return the id of the current event subscriber
     */
    String getSubscriptionId();
}
