/*
 * Fills one ResolutionHints object through chained setters for hint text, DNS name, IP address and
 * agent id. build returns that instance itself, not a copy.
 */
package com.hp.opr.common.model.builders;

import com.hp.opr.common.model.ResolutionHints;

/**
 * ResolutionHints hints builder.
 */
public class ResolutionHintsBuilder implements Builder<ResolutionHints> {
	
	private final ResolutionHints m_resolutionHints = new ResolutionHints();
	
	public static ResolutionHintsBuilder newResolutionHints() {
		return new ResolutionHintsBuilder();
	}

	public ResolutionHintsBuilder withHint(String hint) {
		m_resolutionHints.setHint(hint);
		return this;
	}
	
	public ResolutionHintsBuilder withDnsName(String dnsName) {
		m_resolutionHints.setDnsName(dnsName);
		return this;
	}
	
	public ResolutionHintsBuilder withIpAddress(String ipAddress) {
		m_resolutionHints.setIpAddress(ipAddress);
		return this;
	}
	
	/**
	 * The agent id is stored as the hints' core id through setCoreId.
	 */
	public ResolutionHintsBuilder withAgentId(String agentId) {
		m_resolutionHints.setCoreId(agentId);
		return this;
	}
	
	@Override
	public ResolutionHints build() {
		return m_resolutionHints;
	}
}
