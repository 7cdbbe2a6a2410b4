package com.hp.opr.api.ws.model.event.ci;

import java.io.Serializable;

/**
 * The hint from which the related configuration item of an event is resolved.
 */
public class OprRelatedCiHints implements Serializable {

    private static final long serialVersionUID = 4284978936602133065L;

    private String m_hint;

    public OprRelatedCiHints() {
    }

    public OprRelatedCiHints(final String hint) {
        m_hint = hint;
    }

    public String getHint() {
        return m_hint;
    }

    public void setHint(final String hint) {
        m_hint = hint;
    }
}
