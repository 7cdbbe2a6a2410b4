/*
 * Enumerates the states a ForwardingInfo can hold; its default is QUEUED.
 */
package com.hp.opr.common.model;

public enum ForwardingState {
    QUEUED,
    FORWARDED,
    ORIGINATED,
    RECEIVED,
    CANCEL_REQUESTED,
    CANCELLED,
    FAILED,
    EXPIRED
}
