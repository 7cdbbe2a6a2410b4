/*
 * Fixed set of measurement kinds: active events and five closed categories.
 */
package com.hp.opr.common.model.premigration.timeexpectation;

public enum MeasurementType {
    ACTIVE_EVENTS,
    CLOSED_EVENTS,
    CLOSED_HISTORY_LINES,
    CLOSED_CAS,
    CLOSED_FWD_INFOS,
    CLOSED_ANNOTATIONS
}
