/*
 * Lists the component kinds a ComponentDetails can name.
 */
package com.hp.opr.common.model.historyline;

public enum ComponentType {
    PROCESSINGRULE, SBECRULE, TBECRULE;
}
