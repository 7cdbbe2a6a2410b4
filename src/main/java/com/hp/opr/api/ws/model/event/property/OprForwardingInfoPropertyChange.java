package com.hp.opr.api.ws.model.event.property;

import java.util.Objects;

/**
 * A change of the state of the forwarding of an event to a server. The values are forwarding
 * states; the server is named as the history shows it.
 */
public class OprForwardingInfoPropertyChange extends OprEventPropertyChange {

    private static final long serialVersionUID = 649005674950792603L;

    private String m_server;

    protected OprForwardingInfoPropertyChange() {
    }

    public OprForwardingInfoPropertyChange(final String previousValue, final String currentValue, final String server) {
        super(OprEventPropertyNameEnum.forwarding_info.name(), previousValue, currentValue);
        m_server = server;
    }

    public String getServer() {
        return m_server;
    }

    public void setServer(final String server) {
        m_server = server;
    }

    @Override
    public boolean equals(final Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        final OprForwardingInfoPropertyChange other = (OprForwardingInfoPropertyChange) obj;
        return Objects.equals(m_server, other.m_server);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), m_server);
    }
}
