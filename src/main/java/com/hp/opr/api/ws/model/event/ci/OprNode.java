package com.hp.opr.api.ws.model.event.ci;

/**
 * A node as an event refers to it: a configuration item with its primary DNS name.
 */
public class OprNode extends OprConfigurationItem {

    private static final long serialVersionUID = 383123593873542297L;

    private String m_primaryDnsName;

    public OprNode() {
    }

    public OprNode(final String id, final String globalId, final String ciType, final String name,
            final String displayLabel) {
        super(id, globalId, ciType, name, displayLabel);
    }

    public String getPrimaryDnsName() {
        return m_primaryDnsName;
    }

    public void setPrimaryDnsName(final String primaryDnsName) {
        m_primaryDnsName = primaryDnsName;
    }
}
