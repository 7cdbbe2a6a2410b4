/*
 * Pairs the id of a node with the node itself; the node constructor copies the id from the node
 * and gives null for a null node.
 */
package com.hp.opr.api.ws.model.event.ci;

import java.io.Serializable;

/**
 * Reference to the node of an event, with the node itself.
 */
public class OprNodeReference implements Serializable {

    private static final long serialVersionUID = -3705380143014010363L;

    private String m_targetId;
    private OprNode m_node;

    public OprNodeReference() {
    }

    public OprNodeReference(final OprNode node) {
        m_targetId = (node == null) ? null : node.getId();
        m_node = node;
    }

    public String getTargetId() {
        return m_targetId;
    }

    public void setTargetId(final String targetId) {
        m_targetId = targetId;
    }

    public OprNode getNode() {
        return m_node;
    }

    /**
     * Leaves the target id unchanged, so set both fields when replacing the node.
     */
    public void setNode(final OprNode node) {
        m_node = node;
    }
}
