/*
 * Assembles a ForwardingInfo by changing one instance created in the constructor with an event id,
 * then returns it from build. The static forwardingInfo factories either take that event id or
 * generate a random UUID for it. Each with* method passes one value to the matching setter and
 * returns this for chaining.
 */
package com.hp.opr.common.model.builders;

import com.hp.opr.common.model.ForwardingInfo;
import com.hp.opr.common.model.ForwardingState;
import com.hp.opr.common.model.ForwardingType;

import java.util.Date;
import java.util.UUID;

public class ForwardingInfoBuilder implements Builder<ForwardingInfo> {

    private final ForwardingInfo m_fwdInfo;

    public ForwardingInfoBuilder(UUID eventId) {
        m_fwdInfo = new ForwardingInfo(eventId);
    }

    /**
     * A random event id means the result is not linked to any event id known elsewhere; use the
     * overload below when it must match a real event.
     */
    public static ForwardingInfoBuilder forwardingInfo() {
        return new ForwardingInfoBuilder(UUID.randomUUID());
    }

    public static ForwardingInfoBuilder forwardingInfo(UUID eventId) {
        return new ForwardingInfoBuilder(eventId);
    }

    @Override
    public ForwardingInfo build() {
        // Hands out the held instance rather than a copy, so repeated calls return the same
        // object.
        return m_fwdInfo;
    }

    public ForwardingInfoBuilder withDnsName(String name) {
    	m_fwdInfo.setDnsName(name);
        return this;
    }
    
    public ForwardingInfoBuilder withIpAddress(String ipAddress) {
    	m_fwdInfo.setIpAddress(ipAddress);
        return this;
    }
    
    public ForwardingInfoBuilder withCoreId(String coreId) {
    	m_fwdInfo.setCoreId(coreId);
        return this;
    }

    public ForwardingInfoBuilder withConnectedServerId(UUID connectedServerId) {
    	m_fwdInfo.setConnectedServerId(connectedServerId);
        return this;
    }

    public ForwardingInfoBuilder withForwardingType(ForwardingType type) {
    	m_fwdInfo.setForwardingType(type);
        return this;
    }

    public ForwardingInfoBuilder withState(ForwardingState state) {
    	m_fwdInfo.setState(state);
        return this;
    }

    public ForwardingInfoBuilder withExternalId(String externalId) {
        m_fwdInfo.setExternalId(externalId);
        return this;
    }
    
    public ForwardingInfoBuilder withExternalUrlPath(String externalUrlPath) {
        m_fwdInfo.setExternalUrlPath(externalUrlPath);
        return this;
    }
    
    /**
     * The date is stored through setTimeLastChangeSent, the setter used here for the last-change
     * time.
     */
    public ForwardingInfoBuilder withTimeLastChanged(Date lastChanged) {
        m_fwdInfo.setTimeLastChangeSent(lastChanged);
        return this;
    }
    
    public ForwardingInfoBuilder withRuleName(String ruleName) {
        m_fwdInfo.setRuleName(ruleName);
        return this;
    }

}
