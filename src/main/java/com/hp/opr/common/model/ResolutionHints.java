/*
 * Carries a free-text hint plus a DNS name, IP address and core id, as a mutable, serializable
 * value with XStream aliases. The copy constructor and create build copies from any
 * ReadOnlyResolutionHints. equals and hashCode compare all four fields exactly. A private enforced
 * property discards every write and always reads 0.
 */
package com.hp.opr.common.model;

import com.hp.opr.common.model.readonly.ReadOnlyResolutionHints;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class ResolutionHints implements Serializable, ReadOnlyResolutionHints {
    private static final long serialVersionUID = -7281612348060773207L;

    @XStreamAlias("hint")
    private String m_hint;

    @XStreamAlias("dnsName")
    private String m_dnsName;

    @XStreamAlias("ipAddress")
    private String m_ipAddress;

    @XStreamAlias("coreId")
    private String m_coreId;

    public ResolutionHints() {
        // NOP
    }

    /**
     * Unlike the NodeInfo copy constructor, this tolerates a null orig and leaves all four fields
     * null.
     */
    public ResolutionHints(ReadOnlyResolutionHints orig) {
        if (orig != null) {
            m_hint = orig.getHint();
            m_dnsName = orig.getDnsName();
            m_ipAddress = orig.getIpAddress();
            m_coreId = orig.getCoreId();
        }
    }

    @SuppressWarnings("unused") // used by Hibernate
    private void setEnforced(long v) {
        // NOP
    }

    @SuppressWarnings("unused") // used by Hibernate
    private long getEnforced() {
        return 0L;
    }

    public void setHint(String hint) {
        m_hint = hint;
    }

    @Override
    public String getHint() {
        return m_hint;
    }

    public void setDnsName(String dnsName) {
        m_dnsName = dnsName;
    }

    @Override
    public String getDnsName() {
        return m_dnsName;
    }

    public void setIpAddress(String ipAddress) {
        m_ipAddress = ipAddress;
    }

    @Override
    public String getIpAddress() {
        return m_ipAddress;
    }

    public void setCoreId(String coreId) {
        m_coreId = coreId;
    }

    @Override
    public String getCoreId() {
        return m_coreId;
    }

    @Override
    public int hashCode() {
        // Hashes the four fields in core id, DNS name, hint, IP address order with the 31
        // multiplier and nulls as 0, matching the fields that equals compares.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((m_coreId == null) ? 0 : m_coreId.hashCode());
        result = prime * result + ((m_dnsName == null) ? 0 : m_dnsName.hashCode());
        result = prime * result + ((m_hint == null) ? 0 : m_hint.hashCode());
        result = prime * result + ((m_ipAddress == null) ? 0 : m_ipAddress.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // The exact class check means a subclass instance never equals a ResolutionHints.
        if (getClass() != obj.getClass()) return false;
        ResolutionHints other = (ResolutionHints) obj;
        if (m_coreId == null) {
            if (other.m_coreId != null) return false;
        } else if (!m_coreId.equals(other.m_coreId)) return false;
        if (m_dnsName == null) {
            if (other.m_dnsName != null) return false;
        } else if (!m_dnsName.equals(other.m_dnsName)) return false;
        // Unlike NodeInfo.matches, this comparison is case-sensitive, so "Host" and "host" differ.
        if (m_hint == null) {
            if (other.m_hint != null) return false;
        } else if (!m_hint.equals(other.m_hint)) return false;
        if (m_ipAddress == null) {
            if (other.m_ipAddress != null) return false;
        } else if (!m_ipAddress.equals(other.m_ipAddress)) return false;
        return true;
    }

    @Override
    public String toString() {
        // Lists the four values without field names, with the hint first.
        return new ToStringBuilder(this).append(getHint()).append(getDnsName()).append(getIpAddress())
                .append(getCoreId()).toString();
    }

    /**
     * Returns null for null input, whereas the constructor would produce an all-null object.
     */
    public static ResolutionHints create(ReadOnlyResolutionHints resolutionHints) {
        if (resolutionHints != null) {
            return new ResolutionHints(resolutionHints);
        }
        return null;
    }

}
