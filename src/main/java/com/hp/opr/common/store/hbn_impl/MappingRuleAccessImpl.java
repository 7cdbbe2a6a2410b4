/*
 * Data access for mapping rules and their named filter configurations through the shared store
 * session. It covers add-or-update, listing by named query, deletion, lookup by UUID and raw
 * Criteria creation for callers that build their own queries. None of these methods commits.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.MappingRule;
import com.hp.opr.common.model.filters.cfg.FilterConfigDto;
import com.hp.opr.common.store.MappingRuleAccess;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.hibernate.Criteria;

public class MappingRuleAccessImpl implements MappingRuleAccess {

    private final StoreSessionImpl m_storeSession;

    public MappingRuleAccessImpl(final StoreSessionImpl storeSession) {
        m_storeSession = storeSession;
    }

    @Override
    public void addOrUpdateNamedFilterConfiguration(
        final FilterConfigDto nfc) {

        // saveOrUpdate lets the session insert a new configuration or update an existing one;
        // addOrUpdateMappingRule below does the same for rules.
        m_storeSession.saveOrUpdate(nfc);

    }

    @Override
    public void addOrUpdateMappingRule(final MappingRule mr) {
        m_storeSession.saveOrUpdate(mr);
    }


    @SuppressWarnings("unchecked")
    @Override
    public List<MappingRule> getAvailableMappingRules() {
        return m_storeSession.getNamedQuery("available-mappingrules").list();
    }

    @Override
    public void deleteMappingRules(Collection<MappingRule> rules) {
        // A null collection is ignored; otherwise each rule is deleted on its own, in iteration
        // order.
        if (rules != null) {
        for (MappingRule r : rules) {
                m_storeSession.delete(r);
            }
        }
    }

    @Override
    public MappingRule getMappingRule(UUID id) {

        Object ruleObj = m_storeSession.get(MappingRule.class, id);

        // Null passes through as null; any other object must be a MappingRule or the cast throws
        // ClassCastException.
        return ruleObj == null ? null : (MappingRule) ruleObj;
    }

    @Override
    public Criteria createCriteria() {
        // Returns an unrestricted Criteria over MappingRule; callers add restrictions and run it
        // on this same session.
        return m_storeSession.createCriteria(MappingRule.class);
    }
}
