package com.hp.opr.api.scripting;

import java.io.Serializable;

/**
 * An automatic or operator-initiated action of an event (command, node, status), as a script
 * sees it. A read-only instance is filled in and then sealed with initFinished; after that its
 * setters throw UnsupportedOperationException. A writable instance accepts changes at any time.
 */
public class Action implements Serializable {

    private static final long serialVersionUID = -6618252083912954317L;

    private final boolean m_readOnly;
    private boolean m_isInitialized;
    private String m_call;
    private NodeInfo m_node;
    private EventActionFlag m_status;

    public Action(boolean readOnly) {
        m_readOnly = readOnly;
    }

    public String getCall() {
        return m_call;
    }

    public void setCall(String call) {
        checkWritable();
        m_call = call;
    }

    public NodeInfo getNode() {
        return m_node;
    }

    public void setNode(NodeInfo node) {
        checkWritable();
        m_node = node;
    }

    public EventActionFlag getStatus() {
        return m_status;
    }

    public void setStatus(EventActionFlag status) {
        checkWritable();
        m_status = status;
    }

    public void initFinished() {
        m_isInitialized = true;
    }

    private void checkWritable() {
        if (m_readOnly && m_isInitialized) {
            throw new UnsupportedOperationException("Instance is read only");
        }
    }
}
