/*
 * Holds the autogrant configuration: an optional script definition and a set of IP ranges,
 * persisted as a customer object under a fixed id. Copies are made through revertTo, which
 * deep-copies the script definition but shares the ranges set with the source.
 */
package com.hp.opr.common.model.csa;

import com.hp.opr.common.model.PersistentCustomerObject;

import java.util.Set;
import java.util.UUID;

public class AutoGrantConfig extends PersistentCustomerObject  {
    public static final String AUTOGRANT_USER_LABEL = "<autogranted>";

    public static final int AUTOGRANT_USER_ID = -5;

    public static final UUID AUTOGRANT_CONFIG_ID = UUID.fromString("6ead788c-4e26-445b-a20e-29694afb13d5");

    private static final long serialVersionUID = -3730519426572101568L;

    private AutograntScriptDefinition m_scriptDefinition;
    private Set<IpRange> m_ipRanges;

    public AutoGrantConfig() {
        super(AUTOGRANT_CONFIG_ID);
    }

    public AutoGrantConfig(final UUID uuid) {
        super(uuid);
    }

    public AutoGrantConfig(final UUID uuid, final Integer version) {
        super(uuid);
        this.setVersion(version);
    }

    /**
     * Always uses AUTOGRANT_CONFIG_ID, whatever id the source has, and copies the source's
     * version.
     */
    public AutoGrantConfig(final AutoGrantConfig config) {
        super(AUTOGRANT_CONFIG_ID);
        this.setVersion(config.getVersion());
        revertTo(config);
    }

    /**
     * The script definition is replaced only when the source has one.
     */
    public final void revertTo(final AutoGrantConfig config) {
        final AutograntScriptDefinition scriptDefinition = config.getScriptDefinition();
        if (scriptDefinition != null) {
            m_scriptDefinition = new AutograntScriptDefinition(scriptDefinition);
        }
        // The same set instance is shared, so changes through either config are visible in both.
        m_ipRanges = config.getIpRanges();
    }

    public AutograntScriptDefinition getScriptDefinition() {
        return m_scriptDefinition;
    }

    public void setScriptDefinition(final AutograntScriptDefinition scriptDefinition) {
        m_scriptDefinition = scriptDefinition;
    }

    public Set<IpRange> getIpRanges() {
        return m_ipRanges;
    }

    public void setIpRanges(final Set<IpRange> ipRanges) {
        // Each range gets a back-reference to this config; a null set is stored without looping.
        m_ipRanges = ipRanges;
        if (m_ipRanges != null) {
            for (final IpRange range: m_ipRanges) {
                range.setConfig(this);
            }
        }
    }

    /**
     * Returns a copy through the copy constructor, so the clone carries the fixed config id and
     * the source's version.
     */
    @Override
    public AutoGrantConfig cloneForSerialization() {
        return new AutoGrantConfig(this);
    }

    /**
     * Writes "NoScript" or "no Ranges" in place of a missing script or ranges set.
     */
    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder();
        result.append("Script : \n");
        if (m_scriptDefinition != null) {
            result.append(m_scriptDefinition.toString()).append("\n");
        } else {
            result.append("NoScript");
        }
        result.append("IP Ranges: \n");
        if (m_ipRanges != null) {
            for (final IpRange ipRange : m_ipRanges) {
                result.append(ipRange.toString());
            }
        } else {
            result.append("no Ranges");
        }
        return result.toString();
    }
}
