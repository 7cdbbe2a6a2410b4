/*
 * Holds an event id and a ca key as one serializable composite key, with equals and hashCode both
 * built from the same two fields, so equal pairs hash alike; either field may be null, and two
 * nulls count as equal.
 */
package com.hp.opr.common.model;

import java.io.Serializable;

/**
 * Common class to persist composite primary key for transaction.
 * 
 */
public class CompositeId implements Serializable {
    private static final long serialVersionUID = -4676354840456830946L;

    private String m_eventId;
    private String m_caKey;

    public String getEventId() {
        return m_eventId;
    }

    public void setEventId(String eventId) {
        this.m_eventId = eventId;
    }

    public String getCaKey() {
        return m_caKey;
    }

    public void setCaKey(String caKey) {
        this.m_caKey = caKey;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Example: with both fields null, result goes 1, then 31*1+0 = 31, then 31*31+0 = 961.
        result = prime * result + ((m_caKey == null) ? 0 : m_caKey.hashCode());
        result = prime * result + ((m_eventId == null) ? 0 : m_eventId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison, not instanceof, so a subclass instance never equals a plain
        // CompositeId, which keeps equals symmetric.
        if (getClass() != obj.getClass()) {
            return false;
        }
        CompositeId other = (CompositeId) obj;
        if (m_caKey == null) {
            if (other.m_caKey != null) {
                return false;
            }
        } else if (!m_caKey.equals(other.m_caKey)) {
            return false;
        }
        if (m_eventId == null) {
            if (other.m_eventId != null) {
                return false;
            }
        } else if (!m_eventId.equals(other.m_eventId)) {
            return false;
        }
        return true;
    }

}
