/*
 * Reads and writes event suppression rules through the shared store session. Rules can be fetched
 * all together, per customer, enabled only, or one by id, and save, update and delete pass
 * straight to the session. traceDB lists every stored rule on one tab-indented line for
 * diagnostics. Hibernate exceptions are not caught here and reach the caller unchanged.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.eventsuppression.EventSuppressionRule;
import com.hp.opr.common.store.EventSuppressionAccess;

import java.util.List;
import java.util.UUID;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;

public class EventSuppressionAccesssImpl implements EventSuppressionAccess {

    // ------------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------------

    public EventSuppressionAccesssImpl(StoreSessionImpl storeSession) {
        m_storeSession = storeSession;
    }

    // ------------------------------------------------------------------------
    // Implementation of EventSuppressionAccess
    // ------------------------------------------------------------------------

    /**
     ** {@inheritDoc}
     **/
    @Override
    public List<EventSuppressionRule> getAllRules() {
        // "all-EventSuppressionRules" is a named query defined outside this class; traceDB prints
        // rules in the order it returns them.
        Query query = m_storeSession.getNamedQuery("all-EventSuppressionRules");
        return query.list();
    }

    /**
     ** {@inheritDoc}
     **/
    @Override
    public List<EventSuppressionRule> getAllRules(int customerId) {
        // Matches customerId exactly; a customer with no rules gets an empty list.
        Criteria criteria = m_storeSession.createCriteria(EventSuppressionRule.class)
                .add(Restrictions.eq("customerId", customerId));
        return criteria.list();
    }

    /**
     ** {@inheritDoc}
     **/
    @Override
    public List<EventSuppressionRule> getAllEnabledRules() {
        // Keeps only rules whose active property is true, across all customers, since no
        // customerId restriction is added.
        Criteria criteria = m_storeSession.createCriteria(EventSuppressionRule.class)
                .add(Restrictions.eq("active", true));
        return criteria.list();
    }

    /**
     ** {@inheritDoc}
     **/
    @Override
    public EventSuppressionRule getRule(UUID ruleId) {
        // Hibernate get returns null when no rule has this id.
        return (EventSuppressionRule) m_storeSession.get(EventSuppressionRule.class, ruleId);
    }

    /**
     ** {@inheritDoc}
     **/
    @Override
    public void save(EventSuppressionRule rule) {
        // save inserts the rule as a new row; changes to a stored rule go through update.
        m_storeSession.save(rule);
    }

    /**
     ** {@inheritDoc}
     **/
    @Override
    public void update(EventSuppressionRule rule) {
        m_storeSession.update(rule);
    }

    /**
     ** {@inheritDoc}
     **/
    @Override
    public void delete(EventSuppressionRule rule) {
        m_storeSession.delete(rule);
    }

    /**
     * Suppression rules have no child levels here, so every rule is printed at level 0, one tab
     * deep. With no rules the output is just two newlines.
     */
    @Override public String traceDB() {
        StringBuilder output = new StringBuilder();
        output.append('\n');

        List<EventSuppressionRule> sbecRules = getAllRules();
        for (EventSuppressionRule rule : sbecRules) {
            descend(rule, output, 0);
        }

        output.append('\n');
        return output.toString();
    }

    private void descend(EventSuppressionRule rule, StringBuilder output, int level) {
        for (int i = 0; i < level + 1; ++i) {
            output.append('\t');
        }
        output.append("EvenSuppressionRule ID: ");
        output.append(rule.getId());
        output.append(" | Label: '");
        output.append(rule.getLabel());
        output.append("' | Active: '");
        output.append(rule.getActive());
        output.append("' | CustomerID: '");
        output.append(rule.getCustomerId());
        output.append("' | FilterName: '");
        output.append(rule.getFilter().getName());
        output.append("'\n");
    }

    // ------------------------------------------------------------------------
    // Member data
    // ------------------------------------------------------------------------
    private final StoreSessionImpl m_storeSession;

}
