/*
 * Holds a node's DNS name, IP address and core id as a mutable, serializable value with XStream
 * aliases. equals and hashCode compare all three fields exactly. matches applies a looser,
 * case-insensitive rule to decide whether two descriptions name the same node. create and the copy
 * constructor copy any ReadOnlyNodeInfo.
 */
package com.hp.opr.common.model;

import com.hp.opr.common.model.readonly.ReadOnlyNodeInfo;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class NodeInfo implements Serializable, ReadOnlyNodeInfo {
    private static final long serialVersionUID = -1443413959214612113L;

    @XStreamAlias("dnsName")
    private String m_dnsName;
    @XStreamAlias("ipAddress")
    private String m_ipAddress;
    @XStreamAlias("coreId")
    private String m_coreId;

    public NodeInfo() {
        // NOP
    }

    /**
     * A null orig throws NullPointerException here, while create returns null instead.
     */
    public NodeInfo(ReadOnlyNodeInfo orig) {
        m_dnsName = orig.getDnsName();
        m_ipAddress = orig.getIpAddress();
        m_coreId = orig.getCoreId();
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

    /**
     * Hashes the same three fields that equals compares, with nulls counting as 0, so equal
     * objects hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((m_coreId == null) ? 0 : m_coreId.hashCode());
        result = prime * result + ((m_dnsName == null) ? 0 : m_dnsName.hashCode());
        result = prime * result + ((m_ipAddress == null) ? 0 : m_ipAddress.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // The exact class check keeps equals symmetric, since a subclass instance never equals a
        // NodeInfo.
        if (getClass() != obj.getClass()) return false;
        NodeInfo other = (NodeInfo) obj;
        if (m_coreId == null) {
            if (other.m_coreId != null) return false;
        } else if (!m_coreId.equals(other.m_coreId)) return false;
        if (m_dnsName == null) {
            if (other.m_dnsName != null) return false;
        } else if (!m_dnsName.equals(other.m_dnsName)) return false;
        if (m_ipAddress == null) {
            if (other.m_ipAddress != null) return false;
        } else if (!m_ipAddress.equals(other.m_ipAddress)) return false;
        return true;
    }

    @Override
    public String toString() {
        // Values are appended without field names, in DNS name, IP address, core id order.
        return new ToStringBuilder(this).append(getDnsName()).append(getIpAddress()).append(getCoreId())
                .toString();
    }

    public static NodeInfo create(ReadOnlyNodeInfo orig) {
        if (orig != null) {
            return new NodeInfo(orig);
        }
        return null;
    }

    @Override
    public boolean matches(ReadOnlyNodeInfo nodeInfo) {
        return matches(this, nodeInfo);
    }

    /**
     * Two nulls match, and exactly one null does not. When both core ids are set they alone
     * decide, so cores "A1" and "a1" match despite different DNS names. Otherwise the first node's
     * non-null DNS name or IP address must equal the second's ignoring case, or all six values
     * must be null.
     */
    public static boolean matches(ReadOnlyNodeInfo nodeInfo1, ReadOnlyNodeInfo nodeInfo2) {
        if (nodeInfo1 == null && nodeInfo2 == null) {
            return true;
        } else if (nodeInfo1 != null && nodeInfo2 != null) {
            if (nodeInfo1.getCoreId() != null && nodeInfo2.getCoreId() != null) {
                return nodeInfo1.getCoreId().equalsIgnoreCase(nodeInfo2.getCoreId());
            } else {
                // Only the first node's fields are null-checked here; equalsIgnoreCase returns
                // false for a null argument, so a null on the second side just fails that branch.
                return (nodeInfo1.getDnsName() != null && nodeInfo1.getDnsName().equalsIgnoreCase(nodeInfo2.getDnsName()))
                        || (nodeInfo1.getIpAddress() != null && nodeInfo1.getIpAddress().equalsIgnoreCase(
                                nodeInfo2.getIpAddress()))
                        || (nodeInfo1.getCoreId() == null && nodeInfo2.getCoreId() == null
                                && nodeInfo1.getDnsName() == null && nodeInfo2.getDnsName() == null
                                && nodeInfo1.getIpAddress() == null && nodeInfo2
                                    .getIpAddress() == null);
            }
        }

        return false;
    }

}
