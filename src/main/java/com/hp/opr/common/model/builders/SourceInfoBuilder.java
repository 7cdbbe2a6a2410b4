/*
 * Fills a single SourceInfo through chained setters for DNS name, management port and protocol,
 * external id and URL, and connected server id. build returns that same instance, so changes made
 * after build still apply to it.
 */
package com.hp.opr.common.model.builders;

import com.hp.opr.common.model.SourceInfo;

import java.util.UUID;

public class SourceInfoBuilder implements Builder<SourceInfo> {

    private final SourceInfo m_sourceInfo = new SourceInfo();

    @Override
    public SourceInfo build() {
        return m_sourceInfo;
    }

    /**
     * Each call gives a fresh builder and a fresh SourceInfo.
     */
    public static SourceInfoBuilder sourceInfo() {
        return new SourceInfoBuilder();
    }

    public SourceInfoBuilder withDnsName(String dnsName) {
    	m_sourceInfo.setDnsName(dnsName);
        return this;
    }

    /**
     * Takes an Integer, so null can be passed through to the setter.
     */
    public SourceInfoBuilder withIaManagementPort(Integer port) {
    	m_sourceInfo.setIaManagementPort(port);
        return this;
    }

    public SourceInfoBuilder withIaManagementProtocol(String protocol) {
    	m_sourceInfo.setIaManagementProtocol(protocol);
        return this;
    }

    public SourceInfoBuilder withExternalId(String externalId) {
    	m_sourceInfo.setExternalId(externalId);
        return this;
    }

    public SourceInfoBuilder withExternalUrl(String externalUrl) {
    	m_sourceInfo.setExternalUrl(externalUrl);
        return this;
    }

    public SourceInfoBuilder withConnectedServerId(UUID serverId) {
    	m_sourceInfo.setConnectedServerId(serverId);
        return this;
    }

}
