package com.hp.opr.api.ws.model.event.property;

/**
 * The properties of an event that a change can name. A property change carries the name of its
 * constant as its property name.
 */
public enum OprEventPropertyNameEnum {
    title,
    description,
    solution,
    state,
    severity,
    priority,
    category,
    sub_category,
    type,
    related_ci_hint,
    om_service_id,
    om_user,
    assigned_user,
    assigned_group,
    cause,
    custom_attribute,
    time_created,
    time_received,
    duplicate_count,
    eti_hint,
    application,
    object,
    key,
    close_key_pattern,
    original_data,
    original_id,
    correlation_rule,
    node_hint,
    source_ci_hint,
    annotation,
    forwarding_info,
    control_transferred_to
}
