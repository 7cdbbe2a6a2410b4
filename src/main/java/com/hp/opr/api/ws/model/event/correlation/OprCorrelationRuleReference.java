/*
 * Names a correlation rule by id, name and label. Equality and hashing use only the id, so two
 * references with the same id but different names are equal and collapse into one entry in a hash
 * set.
 */
package com.hp.opr.api.ws.model.event.correlation;

import java.io.Serializable;
import java.util.Objects;

/**
 * Reference to the correlation rule that made an event a symptom. References to the same rule are
 * equal.
 */
public class OprCorrelationRuleReference implements Serializable {

    private static final long serialVersionUID = 3292053991226045729L;

    private String m_targetId;
    private String m_name;
    private String m_displayLabel;

    public OprCorrelationRuleReference() {
    }

    public String getTargetId() {
        return m_targetId;
    }

    public void setTargetId(final String targetId) {
        m_targetId = targetId;
    }

    public String getName() {
        return m_name;
    }

    public void setName(final String name) {
        m_name = name;
    }

    public String getDisplayLabel() {
        return m_displayLabel;
    }

    public void setDisplayLabel(final String displayLabel) {
        m_displayLabel = displayLabel;
    }

    /**
     * Uses instanceof, so an instance of a subclass can be equal to this one; two references whose
     * ids are both null are equal.
     */
    @Override
    public boolean equals(final Object obj) {
        return (obj instanceof OprCorrelationRuleReference)
                && Objects.equals(m_targetId, ((OprCorrelationRuleReference) obj).m_targetId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(m_targetId);
    }
}
