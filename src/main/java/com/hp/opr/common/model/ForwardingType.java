/*
 * Enumerates the forwarding modes of a ForwardingInfo, which defaults to SYNCHRONIZE.
 */
package com.hp.opr.common.model;

public enum ForwardingType {
    NOTIFY,
    NOTIFY_AND_UPDATE,
    SYNCHRONIZE,
    SYNCHRONIZE_AND_TRANSFER_CONTROL
}
