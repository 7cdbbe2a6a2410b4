package com.hp.opr.api.ws.model.event.ci;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * The connected servers an event is forwarded to.
 */
public class OprForwardingInfoList implements Serializable {

    private static final long serialVersionUID = 2933569019744919271L;

    private final List<OprForwardingInfo> m_forwardingInfoList = new ArrayList<OprForwardingInfo>();

    public OprForwardingInfoList() {
    }

    /**
     * @return the live list, never null
     */
    @XmlElement(name = "forwarding_info")
    public List<OprForwardingInfo> getForwardingInfoList() {
        return m_forwardingInfoList;
    }

    /**
     * @param serverId the id of a connected server
     * @return the forwarding to that server, or null if the event is not forwarded to it
     */
    public OprForwardingInfo getInfoByServerId(final String serverId) {
        for (final OprForwardingInfo info : m_forwardingInfoList) {
            if (info != null && serverId != null && serverId.equals(info.getConnectedServerId())) {
                return info;
            }
        }
        return null;
    }
}
