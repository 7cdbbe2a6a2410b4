package com.hp.opr.api.ws.model.event;

import com.hp.opr.api.ws.model.event.ci.OprNodeInfo;

import java.io.Serializable;

/**
 * An automatic or operator action of an event: the node it runs on, the call and its status.
 */
public class OprAction implements Serializable {

    private static final long serialVersionUID = -68325182233265069L;

    private OprNodeInfo m_node;
    private String m_call;
    private String m_status;

    public OprAction() {
    }

    public OprNodeInfo getNode() {
        return m_node;
    }

    public void setNode(final OprNodeInfo node) {
        m_node = node;
    }

    public String getCall() {
        return m_call;
    }

    public void setCall(final String call) {
        m_call = call;
    }

    public String getStatus() {
        return m_status;
    }

    public void setStatus(final String status) {
        m_status = status;
    }
}
