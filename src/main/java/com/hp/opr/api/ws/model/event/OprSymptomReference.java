/*
 * Identifies a symptom event by target id, with an optional title. Equality and hash use only the
 * target id, so two references that differ only in title are equal.
 */
package com.hp.opr.api.ws.model.event;

import java.io.Serializable;
import java.util.Objects;

/**
 * Reference to a symptom of an event. Two references to the same event are equal.
 */
public class OprSymptomReference implements Serializable {

    private static final long serialVersionUID = 3269507245048452521L;

    /**
     * Changing the id while the reference is in a HashSet changes its hash, so the set may no
     * longer find it.
     */
    private String m_targetId;
    private String m_title;

    public OprSymptomReference() {
    }

    public String getTargetId() {
        return m_targetId;
    }

    public void setTargetId(final String targetId) {
        m_targetId = targetId;
    }

    public String getTitle() {
        return m_title;
    }

    public void setTitle(final String title) {
        m_title = title;
    }

    @Override
    public boolean equals(final Object obj) {
        // Objects.equals makes two null ids equal, and instanceof also accepts subclasses.
        return (obj instanceof OprSymptomReference)
                && Objects.equals(m_targetId, ((OprSymptomReference) obj).m_targetId);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null id, which keeps the hash consistent with equals.
        return Objects.hashCode(m_targetId);
    }
}
