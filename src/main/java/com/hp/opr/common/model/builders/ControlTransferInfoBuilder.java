/*
 * Assembles a ControlTransferInfo by writing each chained setter call straight into one instance
 * created with the builder. Values land on that object in call order, so a later call for the same
 * field overwrites the earlier one.
 */
package com.hp.opr.common.model.builders;

import com.hp.opr.common.model.ControlTransferInfo;

import java.util.UUID;

/**
 * Builder for ControlTransferInfo instances.
 */
public class ControlTransferInfoBuilder implements Builder<ControlTransferInfo> {

    /**
     * Created once per builder and never replaced. build hands back this same object, so setting
     * more values after build also changes the object an earlier caller received.
     */
    private final ControlTransferInfo m_controlTransferInfo = new ControlTransferInfo();

    public ControlTransferInfoBuilder withDnsName(final String dnsName) {
        m_controlTransferInfo.setDnsName(dnsName);
        return this;
    }

    public ControlTransferInfoBuilder withConnectionPort(final Integer connectionPort) {
        m_controlTransferInfo.setConnectionPort(connectionPort);
        return this;
    }

    public ControlTransferInfoBuilder withConnectedServerId(final UUID connectedServerId) {
        m_controlTransferInfo.setConnectedServerId(connectedServerId);
        return this;
    }

    public ControlTransferInfoBuilder withExternalId(final String externalId) {
        m_controlTransferInfo.setExternalId(externalId);
        return this;
    }

    public ControlTransferInfoBuilder withExternalUrl(final String externalUrl) {
        m_controlTransferInfo.setExternalUrl(externalUrl);
        return this;
    }

    @Override
    public ControlTransferInfo build() {
        // Returns the live instance, not a copy; calling build twice gives the same reference both
        // times.
        return m_controlTransferInfo;
    }

    /**
     * @return a new builder.
     */
    public static ControlTransferInfoBuilder controlTransferInfo() {
        return new ControlTransferInfoBuilder();
    }

    /**
     * @return a builder of anything, to denote that the attribute does not matter.
     */
    public static ControlTransferInfoBuilder anyControlTransferInfo() {
        // Same as controlTransferInfo(): a fresh builder with nothing set, whose build result has
        // all fields left at the ControlTransferInfo defaults.
        return controlTransferInfo();
    }
}
