/*
 * Serializable holder for a correlation rule UUID. A read-only instance accepts setId only until
 * initFinished is called, and rejects it after that.
 */
package com.hp.opr.common.epi;

import com.hp.opr.api.scripting.CorrelationRuleReference;

import java.io.Serializable;
import java.util.UUID;

public class CorrelationRuleReferenceImpl implements CorrelationRuleReference, Serializable {

    private static final long serialVersionUID = 1294536991379483012L;

    private UUID m_id;
    private final boolean m_readOnly;
    private boolean m_isInitialized;

    public CorrelationRuleReferenceImpl(boolean readOnly) {
        m_readOnly = readOnly;
    }

    public void setId(UUID id) {
        // Both conditions must hold to reject a change. A writable instance stays settable after
        // initFinished, and a read-only one stays settable while it is being set up.
        if (m_readOnly && m_isInitialized) {
            throw new UnsupportedOperationException("Instance is read only");
        }
        m_id = id;
    }

    @Override
    public UUID getId() {
        return m_id;
    }

    public void initFinished() {
        m_isInitialized = true;
    }
}
