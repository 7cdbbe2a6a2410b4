/*
 * Points at an event's history by target id and can carry the history lines once they are read.
 * The list stays null until setHistoryLineList is called, so callers must check it before use.
 */
package com.hp.opr.api.ws.model.event;

import java.io.Serializable;

/**
 * Reference to the history of an event, with the history lines when they were read.
 */
public class OprHistoryLineListReference implements Serializable {

    private static final long serialVersionUID = -1613018592953345576L;

    private String m_targetId;
    private OprHistoryLineList m_historyLineList;

    public OprHistoryLineListReference() {
    }

    /**
     * Sets only the target id; unlike OprEventReference, there is no global id to copy it into.
     */
    public OprHistoryLineListReference(final String eventId) {
        m_targetId = eventId;
    }

    public String getTargetId() {
        return m_targetId;
    }

    public void setTargetId(final String targetId) {
        m_targetId = targetId;
    }

    public OprHistoryLineList getHistoryLineList() {
        return m_historyLineList;
    }

    public void setHistoryLineList(final OprHistoryLineList historyLineList) {
        m_historyLineList = historyLineList;
    }
}
