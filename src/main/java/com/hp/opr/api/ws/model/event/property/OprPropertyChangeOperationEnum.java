package com.hp.opr.api.ws.model.event.property;

/**
 * What a change did to an annotation or a custom attribute.
 */
public enum OprPropertyChangeOperationEnum {
    insert,
    update,
    delete
}
