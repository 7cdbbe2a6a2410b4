package com.hp.opr.api.ws.model.event.ci;

import java.io.Serializable;

/**
 * The hint from which the node of an event is resolved, with the node as the event names it.
 */
public class OprNodeHints implements Serializable {

    private static final long serialVersionUID = 2398347847073718692L;

    private String m_hint;
    private OprNodeInfo m_node;

    public OprNodeHints() {
    }

    public OprNodeHints(final String hint, final OprNodeInfo node) {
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
