package com.hp.opr.api.ws.model.event.ci;

import java.io.Serializable;

/**
 * The hint from which the source configuration item of an event is resolved, with its node.
 */
public class OprSourceCiHints implements Serializable {

    private static final long serialVersionUID = -1184708918672156747L;

    private String m_hint;
    private OprNodeInfo m_node;

    public OprSourceCiHints() {
    }

    public OprSourceCiHints(final String hint, final OprNodeInfo node) {
        m_hint = hint;
        m_node = node;
    }

    public String getHint() {
        return m_hint;
    }

    public void setHint(final String hint) {
        m_hint = hint;
    }

    public OprNodeInfo getNode() {
        return m_node;
    }

    public void setNode(final OprNodeInfo node) {
        m_node = node;
    }
}
