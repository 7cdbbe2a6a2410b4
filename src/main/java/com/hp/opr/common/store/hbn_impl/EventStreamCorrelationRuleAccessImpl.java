/*
 * Reads and writes stream-based correlation rules (SbecRule) through the shared store session, and
 * renders the stored rule tree as indented text for tracing. traceDB loads all rules through the
 * named query, then three overloaded descend methods walk from rule to event sets to relator
 * attributes, indenting each level one tab deeper. Persistence calls pass straight to the session,
 * and Hibernate exceptions are not caught here.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.event.GettableEventAttr;
import com.hp.opr.common.model.streamcorrelation.config.EventSet;
import com.hp.opr.common.model.streamcorrelation.config.RepetitionScenario;
import com.hp.opr.common.model.streamcorrelation.config.SbecRule;
import com.hp.opr.common.store.EventStreamCorrelationRuleAccess;

import java.util.List;
import java.util.UUID;

import org.hibernate.Query;

public class EventStreamCorrelationRuleAccessImpl implements EventStreamCorrelationRuleAccess {

    // ------------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------------

    public EventStreamCorrelationRuleAccessImpl(StoreSessionImpl storeSession) {
        m_storeSession = storeSession;
    }

    // ------------------------------------------------------------------------
    // Implementation of EventStreamCorrelationRuleAccess
    // ------------------------------------------------------------------------
    /**
     ** {@inheritDoc}
     **/
    @Override
    public List<SbecRule> getAllRules() {
        // "all-SbecRules" is a named query defined outside this class; its selection and ordering
        // decide which rules traceDB prints, and in what order.
        Query query = m_storeSession.getNamedQuery("all-SbecRules");
        return query.list();
    }

    /**
     ** {@inheritDoc}
     **/
    @Override public SbecRule getRule(UUID ruleId) {
        // Hibernate get returns null when no rule has this id, rather than throwing.
        return (SbecRule) m_storeSession.get(SbecRule.class, ruleId);
    }

    /**
     ** {@inheritDoc}
     **/
    @Override
    public void save(SbecRule rule) {
        // saveOrUpdate lets this method accept both new rules and rules that were stored before.
        m_storeSession.saveOrUpdate(rule);
    }

    /**
     ** {@inheritDoc}
     **/
    @Override
    public void update(SbecRule rule) {
        m_storeSession.update(rule);
    }

    /**
     ** {@inheritDoc}
     **/
    @Override public void delete(SbecRule rule) {
        m_storeSession.delete(rule);
    }

    /**
     * Example: one rule with one event set holding one relator attribute gives a leading newline,
     * the rule line at one tab, the event-set line at two tabs, the attribute line at three tabs,
     * then a trailing newline. With no rules the result is just two newlines.
     */
    @Override public String traceDB() {
        StringBuilder output = new StringBuilder();
        output.append('\n');

        List<SbecRule> sbecRules = getAllRules();
        for (SbecRule rule : sbecRules) {
            descend(rule, output, 0);
        }

        output.append('\n');
        return output.toString();
    }

    private void descend(SbecRule rule, StringBuilder output, int level) {
        // Indentation is level + 1 tabs, so even top-level rules, at level 0, get one tab.
        for (int i = 0; i < level + 1; ++i) {
            output.append('\t');
        }
        output.append("SbecRule ID: ");
        output.append(rule.getId());
        output.append(" | Label: '");
        output.append(rule.getLabel());
        output.append("' | Active: '");
        output.append(rule.getActive());
        output.append("' | CustomerID: '");
        output.append(rule.getCustomerId());
        output.append("' | ApplyOrder: '");
        output.append(rule.getApplyOrder());
        output.append("' | FiltersOrdered: '");
        output.append(rule.getFiltersOrdered());
        output.append("' | TimeIntervalSeconds: '");
        output.append(rule.getTimeIntervalSeconds());
        // Only RepetitionScenario rules carry a count, so that field is appended only for them,
        // before the closing quote and newline.
        if (rule instanceof RepetitionScenario) {
            output.append("' | Count: '");
            output.append(((RepetitionScenario) rule).getCount());
        }
        output.append("'\n");

        List<EventSet> ess = rule.getEventSets();
        // A rule with a null event-set list ends its entry after its own line.
        if (ess == null) {
            return;
        }

        for (EventSet es : ess) {
            descend(es, output, level + 1);
        }
    }

    private void descend(EventSet es, StringBuilder output, int level) {
        for (int i = 0; i < level + 1; ++i) {
            output.append('\t');
        }
        output.append("EventSet ID: ");
        output.append(es.getId());
        output.append(" | Name: '");
        output.append(es.getName());
        output.append("' | Hold: '");
        output.append(es.getHold());
        output.append("' | FilterName: '");
        output.append(es.getFilter().getName());
        output.append("'\n");

        // A null relator-attribute list ends the event set's entry after its own line.
        if (es.getRelatorAttributes() == null) {
            return;
        }

        for (GettableEventAttr<?> eventAttr : es.getRelatorAttributes()) {
            descend(eventAttr, output, level + 1);
        }
    }

    private void descend(GettableEventAttr<?> eventAttr, StringBuilder output, int level) {
        for (int i = 0; i < level + 1; ++i) {
            output.append('\t');
        }
        output.append("RelatorAttributeName: ");
        output.append(eventAttr.getName());
        output.append(" | RelatorAttributeType: '");
        // The attribute type is printed through getName() on the value from getType().
        output.append(eventAttr.getType().getName());
        output.append("'\n");
    }

    // ------------------------------------------------------------------------
    // Member data
    // ------------------------------------------------------------------------
    private final StoreSessionImpl m_storeSession;

}
