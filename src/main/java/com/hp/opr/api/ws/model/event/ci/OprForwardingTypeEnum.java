package com.hp.opr.api.ws.model.event.ci;

/**
 * How an event is forwarded to a connected server; the lower-case names of the stored types.
 */
public enum OprForwardingTypeEnum {
    notify,
    notify_and_update,
    synchronize,
    synchronize_and_transfer_control
}
