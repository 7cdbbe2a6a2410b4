/*
 * Persists correlation rules through the shared session. Two named queries return the available
 * rules and the enabled rules. Single rules are loaded by id, saved or updated, and deleted. A
 * bare Criteria on CorrelationRule is also returned so that callers can add their own
 * restrictions.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.correlation.CorrelationRule;
import com.hp.opr.common.store.CorrelationRuleAccess;

import java.io.Serializable;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;

public class CorrelationRuleAccessImpl implements CorrelationRuleAccess {

	private final StoreSessionImpl m_storeSession;

	public CorrelationRuleAccessImpl(final StoreSessionImpl storeSession) {
		m_storeSession = storeSession;
	}

	@Override
	public List<CorrelationRule> getAvailableCorrelationRules() {
		final Query query = this.m_storeSession
				.getNamedQuery("available-correlationrules");
		return query.list();
	}

	@Override
	public List<CorrelationRule> getEnabledCorrelationRules() {
		final Query query = this.m_storeSession
				.getNamedQuery("enabled-correlationrules");
		// Binds Boolean.TRUE to the query's "enabled" parameter, so only rules flagged as enabled
		// come back.
		query.setParameter("enabled", Boolean.TRUE);
		return query.list();
	}

	@Override
	public void addOrUpdateCorrelationRule(final CorrelationRule rule) {
		// saveOrUpdate inserts a rule that has no persisted identity and updates one that has, so
		// one call covers both cases.
		this.m_storeSession.saveOrUpdate(rule);
	}

	@Override
	public void deleteCorrelationRule(final CorrelationRule rule) {
		this.m_storeSession.delete(rule);
	}

	@Override
    public CorrelationRule getCorrelationRule(final Serializable id) {

        // A null id returns null without calling the session.
        if (id == null) {

            return null;
        }

        return (CorrelationRule) m_storeSession.get(CorrelationRule.class, id);
    }

    @Override
    public Criteria createCriteria() {
        // The Criteria carries no restrictions, so calling list() on it unchanged returns every
        // CorrelationRule the session can see.
        return m_storeSession.createCriteria(CorrelationRule.class);
    }
}
